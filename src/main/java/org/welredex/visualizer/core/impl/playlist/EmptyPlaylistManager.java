package org.welredex.visualizer.core.impl.playlist;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.welredex.visualizer.core.api.configuration.Configuration;
import org.welredex.visualizer.core.api.playlist.PlaylistManager;
import org.welredex.visualizer.core.exceptions.PlaylistParserException;
import org.welredex.visualizer.core.model.Record;

/**
 * An empty, non-reading non-parsing playlist manager
 * that always returns the same empty Record regardless
 * of the currently requested track (record) position.
 *   
 * Please note that this class doesn't support loading
 * and parsing any playlist.
 * 
 * @see PlaylistManager
 */
public class EmptyPlaylistManager implements PlaylistManager
{
    /**
     * The reported size is whatever the constructor received and is unrelated to any content.
     */
    private int playlistSize;
    
    private Record emptyRecord;
    
    /**
     * Creates a new instance of EmptyPlaylistManager and
     * initializes a completely empty record to be returned 
     * upon requested track position.
     */
    public EmptyPlaylistManager(final int pPlaylistSize)
    {
        this.playlistSize = pPlaylistSize;
        // This single Record is handed out for every index, so a change a caller makes to it shows
        // up at every position.
        this.emptyRecord = new Record(new File(""), new File(""));
    }

    /**
     * @see PlaylistManager#getPlaylistSize() 
     */
    public int getPlaylistSize()
    {
        return this.playlistSize;
    }

    /**
     * Returns the empty record (always).
     * 
     * @see PlaylistManager#getRecordAt(int)
     */
    public Record getRecordAt(int pIndex)
    {
        // pIndex is ignored, so negative or out-of-range indices also get the empty record.
        return this.emptyRecord;
    }

    /**
     * Doesn't do anything.
     * @see PlaylistManager#parsePlaylist(File) 
     */
    public List<Record> parsePlaylist(File playlistFile)
                throws FileNotFoundException, IOException,
                PlaylistParserException
    {
        // Returns null rather than an empty list, so callers must handle null here and in
        // getPlaylist and choosePlaylistFile.
        return null;
    }

    /**
     * Doesn't do anything.
     * @see PlaylistManager#setPlaylist(List) 
     */
    public void setPlaylist(List<Record> playlist)
    {
    }

    /**
     * Doesn't do anything.
     * @see PlaylistManager#getPlaylist() 
     */
    public List<Record> getPlaylist()
    {
        return null;
    }

    /**
     * Doesn't do anything.
     * @see PlaylistManager#choosePlaylistFile(Configuration)
     */
    public File choosePlaylistFile(Configuration cfg)
    {
        return null;
    }

}
