package org.welredex.visualizer.core.api.playlist;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.welredex.visualizer.core.api.configuration.Configuration;
import org.welredex.visualizer.core.exceptions.PlaylistParserException;
import org.welredex.visualizer.core.model.Record;

/**
 * Handles all operations concerning audio files, creates Record instances, reads
 * additional metadata.
 * 
 */
public interface PlaylistManager {
    // ---------------------------------------------------------------------
    // Public Methods
    // ---------------------------------------------------------------------
    /**
     * Returns the playlist file to use for parsing the playlist.
     * 
     * @return a file to a playlist file.
     * @param pCfg the configuration instance.
     */
    public abstract File choosePlaylistFile(Configuration pCfg);

    /**
     * Parses a playlist file and instantiates Record Instances for all found audio files.
     * @param pPlaylistFile the playlist file to parse.
     * @return a list of Record Instances corresponding to all audio files contained within
     * the playlist file.
     * @throws FileNotFoundException If the given file object does not denote an existing file
     * or it cannot be created, opened, or written to for any other reason. 
     * @throws IOException if an IO error occurs during the reading process.
     * @throws PlaylistParserException if another error occurs during parsing the playlist file. 
     */
    public abstract List<Record> parsePlaylist(File pPlaylistFile)
            throws FileNotFoundException, IOException, PlaylistParserException;

    /**
     * Return the list of parsed records
     * @return list of records
     */
    public List<Record> getPlaylist();

    /**
     * Assigns a list of Records to the current records
     * @param playlist list of records
     */
    public void setPlaylist(List<Record> playlist);

    /**
     * returns the size of the playlist
     * @return the size of the playlist
     */
    public int getPlaylistSize();

    /**
     * returns the record at a specified index
     * @param i the specified index
     * @return the record at index i
     */
    public Record getRecordAt(int i);
}
