package org.welredex.visualizer.core.impl.playlist;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.welredex.visualizer.core.api.configuration.Configuration;
import org.welredex.visualizer.core.api.playlist.AbstractPlaylistManager;
import org.welredex.visualizer.core.exceptions.PlaylistParserException;
import org.welredex.visualizer.core.model.Record;

/**
 * A playlist manager that parses the given playlist
 * as M3U and, even more as first interim action before 
 * fully parsing each line item, tries to fill image 
 * and sound information. The user is asked in a dialog 
 * box to select one of the available M3U playlist files.
 * 
 * <br/><br/>This class overrides and uses the 
 * {@link AbstractPlaylistManager#choosePlaylistFile(Configuration)}
 * method for playlist file selection and 
 * {@link AbstractPlaylistManager#parsePlaylistItem(File, String ...)}
 * method for parsing an item of the list.  
 *  
 * 
 * @see AbstractPlaylistManager#parsePlaylist(File)
 * @see AbstractPlaylistManager
 * @see ID3ParsingM3UPlaylistManager
 */
public class M3UPlaylistManager extends AbstractPlaylistManager
{
    private static final Log LOG = LogFactory.getLog(M3UPlaylistManager.class);
    
    /**
     * Overrides the {#link AbstractPlaylistManager.parsePlaylist(File)}
     * method to parse the actual item data with own parser. Also, it
     * fills in the playlist name for later reference and usage.
     * 
     * @param pPlaylistFile the playlist file to be read or detected by reading extended metadata
     * @return a list storing track data objects to be managed by top-level classes
     * @throws FileNotFoundException if the playlist file cannot be read.
     * @throws IOException if the playlist file cannot be read. 
     * @throws PlaylistParserException if an error occurs while constructing the record object. Not currently thrown. 
     */
    @Override
    public List<Record> parsePlaylist(File pPlaylistFile) 
        throws FileNotFoundException, IOException, PlaylistParserException
    {
        // Remember this playlist's name
        this.setPlaylistName(pPlaylistFile.getName());
        
        List<Record> tPlaylist = new ArrayList<Record>();
        // FileReader decodes using the platform default charset.
        LineNumberReader tLineNumberReader = new LineNumberReader(new FileReader(pPlaylistFile));
        
        String tCurrentLine = null;
        // One record per line that names a track.
        while ((tCurrentLine = tLineNumberReader.readLine()) != null)
        {
            // Blank lines and comment lines name no track.
            if (tCurrentLine.trim().length() == 0 || tCurrentLine.startsWith("#"))
            {
                continue;
            }
            // getParentFile is null for a bare name like "list.m3u". File(null, child) then
            // resolves relative paths against the working directory.
            Record tRecord = this.parsePlaylistItem(pPlaylistFile.getParentFile(),
                    tCurrentLine);
            
            tPlaylist.add(tRecord);
        }
        
        tLineNumberReader.close();
       
        return tPlaylist;
    }

    /**
     * Overrides the {#link AbstractPlaylistManager.parsePlaylistItem(File, String ...)}
     * method to look up the artwork file while 
     * parsing an item of the previously read-in array of tracks.  
     * 
     * @param pReferenceDirectory the directory to which any relative path information should point to. This is usually the directory of the processed M3U playlist file.
     * @param pLinesToParse specifies the current track's M3U information as an array of 1 item: the path to the current mp3 file
     * @return a Record object representing track information accessible, for example, by {@link PlaylistManager#getRecordAt(int)} 
     * @see Record
     */
    @Override
    protected Record parsePlaylistItem(final File pReferenceDirectory, String... pLinesToParse)
    {
        
        Record tRecord = null;
      
        if (pLinesToParse != null && pLinesToParse.length == 1)
        {
            File tAudioFile = new File(pLinesToParse[0]);

            // A relative path is resolved against the playlist's directory, so "Music/a.mp3" in
            // "/lists/a.m3u" becomes "/lists/Music/a.mp3". A path starting with a backslash is
            // kept as is, because on Windows it is rooted without being absolute.
            if (!tAudioFile.isAbsolute() && !tAudioFile.getPath().startsWith("\\")) {
                tAudioFile = new File(pReferenceDirectory, pLinesToParse[0]);
            }
           
            // The file name serves as a fallback artist, for example "Fink - November.mp3", until
            // ID3 or #EXTINF data replaces it.
            String tArtistName = tAudioFile.getName();
            File tArtworkFile = Record.findArtworkFile(tAudioFile);
            
            tRecord = new Record(tAudioFile, tArtworkFile);
            
            tRecord.setArtistName(tArtistName);
        }
    
        return tRecord;
    }


    /**
     * Overrides the {@link AbstractPlaylistManager#choosePlaylistFile(Configuration)} method to 
     * look only for files ending with *.m3u in the given 
     * defaultPlaylistDirectory. If no valid file was found,
     * an error is logged and the application quits.
     * 
     * @return the playlist file chosen by the user, or null if the dialog was cancelled
     * @see AbstractPlaylistManager#choosePlaylistFile(Configuration)
     */
    @Override
    public File choosePlaylistFile(final Configuration pCfg)
    {
        File tPlaylistFiles[] = new File[0];
        // If this directory doesn't exist anymore, we won't get an unexpected
        // exception while call the listFiles() method
        if (pCfg.getDefaultPlaylistDirectory().canRead())
        {
            // Return only files ending with .m3u
            tPlaylistFiles = pCfg.getDefaultPlaylistDirectory().listFiles(new FileFilter() {
                public boolean accept(File pathname)
                {
                    // The suffix match is case-sensitive, so "LIST.M3U" is not offered.
                    return pathname.getName().endsWith(".m3u");
                }});
        }
            
        // If no playlists were found, that's it. Quit here
        if (tPlaylistFiles.length == 0)
        {
            LOG.error("No playlists found in directory " + pCfg.getDefaultPlaylistDirectory() + ". Quitting ...");
            // Ends the JVM with status 0, so an empty directory never reaches the dialog.
            System.exit(0);
        }        
        
        // The options are File objects, so the cast holds. The first file is preselected, and
        // cancelling returns null.
        File selectedPlaylistFile = (File) JOptionPane.showInputDialog(
                null, 
                "Select one of these playlists", 
                "Playlist Selection for welredex", 
                JOptionPane.INFORMATION_MESSAGE, 
                null, 
                tPlaylistFiles, 
                tPlaylistFiles[0]);
        
        return selectedPlaylistFile;
    }
}
