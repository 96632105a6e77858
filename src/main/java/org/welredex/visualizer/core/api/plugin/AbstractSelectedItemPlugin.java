package org.welredex.visualizer.core.api.plugin;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.welredex.visualizer.core.model.Item;

public abstract class AbstractSelectedItemPlugin extends AbstractItemsPlugin {

  private static final Log LOG = LogFactory.getLog(AbstractSelectedItemPlugin.class);

  private Item lastSelectedItem;

  public boolean isVisualizationNecessary(Item pItem) {
    return pItem.isSelected();
  }

  /**
   * Draws the item manager's selected item every frame, and nothing while there is none; a change
   * of selection is only logged, at debug level, never on the first frame.
   */
  public void draw() {
    Item tSelectedItem = getItemManager().getSelectedItem();
    if (lastSelectedItem != null) {
      if (!lastSelectedItem.equals(tSelectedItem)) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Drawing record item: " + tSelectedItem);
          LOG.debug("Drawn record is: " + tSelectedItem.getRecord());
        }
      }
    }
    // Updated before drawing, so a failing drawRecordItem still records this item as seen.
    lastSelectedItem = tSelectedItem;
    if (tSelectedItem != null) {
      drawRecordItem(tSelectedItem);
    }
  }

}
