package org.welredex.visualizer.core.model;

import com.sun.org.apache.xml.internal.utils.StringComparable;

import java.io.File;
import java.text.Collator;
import java.util.Locale;

/**
 * Metadata for one audio file; the natural order compares only artist names.
 */
public class Record implements Comparable<Record> {

    /**
     * Matches only a trailing ".mp3" in any letter case.
     */
    private static final String mp3ExtensionRegex = "\\.[mM][pP]3$";

    /**
     * Tried in this order; the first existing file wins.
     */
    private static final String[] extensionReplacementsToCheck = {
    	".jpg", ".JPG",
    	".gif", ".GIF",
    	".png", ".PNG"
    };

    private static final String[] folderArtworkFilenamesToCheck = {
    	"folder.jpg", "Folder.jpg", "FOLDER.JPG", "Folder.JPG", "folder.JPG"
    };

    File artworkFile;
    File audioFile;

    /**
     * Unset text defaults to "" and unset numbers to -1 rather than null.
     */
    String artistName = "";
    String songTitle = "";
    String albumTitle = "";
    String songGenre = "";
    int yearReleased = -1;

	int totalTimeInSeconds = -1;
	
	/**
	 * Check for an artwork file matching the audio file,
	 * either by having the same name without the audio extension
	 * and some typical image extension (.jpg, .gif, .png)
	 * or by being a typical folder image (folder.jpg) in the same folder. 
	 */
	public static File findArtworkFile( File pAudioFile ) {
        File tArtworkFile = null;
        String tAudioFilePath = pAudioFile.getAbsolutePath();
        for ( int i = 0; i < extensionReplacementsToCheck.length; i++ ) {
			// Example: "/music/a.mp3" becomes "/music/a.jpg".
			tArtworkFile = new File( tAudioFilePath.replaceFirst(mp3ExtensionRegex, extensionReplacementsToCheck[i]) );
        	if ( tArtworkFile.exists() ) {
        		break;
        	} else {
        		// Cleared so the folder fallback runs when no sibling image exists.
        		tArtworkFile = null;
        	}
        }
        if ( tArtworkFile == null ) {
	        for ( int i = 0; i < folderArtworkFilenamesToCheck.length; i++ ) {
				tArtworkFile = new File( pAudioFile.getParentFile(), folderArtworkFilenamesToCheck[i] );
	        	if ( tArtworkFile.exists() ) {
	        		return tArtworkFile;
	        	}
	        }
        }
        return tArtworkFile;
	}
	
    public Record( File pAudioFile, File pArtworkFile ) {
    	audioFile = pAudioFile;
    	artworkFile = pArtworkFile;
    }

	public File getArtworkFile() {
		return artworkFile;
	}


	public void setArtworkFile(File pArtworkFile) {
		artworkFile = pArtworkFile;
	}


	public File getAudioFile() {
		return audioFile;
	}


	public void setAudioFile(File pAudioFile) {
		audioFile = pAudioFile;
	}


	public String getArtistName() {
		return artistName;
	}


	public void setArtistName(String pArtistName) {
		artistName = pArtistName;
	}


	public String getSongTitle() {
		return songTitle;
	}


	public void setSongTitle(String pSongTitle) {
		songTitle = pSongTitle;
	}


	/**
	 * @return the totalTimeInSeconds
	 */
	public int getTotalTimeInSeconds() {
		return totalTimeInSeconds;
	}


	/**
	 * @param totalTimeInSeconds the totalTimeInSeconds to set
	 */
	public void setTotalTimeInSeconds(int totalTimeInSeconds) {
		this.totalTimeInSeconds = totalTimeInSeconds;
	}


	/**
	 * @return the albumTitle
	 */
	public String getAlbumTitle() {
		return albumTitle;
	}


	/**
	 * @param albumTitle the albumTitle to set
	 */
	public void setAlbumTitle(String albumTitle) {
		this.albumTitle = albumTitle;
	}


	/**
	 * @return the songGenre
	 */
	public String getSongGenre() {
		return songGenre;
	}


	/**
	 * @param songGenre the songGenre to set
	 */
	public void setSongGenre(String songGenre) {
		this.songGenre = songGenre;
	}


	/**
	 * @return the yearReleased
	 */
	public int getYearReleased() {
		return yearReleased;
	}


	/**
	 * @param yearReleased the yearReleased to set
	 */
	public void setYearReleased(int yearReleased) {
		this.yearReleased = yearReleased;
	}


	@SuppressWarnings("deprecation")
	public int compareTo(Record pRecord) {
		// Uses the default locale's collator, so the order follows the platform's language rules.
		StringComparable tStringComparable = new StringComparable(getArtistName(), Locale.getDefault(), Collator.getInstance(), "upper-first");
		StringComparable tCompareStringComparable = new StringComparable(pRecord.getArtistName(), Locale.getDefault(), Collator.getInstance(), null);
		return tStringComparable.compareTo( tCompareStringComparable );
	}
	
	/**
	 * Extended M3U entry: "#EXTINF:-1," marks an unknown duration, then "Artist - Title", a
	 * newline and the absolute path. audioFile must not be null.
	 */
	public String toM3uExtInfString() {
		return "#EXTINF:-1," 
			+ toString() + "\n"
			+ audioFile.getAbsolutePath();
				
	}
	
	 /* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		 return getArtistName() + " - " + getSongTitle();
	 }
}
