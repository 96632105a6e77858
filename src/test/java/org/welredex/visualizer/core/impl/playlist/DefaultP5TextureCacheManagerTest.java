/*
 * Checks where artwork textures come from, using three records: one with an artwork file, one
 * whose MP3 carries an ID3v2.3 APIC picture, and one with neither. A temporary properties file
 * sets the texture cache to one entry. Colours are read from a middle pixel with a tolerance, and
 * object identity shows whether a second fetch came from the cache or was loaded again.
 */
package org.welredex.visualizer.core.impl.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.farng.mp3.MP3File;
import org.farng.mp3.id3.FrameBodyAPIC;
import org.farng.mp3.id3.ID3v2_3;
import org.farng.mp3.id3.ID3v2_3Frame;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.welredex.visualizer.core.api.configuration.Configuration;
import org.welredex.visualizer.core.model.Record;

import processing.core.PApplet;
import processing.core.PImage;

/**
 * Artwork textures from the artwork file, the ID3v2 APIC frame or the default artwork, in a
 * least-recently-used cache.
 */
public class DefaultP5TextureCacheManagerTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Fills a square image with a single colour and encodes it as JPEG; the encoding is lossy, so
	 * colours are compared with a tolerance.
	 */
	private static byte[] jpeg(Color pColor, int pSize) throws Exception
	{
		BufferedImage tImage = new BufferedImage(pSize, pSize, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < pSize * pSize; i++)
		{
			tImage.setRGB(i % pSize, i / pSize, pColor.getRGB());
		}
		ByteArrayOutputStream tOut = new ByteArrayOutputStream();
		ImageIO.write(tImage, "jpg", tOut);
		return tOut.toByteArray();
	}

	private static void assertColor(Color pExpected, PImage pTexture)
	{
		// pixels.length / 2 picks a pixel in the middle row; for 512×512 the index is 131072,
		// which is row 256, column 0.
		Color tActual = new Color(pTexture.pixels[pTexture.pixels.length / 2]);
		// A tolerance of 8 per channel absorbs JPEG artefacts.
		assertEquals(pExpected.getRed(), tActual.getRed(), 8);
		assertEquals(pExpected.getGreen(), tActual.getGreen(), 8);
		assertEquals(pExpected.getBlue(), tActual.getBlue(), 8);
	}

	@Test
	public void loadsArtworkFileThenEmbeddedArtworkThenDefaultAndDropsLeastRecentlyUsed() throws Exception
	{
		File tArtworkFile = folder.newFile("cover.jpg");
		// The 512 size is what the width assertion below checks.
		Files.write(tArtworkFile.toPath(), jpeg(new Color(200, 40, 40), 512));
		Record tWithArtworkFile = new Record(folder.newFile("a.mp3"), tArtworkFile);

		// silent frames, then an ID3v2.3 tag with a JPEG picture of type 0
		File tAudioFile = folder.newFile("b.mp3");
		// Fifty silent frames from the helper in ExtM3UPlaylistManagerTest; the tag is added and
		// saved afterwards.
		MP3File tMp3File = ExtM3UPlaylistManagerTest.silentMp3File(tAudioFile, 50);
		ID3v2_3 tTag = new ID3v2_3();
		tTag.setFrame(new ID3v2_3Frame(new FrameBodyAPIC((byte) 0, "image/jpeg", (byte) 0, "",
				jpeg(new Color(40, 200, 40), 8))));
		tMp3File.setID3v2Tag(tTag);
		tMp3File.save();
		Record tWithEmbeddedArtwork = new Record(tAudioFile, null);
		// missing.mp3 is never created, so this record has neither an artwork file nor a tag.
		Record tWithoutArtwork = new Record(new File(folder.getRoot(), "missing.mp3"), null);

		File tPropertiesFile = folder.newFile("welredex.properties");
		// With a cache size of 1, loading another record's texture drops the one before it.
		Files.write(tPropertiesFile.toPath(), "TEXTURE_CACHE_SIZE=1\n".getBytes());
		Configuration tCfg = new Configuration();
		tCfg.loadFromFile(tPropertiesFile);
		ExtM3UPlaylistManager tPlaylistManager = new ExtM3UPlaylistManager();
		tPlaylistManager.setPlaylist(Arrays.asList(tWithArtworkFile, tWithEmbeddedArtwork, tWithoutArtwork));
		DefaultP5TextureCacheManager tTextureCacheManager = new DefaultP5TextureCacheManager(new PApplet(),
				tPlaylistManager, tCfg);
		tTextureCacheManager.fillInitialTextureCache();

		PImage tArtworkTexture = tTextureCacheManager.getArtworkTexture(tWithArtworkFile);
		assertEquals(512, tArtworkTexture.width);
		// the white mask keeps the masked 512x512 artwork opaque
		assertEquals(255, tArtworkTexture.pixels[0] >>> 24);
		assertColor(new Color(200, 40, 40), tArtworkTexture);
		// A second fetch with no other record in between is a cache hit and returns the same
		// object.
		assertSame(tArtworkTexture, tTextureCacheManager.getArtworkTexture(tWithArtworkFile));

		assertColor(new Color(40, 200, 40), tTextureCacheManager.getArtworkTexture(tWithEmbeddedArtwork));
		// the default artwork, conf/welredex_logo.jpg, is a mid grey
		assertColor(new Color(128, 128, 128), tTextureCacheManager.getArtworkTexture(tWithoutArtwork));

		// After two other records have been loaded through a one-entry cache, the first texture
		// has been dropped and is loaded again as a new object.
		assertNotSame(tArtworkTexture, tTextureCacheManager.getArtworkTexture(tWithArtworkFile));
	}
}
