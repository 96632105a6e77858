package org.welredex.visualizer.core.api.playlist;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageDecoder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.farng.mp3.AbstractMP3FragmentBody;
import org.farng.mp3.MP3File;
import org.farng.mp3.TagException;
import org.farng.mp3.id3.AbstractID3v2;
import org.farng.mp3.id3.AbstractID3v2Frame;
import org.welredex.visualizer.core.api.configuration.Configuration;
import org.welredex.visualizer.core.model.Record;

import processing.core.PApplet;
import processing.core.PImage;

/**
 * Manages the artwork textures.
 * <p>
 * As the loading of artwork textures is often a rather slow process, the
 * artwork textures should be cached and not reloaded each time. The
 * {@link #getArtworkTexture(Record) getArtworkTexture()} method automatically and
 * transparently caches up to {@link Configuration#getTextureCacheSize()
 * textureCacheSize} textures in a least-recently-used manner.
 * <h3>Loading of artwork textures</h3>
 * On loading an artwork texture of a record, the following steps are executed:
 * <ol>
 * <li>if the record's artworkFile is readable, the image file stored there is
 * loaded.</li>
 * <li>else the artwork pic data is loaded from the mp3's id3v2 tag, if so a
 * valid id3v2 tag is present.</li>
 * <li>if the above steps should fail, load some default artwork texture.</li>
 * </ol>
 * 
 */
public class AbstractP5TextureCacheManager implements TextureCacheManager
{
	/** logger for this class */
	private static final Log LOG = LogFactory.getLog(AbstractP5TextureCacheManager.class);

	/** image type tag in id3v2 tag */
	private static final String PICTURE_TAG = "APIC\0";
	/** artwork pic data tag in id3v2 tag */
	private static final String PICTURE_DATA_TAG = "Picture Data";
	/** mime type tag in id3v2 tag */
	private static final String MIME_TAG = "MIME Type";

	/** the associated processing applet */
	private PApplet p5Applet;
	/** the associated playlist manager instance */
	private PlaylistManager playlistManager;
	/** the configuration instance */
	private Configuration cfg;
	/** the default artwork texture that is loaded on error */
	private PImage defaultArtworkTexture;
	/** artwork cache: cache size equals textureCacheSize */
	private LRUCache<Record, PImage> textureCache;
	
	/**
	 * Constructs a new AbstractP5TextureCacheManager instance.
	 * @param pProcessingApplet the associated processing applet
	 * @param pPlaylistManager the used playlist manager instance
	 * @param pCfg the configuration instance
	 */
	public AbstractP5TextureCacheManager(PApplet pProcessingApplet, PlaylistManager pPlaylistManager, Configuration pCfg)
    {
        p5Applet = pProcessingApplet;
        playlistManager = pPlaylistManager;
        cfg = pCfg;
        
        // Loaded once up front and shared by every record whose artwork cannot be loaded.
        defaultArtworkTexture = p5Applet.loadImage(
                cfg.getDefaultArtworkFile().getAbsolutePath());

        textureCache = new LRUCache<Record, PImage>(
                cfg.getTextureCacheSize());
    }

	/** Loads and caches all textures of the first (up to) textureCacheSize records */
	public void fillInitialTextureCache()
	{
		// Stops at the smaller of playlist size and cache size, so an empty playlist or a
		// zero-sized cache loads nothing.
		for (int i = 0; i < Math.min(playlistManager.getPlaylistSize(),
				cfg.getTextureCacheSize()); i++)
		{
			Record tRecord = playlistManager.getRecordAt(i);
			putArtworkTexture(tRecord);
		}
	}

	/**
	 * Returns the artwork texture belonging to the provided record.
	 * <p>
	 * Loads the texture from the artwork cache. If it is not present, it
	 * will be loaded, cached and then returned.
	 * 
	 * @param pRecord the record whose artwork texture to return
	 * @return pRecord's artwork texture
	 */
	public PImage getArtworkTexture(Record pRecord)
	{
		// A cached null cannot be told apart from a miss, so a missing entry always triggers a
		// reload.
		PImage tArtworkTexture = getArtworkTextureFromCache(pRecord);
		if (tArtworkTexture == null)
		{
			tArtworkTexture = putArtworkTexture(pRecord);
		}
		return tArtworkTexture;
	}
	
	/**
	 * Returns the cached artwork texture belonging to the provided record.
	 * 
	 * @param pRecord the record whose artwork texture to return
	 * @return pRecord's artwork texture, or null if it is not cached
	 */
	private PImage getArtworkTextureFromCache(Record pRecord)
	{
		return textureCache.get(pRecord);
	}

	/**
	 * Puts the texture of the provided record to the cache.
	 * @param pRecord the record to cache
	 * @return pRecord's artwork texture
	 */
	public PImage putArtworkTexture(Record pRecord)
	{
		// loadArtworkTexture falls back to the default texture, so the value put into the cache is
		// usually non-null and records without artwork cache the default image.
		PImage tArtworkTexture = loadArtworkTexture(pRecord);
		// if there is no texture to put into the cache continue
		if (tArtworkTexture != null)
		{
			textureCache.put(pRecord, tArtworkTexture);
		}
		return tArtworkTexture;
	}
	
	/**
	 * Loads the provided record's artwork texture.
	 * <p>
	 * This method does <b>not</b> cache the loaded artwork texture.
	 * @param pRecord the Record Model instance holding the artwork file.
	 * @return processing Image Instance holding the record's artwork.
	 */
	public PImage loadArtworkTexture(Record pRecord)
	{
		// Starts from the default so a null record, a missing audio file or a failed tag read all
		// return the default texture.
		PImage tLoadedArtworkTexture = defaultArtworkTexture;
		if (pRecord != null)
		{
			File tArtworkFile = pRecord.getArtworkFile();
			// A readable artwork file takes priority over embedded artwork; the tag is only read
			// when no such file exists.
			if (tArtworkFile != null && tArtworkFile.canRead())
			{
				// first try to open officially present record's artworkFile
				tLoadedArtworkTexture = loadArtworkTextureFromArtworkFile(tArtworkFile);
			}
			else if (pRecord.getAudioFile().exists())
			{
				// else just open the embedded artwork
				try
				{
					// Any exception while reading the tag is logged and swallowed, so one broken
					// audio file does not stop texture loading.
					tLoadedArtworkTexture =
							loadArtworkTextureFromID3v2Tag(pRecord
									.getAudioFile());
				}
				catch (Exception e)
				{
					LOG.warn("Loading artwork from ID3v2 tag of "
							+ pRecord.getAudioFile() + " failed: "
							+ e.getMessage());
				}
			}
		}
		return tLoadedArtworkTexture;
	}

	/**
	 * Loads the artwork from the ID3v2 tag of the specified audio file.
	 * @param pAudioFile the file to load the embedded artwork from
	 * @return the artwork texture.
	 * @throws TagException 
	 * @throws IOException 
	 */
	public PImage loadArtworkTextureFromID3v2Tag(File pAudioFile)
	throws TagException, IOException
	{
		// Returned unchanged when there is no tag, no picture frame, no picture data or a non-JPEG
		// mime type.
		PImage tArtworkTexture = defaultArtworkTexture;
		
		MP3File mp3file = new MP3File(pAudioFile);
		AbstractID3v2        id3v2 = mp3file.getID3v2Tag();
		if (id3v2 != null)
		{
			AbstractID3v2Frame apic = id3v2.getFrame(PICTURE_TAG);
			if (apic != null)
			{
				AbstractMP3FragmentBody apicBody = apic.getBody();
				String       mimeType     = (String)apicBody.getObject(MIME_TAG);
				Object       imageData    = apicBody.getObject(PICTURE_DATA_TAG);
		
				if (imageData != null)
				{
					// only handle JPEG coverart
					if(mimeType.endsWith("/jpg") || mimeType.endsWith("/jpeg"))
					{
						// decode bytestream to a BufferedImage
						byte[] tImageData = (byte[])imageData;
						ByteArrayInputStream tImageDataStream = new ByteArrayInputStream(tImageData);
						// An empty byte array throws at this index check; that too ends in the
						// caller's catch block.
						if (tImageData[0] == 0)
						{
							/* skip the leading zero byte */
							tImageDataStream.read();
						}
						
						JPEGImageDecoder tJPEGDecoder = JPEGCodec.createJPEGDecoder(tImageDataStream);
						BufferedImage tBufferedImage = tJPEGDecoder.decodeAsBufferedImage();
						
						// for compatibility reasons to processing, we need to create a processing Image
						// instance from this newly created buffered image
						tArtworkTexture = new PImage(tBufferedImage);
					}
					else
					{
						LOG.warn("Could not parse embedded artwork of "
								+ pAudioFile + ". Content type " + mimeType
								+ " is not supported.");
					}
				}
			} 
		} 
		return tArtworkTexture;
	}

	/**
	 * Loads the content of the specified image file.
	 * @param pArtworkFile the artwork's filename
	 * @return the artwork image loaded by processing's loadImage() method or
	 * the default artwork image, if the file cannot be read.
	 */
	private PImage loadArtworkTextureFromArtworkFile(File pArtworkFile)
	{
		// Checked again because the file may have become unreadable since the caller's check.
		if (pArtworkFile.canRead())
		{
			return p5Applet.loadImage(pArtworkFile.getAbsolutePath());
		}
		else
    	{
    		return defaultArtworkTexture;
    	}
	}

	protected PApplet getP5Applet() {
        return p5Applet;
    }

    protected PlaylistManager getPlaylistManager() {
        return playlistManager;
    }

    protected Configuration getCfg() {
        return cfg;
    }

    protected PImage getDefaultArtworkTexture() {
        return defaultArtworkTexture;
    }


}
