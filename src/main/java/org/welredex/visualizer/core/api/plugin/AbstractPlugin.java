package org.welredex.visualizer.core.api.plugin;

import org.welredex.visualizer.core.api.configuration.Configuration;
import org.welredex.visualizer.core.api.playlist.ItemManager;
import org.welredex.visualizer.core.api.playlist.PlaylistManager;
import org.welredex.visualizer.core.api.playlist.TextureCacheManager;

import processing.core.PApplet;

/**
 * Holds the shared resources every plugin draws with; they stay null until init() runs.
 */
abstract public class AbstractPlugin implements Plugin
{
	/**
	 * the associated playlist manager instance
	 */
	PlaylistManager playlistManager;

	/**
	 * the configuration instance
	 */
	Configuration cfg;

	/**
	 * reference to the surrounding PApplet instance
	 */
	PApplet p5Applet;

	/**
	 * The associated artwork cache manager instance
	 */
	TextureCacheManager textureCacheManager;

	/**
	 * The associated item manager instance
	 */
	ItemManager itemManager;

	/**
	 * boolean flag indicating whether all dependencies are resolved
	 */
	boolean initialized = false;

	/**
	 * Constructs a new AbstractPlugin instance by saving all references to
	 * objects reused in other plugins afterwards.
	 * 
	 * @param pProcessingApplet reference to Renderer instance calling this
	 *            plugin
	 * @param pCfg the reference to the used Configuration object
	 * @param pPlaylistManager the used playlist manager instance
	 * @param pTextureCacheManager used artwork cache manager instance
	 * @param pItemManager used item manager instance
	 */
	public AbstractPlugin(PApplet pProcessingApplet, Configuration pCfg,
			ItemManager pItemManager, PlaylistManager pPlaylistManager,
			TextureCacheManager pTextureCacheManager) {
		// Calls the overridable init(), so a subclass override runs before the subclass's own
		// fields are initialized.
		init(pProcessingApplet, pCfg, pItemManager, pPlaylistManager,
                pTextureCacheManager);
	}

	/**
	 * Constructs an uninitialized plugin; the resources have to be assigned
	 * later via init().
	 */
	public AbstractPlugin() {
	}

	/** {@inheritDoc} */
	public void init(PApplet pProcessingApplet, Configuration pCfg,
			ItemManager pItemManager, PlaylistManager pPlaylistManager,
			TextureCacheManager pTextureCacheManager) {
		this.p5Applet = pProcessingApplet;
		this.cfg = pCfg;
		this.itemManager = pItemManager;
		this.playlistManager = pPlaylistManager;
		this.textureCacheManager = pTextureCacheManager;
		// Set last, so the flag is true only after every reference has been assigned.
		initialized = true;
	}

	/**
	 * Gives access to this plugin's associated item manager instance.
	 * @return the associated item manager instance
	 */
	public ItemManager getItemManager() {
		return itemManager;
	}

	/**
	 * Gives access to this plugin's associated playlist manager instance.
	 * @return the associated playlist manager instance
	 */
	public PlaylistManager getPlaylistManager() {
		return playlistManager;
	}

	/**
	 * Gives access to this plugin's associated configuration instance.
	 * @return the configuration instance
	 */
	public Configuration getCfg() {
		return cfg;
	}

	/**
	 * Gives access to this plugin's associated processing applet instance.
	 * @return the associated processing applet instance
	 */
	public PApplet getP5Applet() {
		return p5Applet;
	}

	/**
	 * Gives access to this plugin's associated artwork cache manager instance.
	 * @return the used artwork cache manager instance
	 */
	public TextureCacheManager getTextureCacheManager() {
		return textureCacheManager;
	}

	/**
	 * Returns true if the resources have been assigned to the plugin via a
	 * call to {@link #init(PApplet, Configuration, ItemManager,
	 * PlaylistManager, TextureCacheManager) }.
	 * @return true if the resources have been assigned to the plugin via
	 * a call to init().
	 */
	public boolean isInitialized() {
		return initialized;
	}

}
