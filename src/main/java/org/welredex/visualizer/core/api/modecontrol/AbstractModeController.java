/*
 * Base for mode controllers. It stores the latest timecode, keeps mode change listeners that the
 * publish methods notify in registration order, and holds visualizing plugins that draw calls in
 * order. init creates both lists, so listener and plugin calls before init throw
 * NullPointerException.
 */
package org.welredex.visualizer.core.api.modecontrol;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.welredex.visualizer.core.api.configuration.Configuration;
import org.welredex.visualizer.core.api.exceptions.NotInitializedPluginAddedException;
import org.welredex.visualizer.core.api.playlist.ItemManager;
import org.welredex.visualizer.core.api.playlist.PlaylistManager;
import org.welredex.visualizer.core.api.playlist.TextureCacheManager;
import org.welredex.visualizer.core.api.plugin.AbstractPlugin;
import org.welredex.visualizer.core.api.plugin.Plugin;
import org.welredex.visualizer.core.model.ModeChangeType;
import org.welredex.visualizer.core.model.TimeCode;

import processing.core.PApplet;

public abstract class AbstractModeController extends AbstractPlugin implements ModeController {
	///// constants ///////////////////////////////////////////////////////////////
	private static final Log LOG = LogFactory.getLog(AbstractModeController.class);

	///// members ///////////////////////////////////////////////////////////////
	private TimeCode timeCode;
	/**
	 * Duplicates are allowed, and a listener added twice is notified twice.
	 */
	private List<ModeChangeListener> modeChangeListeners;

	private List<Plugin> visualizingPlugins;

	///// methods ///////////////////////////////////////////////////////////////

	public void activate() {
		if (LOG.isDebugEnabled()) {
			LOG.debug("mode controller " + this.getClass().getSimpleName() + " has been activated.");
		}
	}

	public void timeCodeUpdated(final TimeCode pTimeCode) {
		// Subclasses call this first so that getTimeCode returns the current timecode during their
		// own update.
		this.timeCode = pTimeCode;
	}

	/**
	 * Registers a listener that is notified of every published mode change.
	 */
	public void addModeChangeListener(final ModeChangeListener pListener) {
		this.modeChangeListeners.add(pListener);
	}

	public void removeModeChangeListener(final ModeChangeListener pListener) {
		this.modeChangeListeners.remove(pListener);
	}

	public void publishModeChange(final int pModeChangeType) {
		for (ModeChangeListener tListener : this.modeChangeListeners) {
			// Notification is synchronous, so a switcher can activate another controller before
			// this call returns.
			tListener.modeChanged(pModeChangeType);
		}
	}

	public void publishModeChangeToNext() {
		publishModeChange(ModeChangeType.NEXT_MODE);
	}

	public void publishModeChangeToPrevious() {
		publishModeChange(ModeChangeType.PREVIOUS_MODE);
	}

	public void publishModeChangeToError() {
		publishModeChange(ModeChangeType.ERROR_HANDLING_MODE);
	}

	public TimeCode getTimeCode() {
		// Null until the first timecode update arrives.
		return this.timeCode;
	}

	@Override
	public void init(final PApplet pProcessingApplet, final Configuration pCfg, final ItemManager pItemManager,
			final PlaylistManager pPlaylistManager, final TextureCacheManager pTextureCacheManager) {
		// The base initialization runs before the lists are created.
		super.init(pProcessingApplet, pCfg, pItemManager, pPlaylistManager, pTextureCacheManager);
		this.modeChangeListeners = new ArrayList<ModeChangeListener>();
		this.visualizingPlugins = new ArrayList<Plugin>();
	}

	public void draw() {
		for (Plugin tVisualizingPlugin : this.visualizingPlugins) {
			tVisualizingPlugin.draw();
		}
	}

	public void addPlugin(final Plugin pVisualizingPlugin) {
		// Only initialized plugins are accepted; others raise NotInitializedPluginAddedException
		// and the list stays unchanged.
		if (!pVisualizingPlugin.isInitialized()) {
			throw new NotInitializedPluginAddedException(this, pVisualizingPlugin);
		}
		this.visualizingPlugins.add(pVisualizingPlugin);
	}

	public void removePlugin(final Plugin pVisualizingPlugin) {
		this.visualizingPlugins.remove(pVisualizingPlugin);
	}

	protected List<Plugin> getPlugins() {
		// Returns the live list, so changes made through it change what draw visits.
		return this.visualizingPlugins;
	}
}
