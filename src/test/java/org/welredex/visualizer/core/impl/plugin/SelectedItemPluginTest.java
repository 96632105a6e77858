/*
 * Draws FractionPlayedOverlayPlugin once while an item is selected and once after the selected
 * item has been set to null; the test passes as long as neither draw throws.
 */
package org.welredex.visualizer.core.impl.plugin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.welredex.visualizer.core.api.configuration.Configuration;
import org.welredex.visualizer.core.impl.playlist.DefaultItemManager;
import org.welredex.visualizer.core.impl.playlist.ExtM3UPlaylistManager;
import org.welredex.visualizer.core.model.Record;

import processing.core.PApplet;

/**
 * The plugins that draw the selected item in playback.
 */
public class SelectedItemPluginTest
{
	@Test
	public void drawsTheSelectedItemAndNothingOnceNoItemIsSelected() throws Exception
	{
		PApplet tP5Applet = new PApplet();
		// P3D graphics begun with beginDraw, so the plugin's drawing calls have a frame to draw
		// into.
		tP5Applet.g = tP5Applet.createGraphics(100, 100, PApplet.P3D);
		tP5Applet.g.beginDraw();
		Configuration tCfg = new Configuration();
		tCfg.loadFromFile(new File("conf/welredex.properties"));
		List<Record> tPlaylist = new ArrayList<Record>();
		// One record for each configured item, so every item holds a record.
		for (int i = 0; i < tCfg.getItemCount(); i++)
		{
			tPlaylist.add(new Record(new File("record" + i + ".mp3"), new File("record" + i + ".jpg")));
		}
		ExtM3UPlaylistManager tPlaylistManager = new ExtM3UPlaylistManager();
		tPlaylistManager.setPlaylist(tPlaylist);
		DefaultItemManager tItemManager = new DefaultItemManager(tCfg.getItemCount());
		tItemManager.initializeItems(tPlaylistManager);
		FractionPlayedOverlayPlugin tPlugin = new FractionPlayedOverlayPlugin();
		// No texture cache is given.
		tPlugin.init(tP5Applet, tCfg, tItemManager, tPlaylistManager, null);

		tPlugin.draw();
		// Setting the selected item to null leaves no item selected, and the second draw has to
		// cope with that.
		tItemManager.setItemAt(tItemManager.getSelectedItemIndex(), null);
		tPlugin.draw();
	}
}
