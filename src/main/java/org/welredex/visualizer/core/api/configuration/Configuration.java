package org.welredex.visualizer.core.api.configuration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Handles parsing and storing the application configuration.
 * 
 * Most of the methods for loading configuration properties are very similar and should
 * be merged somehow.
 */
public class Configuration {

	/**
	 * The log.
	 */
	private static final Log LOG = LogFactory.getLog(Configuration.class);
	
	private File configFile;
	private Properties welredexProperties;

    private File defaultArtworkFile;
    private File defaultPlaylistDirectory;
	private boolean fullScreenEnabled;
	private int screenWidth;
    private int screenHeight;
    private int itemCount;
    private float velocityFactor;
    private int listeningPort;
    private int sendingPort;
    private int textureCacheSize;
    private int maximumFrameRate;
    private float playbackScaleFactor;
    private String standardFont;
    private String debugFont;
    private boolean iTunesParsingEnabled;
	private File iTunesMusicLibraryFile;
    private File iTunesToM3UStylesheetFile;
    
    /**
     * Reads the stream to its end and returns every byte. The stream is not closed here.
     */
    private static byte[] readAll(InputStream in) throws IOException {

        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        int n = 0;

        // The loop runs until read() returns -1. A read of 0 bytes writes nothing and the loop
        // carries on.
        while(n != -1) {
        	n = in.read(buf, 0, 65536);
        	if(n > 0) {
        		bout.write(buf, 0, n);
        	}
        }

        return bout.toByteArray();

    }

    public void loadFromFile(File pConfigFile) throws FileNotFoundException, IOException
    {
    	configFile = pConfigFile;
    	
        InputStream tCfgFileInputStream;
        // try to work around the backslash/forwardslash in properties files problem:
        //    single backslashes are turned into forward slashes
        if (File.separatorChar == '\\')
        {
	        // Windows paths in the file are usually written with single backslashes.
	        // Properties.load would treat each one as an escape and drop it.
	        FileInputStream tCfgFileStream = new FileInputStream(configFile);
	        byte[] tCfgFileBytes = readAll(tCfgFileStream);
	        tCfgFileStream.close();
	        final byte backSlashByte = '\\';
	        final byte forwardSlashByte = '/';
	        for (int i = 0; i < tCfgFileBytes.length; i++)
	        {
	        	// Only a lone backslash is turned into '/', so "C:\music" becomes "C:/music". A
	        	// doubled "\\" is left alone, so Properties still reads it as a single backslash.
	        	// A backslash in the first or last byte is always converted.
	        	if (tCfgFileBytes[i] == backSlashByte
	        			&& (i == 0 
	        			|| i == tCfgFileBytes.length - 1 
	        			|| (tCfgFileBytes[i + 1] != backSlashByte 
	        					&& tCfgFileBytes[i - 1] != backSlashByte)))
        		{
        			tCfgFileBytes[i] = forwardSlashByte;
	        	}
	        }
	        // The rewritten bytes take the place of the file on disk. Nothing is written back.
	        tCfgFileInputStream = new ByteArrayInputStream(tCfgFileBytes);
        }
        else
        {	// else simply open the config file without modifying it
        	tCfgFileInputStream = new FileInputStream(configFile);
        }
        
    	LOG.info("Parsing configuration properties from file " + configFile);
		// The properties must be loaded before any load*Property call below, because each of those
		// reads welredexProperties. configFile is set first, so the warnings can name the file.
		welredexProperties = new Properties();
		welredexProperties.load(tCfgFileInputStream);
		tCfgFileInputStream.close();
    	
    	// Each property falls back to its default when the key is missing. The numeric properties
    	// also fall back when the value cannot be parsed.
    	defaultArtworkFile = loadFileProperty("DEFAULT_ARTWORK_FILE", new File("conf/welredex_logo.jpg"));
    	defaultPlaylistDirectory = loadFileProperty("DEFAULT_PLAYLIST_DIRECTORY", new File("playlists"));

    	standardFont = loadStringProperty("STANDARD_FONT", "Ziggurat.vlw");
    	debugFont = loadStringProperty("DEBUG_FONT", "CourierNew-12.vlw");
    	
    	fullScreenEnabled = loadBooleanProperty("FULL_SCREEN_MODE_ENABLED", false);
    	screenWidth = loadIntegerProperty("SCREEN_WIDTH", 1024);
    	screenHeight = loadIntegerProperty("SCREEN_HEIGHT", 768);
    	itemCount = loadIntegerProperty("ITEM_COUNT", 5);
    	velocityFactor = loadFloatProperty("VELOCITY_FACTOR", 1);
    	playbackScaleFactor = loadFloatProperty("PLAYBACK_SCALE_FACTOR", 1);


    	listeningPort = loadIntegerProperty("LISTENING_PORT", 3001);
    	sendingPort = loadIntegerProperty("SENDING_PORT", 3002);
    	textureCacheSize = loadIntegerProperty("TEXTURE_CACHE_SIZE", 50); 	
    	maximumFrameRate = loadIntegerProperty("MAXIMUM_FRAME_RATE", 40);
    	
    	iTunesParsingEnabled = loadBooleanProperty("REPARSE_ITUNES_MUSIC_LIBRARY_ON_STARTUP", false);
    	// There is no default for this key, so getITunesMusicLibrary() returns null when the key
    	// is missing.
    	iTunesMusicLibraryFile = loadFileProperty("ITUNES_MUSIC_LIBRARY_PATH", null);
    	iTunesToM3UStylesheetFile = loadFileProperty("ITUNES_TO_M3U_STYLESHEET_PATH", new File("conf/iTunesToM3U.xsl"));
    	
    }
	
	/**
	 * Loads a String property from the config file, if it exists. Returns the pDefaultValue value otherwise.
	 * @param pPropertyName the property name
	 * @param pDefaultValue the default value
	 * @return the value of the loaded property or the default value
	 */
	public String loadStringProperty(String pPropertyName, String pDefaultValue) {
		// Properties strips leading whitespace from a value but keeps trailing whitespace, so the
		// string is returned exactly as it was stored.
		String tStringValue = welredexProperties.getProperty(pPropertyName);
		if(tStringValue != null) {
			if(LOG.isDebugEnabled()) {
				LOG.debug("Property key '" + pPropertyName + "' set to '" + tStringValue + "'");
			}
		} else {
			tStringValue = pDefaultValue;
			LOG.warn("Property key '" + pPropertyName + "' not found in configuration file " + configFile + ". Using default value.");
		}
		return tStringValue;
    }

	/**
	 * Loads a File property from the config file, if it exists. Returns the pDefaultValue value otherwise.
	 * @param pPropertyName the property name
	 * @param pDefaultValue the default value
	 * @return the value of the loaded property or the default value
	 */
	public File loadFileProperty(String pPropertyName, File pDefaultValue) {
		// The default is replaced only when the key is present.
		File tFile = pDefaultValue;
		String tStringValue = welredexProperties.getProperty(pPropertyName);
		if (tStringValue != null) {
			try {
				tFile = new File(tStringValue);
			} catch (Exception e) {
				LOG.warn("Parsing of property '" + pPropertyName + "' from configuration file " + configFile + " failed. Using default value.");
			}
			if(LOG.isDebugEnabled()) {
				LOG.debug("Property key '" + pPropertyName + "' set to '" + tFile + "'");
			}
		} else {
			LOG.warn("Property key '" + pPropertyName + "' not found in configuration file " + configFile + ". Using default value " + pDefaultValue);
		}
		return tFile;
    }
	
	/**
	 * Loads an int property from the config file, if it exists. Returns the pDefaultValue value otherwise.
	 * @param pPropertyName the property name
	 * @param pDefaultValue the default value
	 * @return the value of the loaded property or the default value
	 */
	public int loadIntegerProperty(String pPropertyName, int pDefaultValue) {
		// A value that does not parse leaves the default in place. For example, "40fps" or "40 "
		// with a trailing space both give 40 back for MAXIMUM_FRAME_RATE.
		int tIntValue = pDefaultValue;
		String tStringValue = welredexProperties.getProperty(pPropertyName);
		if(tStringValue != null) {
			try {
				tIntValue = Integer.parseInt(tStringValue);
			} catch (Exception e) {
				LOG.warn("Parsing of property '" + pPropertyName + "' from configuration file " + configFile + " failed. Using default value.");
			}
			if(LOG.isDebugEnabled()) {
				LOG.debug("Property key '" + pPropertyName + "' set to '" + tIntValue + "'");
			}
		} else {
			LOG.warn("Property key '" + pPropertyName + "' not found in configuration file " + configFile + ". Using default value " + pDefaultValue);
		}
		return tIntValue;
    }

	/**
	 * Loads a float property from the config file, if it exists. Returns the pDefaultValue value otherwise.
	 * @param pPropertyName the property name
	 * @param pDefaultValue the default value
	 * @return the value of the loaded property or the default value
	 */
	public float loadFloatProperty(String pPropertyName, float pDefaultValue) {
		// Parsing follows Float.parseFloat, so "1,5" fails and the default is used, while "1.5"
		// gives 1.5.
		float tFloatValue = pDefaultValue;
		String tStringValue = welredexProperties.getProperty(pPropertyName);
		if(tStringValue != null) {
			try {
				tFloatValue = Float.parseFloat(tStringValue);
			} catch (Exception e) {
				LOG.warn("Parsing of property '" + pPropertyName + "' from configuration file " + configFile + " failed. Using default value.");
			}
			if(LOG.isDebugEnabled()) {
				LOG.debug("Property key '" + pPropertyName + "' set to '" + tFloatValue + "'");
			}
		} else {
			LOG.warn("Property key '" + pPropertyName + "' not found in configuration file " + configFile + ". Using default value " + pDefaultValue);
		}
		return tFloatValue;
    }

	/**
	 * Loads a boolean property from the config file, if it exists. Returns the pDefaultValue value otherwise.
	 * @param pPropertyName the property name
	 * @param pDefaultValue the default value
	 * @return the value of the loaded property or the default value
	 */
	public boolean loadBooleanProperty(String pPropertyName, boolean pDefaultValue) {
		boolean tBoolValue = pDefaultValue;
		String tStringValue = welredexProperties.getProperty(pPropertyName);
		if(tStringValue != null) {
			try {
				// Boolean.parseBoolean never throws. Any value other than "true" (in any case)
				// gives false, even when the default is true. A key that is present but misspelled
				// therefore never falls back to the default.
				tBoolValue = Boolean.parseBoolean(tStringValue);
			} catch (Exception e) {
				LOG.warn("Parsing of property '" + pPropertyName + "' from configuration file " + configFile + " failed. Using default value.");
			}
			if(LOG.isDebugEnabled()) {
				LOG.debug("Property key '" + pPropertyName + "' set to '" + tBoolValue + "'");
			}
		} else {
			LOG.warn("Property key '" + pPropertyName + "' not found in configuration file " + configFile + ". Using default value " + pDefaultValue);
		}
		return tBoolValue;
	}

	public File getDefaultArtworkFile()
	{
		return defaultArtworkFile;
	}

	public File getDefaultPlaylistDirectory()
	{
		return defaultPlaylistDirectory;
	}

	public int getScreenWidth()
	{
		return screenWidth;
	}

	public int getScreenHeight()
	{
		return screenHeight;
	}

	public boolean isFullScreenEnabled()
	{
		return fullScreenEnabled;
	}

	public int getItemCount()
	{
		return itemCount;
	}

	public float getVelocityFactor()
	{
		return velocityFactor;
	}

	public int getListeningPort()
	{
		return listeningPort;
	}

	public int getSendingPort()
	{
		return sendingPort;
	}

	public int getTextureCacheSize()
	{
		return textureCacheSize;
	}

	public int getMaximumFrameRate()
	{
		return maximumFrameRate;
	}

	public float getPlaybackScaleFactor()
	{
		return playbackScaleFactor;
	}

	public String getDebugFont()
	{
		return debugFont;
	}

	public String getStandardFont()
	{
		return standardFont;
	}

	public boolean isITunesParsingEnabled()
	{
		return iTunesParsingEnabled;
	}

	public File getITunesMusicLibrary()
	{
		return iTunesMusicLibraryFile;
	}

	public File getITunesToM3UStylesheetFile()
	{
		return iTunesToM3UStylesheetFile;
	}

	/**
	 * Overrides the value loaded from the file. A later call to loadFromFile replaces it again.
	 */
	public void setListeningPort(int listeningPort)
	{
		this.listeningPort = listeningPort;
	}

	public void setSendingPort(int sendingPort)
	{
		this.sendingPort = sendingPort;
	}
	
}
