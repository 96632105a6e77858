/*
 * Base contract for visualizer plugins: init hands over the Processing applet, the configuration
 * and the shared item, playlist and texture cache managers; draw renders; isInitialized reports
 * whether setup has happened.
 */
package org.welredex.visualizer.core.api.plugin;

import org.welredex.visualizer.core.api.configuration.Configuration;
import org.welredex.visualizer.core.api.playlist.ItemManager;
import org.welredex.visualizer.core.api.playlist.PlaylistManager;
import org.welredex.visualizer.core.api.playlist.TextureCacheManager;

import processing.core.PApplet;

public interface Plugin {

  void init(PApplet pPApplet, Configuration pConfiguration, ItemManager pItemManager,
      PlaylistManager pPlaylistManager, TextureCacheManager pTextureCacheManager);

  void draw();

  boolean isInitialized();

}
