/*
 * Three records with single-colour PNG artwork cover the edge cases: initials in mixed case, an
 * empty artist, a year of -1 and a grey artwork. Each positioning cloud plugin maps a record to an
 * element through findPosCloudElement, and activate sorts the shared playlist by that element. The
 * switcher tests follow which plugin is active, and the playlist order it leaves, through
 * wrap-around and removal.
 */
package org.welredex.visualizer.core.impl.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.welredex.visualizer.core.api.configuration.Configuration;
import org.welredex.visualizer.core.api.plugin.PosCloudPlugin;
import org.welredex.visualizer.core.impl.playlist.DefaultItemManager;
import org.welredex.visualizer.core.impl.playlist.DefaultP5TextureCacheManager;
import org.welredex.visualizer.core.impl.playlist.ExtM3UPlaylistManager;
import org.welredex.visualizer.core.model.HueComparableColor;
import org.welredex.visualizer.core.model.Record;

import processing.core.PApplet;

/**
 * The positioning cloud plugins and their switcher.
 */
public class PosCloudPluginTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private PApplet p5Applet;
	private Configuration cfg;
	private ExtM3UPlaylistManager playlistManager;
	private DefaultItemManager itemManager;
	private DefaultP5TextureCacheManager textureCacheManager;
	private Record first;
	private Record second;
	private Record third;

	/**
	 * PNG is lossless, so the artwork colours stay exact, which the grey comparison relies on. The
	 * audio file is never created.
	 */
	private Record record(String pArtist, String pTitle, int pYear, Color pArtworkColor) throws Exception
	{
		BufferedImage tArtwork = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 16 * 16; i++)
		{
			tArtwork.setRGB(i % 16, i / 16, pArtworkColor.getRGB());
		}
		File tArtworkFile = folder.newFile(pTitle + ".png");
		ImageIO.write(tArtwork, "png", tArtworkFile);
		Record tRecord = new Record(new File(folder.getRoot(), pTitle + ".mp3"), tArtworkFile);
		tRecord.setArtistName(pArtist);
		tRecord.setSongTitle(pTitle);
		tRecord.setYearReleased(pYear);
		return tRecord;
	}

	@Before
	public void setUp() throws Exception
	{
		// the hue plugin reads colours through the applet's graphics
		p5Applet = new PApplet();
		// A 1×1 JAVA2D graphics, begun and ended once so it is set up before the hue plugin reads
		// colours through it.
		p5Applet.g = p5Applet.createGraphics(1, 1, PApplet.JAVA2D);
		p5Applet.g.beginDraw();
		p5Applet.g.endDraw();
		cfg = new Configuration();
		cfg.loadFromFile(new File("conf/welredex.properties"));
		// a red with a touch of blue lies in the last of the 100 hue bins
		first = record("beta", "apple", 1990, new Color(180, 0, 10));
		second = record("Alpha", "Moon", 2001, new Color(40, 160, 40));
		// An empty artist and a year of -1 are the edge cases.
		third = record("", "zebra", -1, Color.GRAY);
		playlistManager = new ExtM3UPlaylistManager();
		// A modifiable list, since the plugins reorder the playlist.
		playlistManager.setPlaylist(new ArrayList<Record>(Arrays.asList(first, second, third)));
		// The item count matches the three records.
		itemManager = new DefaultItemManager(3);
		itemManager.initializeItems(playlistManager);
		textureCacheManager = new DefaultP5TextureCacheManager(p5Applet, playlistManager, cfg);
	}

	private <T> PosCloudPlugin<T> init(PosCloudPlugin<T> pPlugin)
	{
		pPlugin.init(p5Applet, cfg, itemManager, playlistManager, textureCacheManager);
		return pPlugin;
	}

	private void assertPlaylist(Record... pExpectedOrder)
	{
		assertEquals(Arrays.asList(pExpectedOrder), playlistManager.getPlaylist());
	}

	@Test
	public void pluginsGiveEachRecordItsElementAndSortThePlaylistOnActivate()
	{
		PosCloudPlugin<Character> tArtist = init(new ArtistNameInitialsPosCloudPlugin());
		// Initials are upper case: "beta" gives B and "Alpha" gives A, and an empty artist gives a
		// space.
		assertEquals(Arrays.asList('B', 'A', ' '), Arrays.asList(tArtist.findPosCloudElement(first),
				tArtist.findPosCloudElement(second), tArtist.findPosCloudElement(third)));
		tArtist.activate();
		// A space (32) sorts before A (65), which sorts before B (66).
		assertPlaylist(third, second, first);

		PosCloudPlugin<Integer> tYear = init(new ReleaseYearPosCloudPlugin());
		// A year of -1 comes out as 0, so the order is 0, 1990, 2001.
		assertEquals(Arrays.asList(1990, 2001, 0), Arrays.asList(tYear.findPosCloudElement(first),
				tYear.findPosCloudElement(second), tYear.findPosCloudElement(third)));
		tYear.activate();
		assertPlaylist(third, first, second);

		PosCloudPlugin<Character> tTitle = init(new SongTitleInitialsPosCloudPlugin());
		// "apple", "Moon" and "zebra" give A, M and Z.
		assertEquals(Arrays.asList('A', 'M', 'Z'), Arrays.asList(tTitle.findPosCloudElement(first),
				tTitle.findPosCloudElement(second), tTitle.findPosCloudElement(third)));
		tTitle.activate();
		assertPlaylist(first, second, third);

		PosCloudPlugin<HueComparableColor> tHue = init(new ArtworkHuePosCloudPlugin());
		HueComparableColor tRed = tHue.findPosCloudElement(first);
		// A margin of 30 allows for the colour being averaged from the artwork.
		assertTrue(tRed.toString(), tRed.getRed() > tRed.getGreen() + 30 && tRed.getRed() > tRed.getBlue() + 30);
		HueComparableColor tGreen = tHue.findPosCloudElement(second);
		assertTrue(tGreen.toString(), tGreen.getGreen() > tGreen.getRed() + 30);
		// The grey artwork keeps its exact colour.
		assertEquals(Color.GRAY.getRGB(), tHue.findPosCloudElement(third).getRGB());
		// by hue, and here artwork without colour after the coloured
		tHue.activate();
		// The green sorts before the red, which lies in the last hue bin, and the grey goes last.
		assertPlaylist(second, first, third);
	}

	@Test
	public void switcherWrapsAroundAndActivatesThePluginItReaches()
	{
		DefaultPosCloudPluginSwitcher tSwitcher = new DefaultPosCloudPluginSwitcher();
		// The switcher gets the same collaborators as the plugins; the order in which plugins are
		// added is the order of the cycle.
		tSwitcher.init(p5Applet, cfg, itemManager, playlistManager, textureCacheManager);
		List<PosCloudPlugin<?>> tPlugins = Arrays.<PosCloudPlugin<?>> asList(init(new ArtistNameInitialsPosCloudPlugin()),
				init(new ReleaseYearPosCloudPlugin()), init(new SongTitleInitialsPosCloudPlugin()),
				init(new ArtworkHuePosCloudPlugin()));
		for (PosCloudPlugin<?> tPlugin : tPlugins)
		{
			tSwitcher.addPosCloudPlugin(tPlugin);
		}

		// toFirst activates the artist plugin, which sorts the playlist by artist initial.
		tSwitcher.toFirst();
		assertPlaylist(third, second, first);
		// Going back from the first plugin wraps around to the last one, the hue plugin.
		tSwitcher.toPrevious();
		assertSame(tPlugins.get(3), tSwitcher.getActivePosCloudPlugin());
		tSwitcher.toPrevious();
		assertSame(tPlugins.get(2), tSwitcher.getActivePosCloudPlugin());
		// The title plugin, once reached, has sorted the playlist.
		assertPlaylist(first, second, third);
		tSwitcher.toNext();
		assertSame(tPlugins.get(3), tSwitcher.getActivePosCloudPlugin());
		assertPlaylist(second, first, third);
		tSwitcher.toNext();
		// Going forward from the last plugin wraps around to the first, which sorts by artist
		// again.
		assertSame(tPlugins.get(0), tSwitcher.getActivePosCloudPlugin());
		assertPlaylist(third, second, first);

		// a plugin before the active one goes: the active one stays
		tSwitcher.toNext();
		tSwitcher.removePosCloudPlugin(tPlugins.get(0));
		assertSame(tPlugins.get(1), tSwitcher.getActivePosCloudPlugin());
		// the active one goes: the one in its place is activated and sorts the playlist
		tSwitcher.removePosCloudPlugin(tPlugins.get(1));
		assertSame(tPlugins.get(2), tSwitcher.getActivePosCloudPlugin());
		assertPlaylist(first, second, third);
	}

	@Test
	public void sortingTakesRecordsWithoutArtistOrTitleAndPutsArtworkWithoutColourLast()
	{
		// With no artist and no title, the second record sorts before the empty artist and before
		// A.
		second.setArtistName(null);
		second.setSongTitle(null);
		init(new ArtistNameInitialsPosCloudPlugin()).activate();
		assertPlaylist(second, third, first);
		init(new SongTitleInitialsPosCloudPlugin()).activate();
		assertPlaylist(second, first, third);

		// the grey artwork first: it still goes last
		playlistManager.setPlaylist(new ArrayList<Record>(Arrays.asList(third, second, first)));
		init(new ArtworkHuePosCloudPlugin()).activate();
		assertPlaylist(second, first, third);
	}
}
