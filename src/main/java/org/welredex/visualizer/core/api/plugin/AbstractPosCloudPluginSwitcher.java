package org.welredex.visualizer.core.api.plugin;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Manager instance for encapsulating the RecordPlugins into one common
 * interface accessible by the Renderer class.
 * 
 */
public abstract class AbstractPosCloudPluginSwitcher extends AbstractPlugin
		implements PosCloudPluginSwitcher
{

	/** logger for this class */
	private static final Log                LOG                               = LogFactory
																					  .getLog(AbstractPosCloudPluginSwitcher.class);

	/** index of the plugin that handles errors */
	public static final int                 ERROR_HANDLING_INDEX              = 0;

	/** holds all instantiated plugins including errorHandlingPlugin */
	private List<PosCloudPlugin>          posCloudPlugins;

	/** Index of the currently active plugin */
	private int                             activePluginIndex                 = -1;

	/**
	 * Constructor.
	 */
	public AbstractPosCloudPluginSwitcher()
	{
		this(new ArrayList<PosCloudPlugin>());
	}

    /**
     * Constructor.
     */
    public AbstractPosCloudPluginSwitcher(List<PosCloudPlugin> pPosCloudPlugins)
    {
        this.posCloudPlugins = pPosCloudPlugins;
    }

	/**
	 * Calls the draw() method of the currently activated plugin.
	 * 
	 * @see org.welredex.visualizer.core.api.plugin.Plugin#draw()
	 */
	public void draw()
	{
		// Throws if no plugin is active yet, since the index starts at -1 before toFirst() or
		// toNext().
		getActivePosCloudPlugin().draw();
	}

	/** Initializes the runtime environment for the specified plugin instance. */
	public void initPosCloudPlugin(PosCloudPlugin pPosCloudPlugin)
	{
		pPosCloudPlugin.init(getP5Applet(), getCfg(), getItemManager(),
				getPlaylistManager(), getTextureCacheManager());
	}

	/** Activates the posCloudPlugin */
	public void activatePosCloudPlugin(PosCloudPlugin pPosCloudPlugin)
	{
		pPosCloudPlugin.activate();
	}

	/**
	 * Returns all registered posCloudPlugins of this runtime environment.
	 * 
	 * @return a list of all PosCloudPlugin instances.
	 */
	public List<PosCloudPlugin> getPosCloudPlugins()
	{
		return posCloudPlugins;
	}

	/**
	 * Returns the active posCloudPlugin of this runtime environment.
	 * 
	 * @return the currently activated posCloudPlugin instance.
	 */
	public PosCloudPlugin getActivePosCloudPlugin()
	{
		PosCloudPlugin tActivePosCloudPlugin = null;
		// Returns null while the index is -1 or past the end after a plugin was removed.
		if (activePluginIndex >= 0 && posCloudPlugins.size() > activePluginIndex)
		{
			tActivePosCloudPlugin = posCloudPlugins.get(activePluginIndex);
		}
		return tActivePosCloudPlugin;
	}

	/**
	 * Changes the active posCloudPlugin to the first posCloudPlugin within the
	 * posCloudPlugins list.
	 * @see org.welredex.visualizer.core.api.plugin.PosCloudPluginSwitcher#toFirst()
	 */
	public void toFirst()
	{
		to(0);
	}

	/**
	 * Changes the active posCloudPlugin to the next plugin within the
	 * posCloudPlugins list.
	 * 
	 * @see org.welredex.visualizer.core.api.plugin.PosCloudPluginSwitcher#toNext()
	 */
	public void toNext()
	{
		// Wraps to 0 after the last plugin; from the initial -1 it also lands on 0. An empty list
		// throws an ArithmeticException here.
		int tNewPluginIndex = (activePluginIndex + 1)
				% posCloudPlugins.size();
		to(tNewPluginIndex);
	}

	/**
	 * Changes the active posCloudPlugin to the previous plugin within the
	 * posCloudPlugins list.
	 * @see org.welredex.visualizer.core.api.plugin.PosCloudPluginSwitcher#toPrevious()
	 */
	public void toPrevious()
	{
		// Adding the size keeps the value non-negative before the modulo; e.g. index 0 of 3 gives
		// (0 - 1 + 3) % 3 = 2.
		int tNewPluginIndex = (activePluginIndex - 1 + posCloudPlugins
				.size())
				% posCloudPlugins.size();
		to(tNewPluginIndex);
	}

	/**
	 * Changes the active posCloudPlugin to the provided index within the
	 * posCloudPlugins list.
	 * 
	 * @param pPluginIndex the requested index of the posCloudPlugins list.
	 */
	private void to(int pPluginIndex)
	{
		int tFormerPluginIndex = activePluginIndex;

		// Switching to the already active index does nothing, so activate() is not run again.
		if (pPluginIndex != tFormerPluginIndex)
		{
			String tFormerPlugin = "none";
			if (tFormerPluginIndex >= 0
					&& tFormerPluginIndex < posCloudPlugins.size())
			{
				tFormerPlugin = posCloudPlugins.get(tFormerPluginIndex)
						.toString();
			}

			LOG.info("Changing pos cloud plugin from " + tFormerPlugin
					+ " to " + posCloudPlugins.get(pPluginIndex).toString());
			activePluginIndex = pPluginIndex;

			// activate() re-sorts the shared playlist, so every switch reorders the records for
			// all other users.
			activatePosCloudPlugin(getActivePosCloudPlugin());
		}
	}

	public void addPosCloudPlugin(PosCloudPlugin pPosCloudPlugin)
	{
		this.posCloudPlugins.add(pPosCloudPlugin);
	}
	
	public void removePosCloudPlugin(PosCloudPlugin pPosCloudPlugin)
	{
		int tRemovedPluginIndex = posCloudPlugins.indexOf(pPosCloudPlugin);
		this.posCloudPlugins.remove(pPosCloudPlugin);
		// The active index follows the active plugin; when that one is removed, the plugin that
		// takes its place (after the last one, the first) is activated.
		if (tRemovedPluginIndex >= 0 && tRemovedPluginIndex < activePluginIndex)
		{
			activePluginIndex--;
		}
		else if (tRemovedPluginIndex == activePluginIndex)
		{
			activePluginIndex = -1;
			if (!posCloudPlugins.isEmpty())
			{
				to(tRemovedPluginIndex % posCloudPlugins.size());
			}
		}
	}

}
