package org.welredex.visualizer.core.impl.playlist;

import org.welredex.visualizer.core.api.playlist.AbstractItemManager;

/**
 * @see AbstractItemManager
 */
public class DefaultItemManager extends AbstractItemManager
{

    /**
     * Creates a new instance of DefaultItemManager
     * @param pItemCount
     */
    public DefaultItemManager(final int pItemCount)
    {
        // Adds no behaviour of its own; the item count goes straight to AbstractItemManager.
        super(pItemCount);
    }
}
