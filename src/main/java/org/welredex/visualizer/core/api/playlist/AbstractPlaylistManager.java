package org.welredex.visualizer.core.api.playlist;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.welredex.visualizer.core.api.configuration.Configuration;
import org.welredex.visualizer.core.exceptions.PlaylistParserException;
import org.welredex.visualizer.core.model.Record;

/**
 * Handles all operations concerning audio files, creates Record instances, reads
 * additional metadata.
 * <p>
 * Metadata stored within editorial metadata files (specified by the implementation
 * of the {@link #parsePlaylistItem(File, String[])} method)
 * is parsed and stored into the freshly created Record.
 * 
 */
public abstract class AbstractPlaylistManager implements PlaylistManager {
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
     * Parses a single line of the playlist file.
     * 
     * @param pFile          The file to be loaded.
     * @param pParts         the parts of the playlist file's line.
     * @return a record item or null if the parsing failed
     */
    protected abstract Record parsePlaylistItem(File pFile, String... pParts);

    /**
     * Constructs a new AbstractPlaylistManager instance with an empty playlist.
     */
    protected AbstractPlaylistManager() {
        // The list is mutable, so plugins can sort the playlist in place.
        this.playlist = new ArrayList<Record>();
    }

    /**
     * Constructs a new AbstractPlaylistManager instance with the provided list of records as the playlist.
     * @param pPlaylist the list of records to use as the playlist.
     */
    protected AbstractPlaylistManager(List<Record> pPlaylist) {
        // Stores the given list itself, not a copy, so later changes by the caller show through
        // here.
        this.playlist = pPlaylist;
    }

    /**
     * Replaces the reference only; items and caches built from the old list keep their old
     * records.
     */
    public void setPlaylist(List<Record> playlist) {
        this.playlist = playlist;
    }

    public int getPlaylistSize() {
        return playlist.size();
    }

    /**
     * Indexes follow the current sort order, which activate() of a pos cloud plugin may change.
     */
    public Record getRecordAt(int i) {
        return playlist.get(i);
    }

    public List<Record> getPlaylist() {
        return playlist;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    // ---------------------------------------------------------------------
    // Private Variables
    // ---------------------------------------------------------------------
    /** Playlist Name */
    private String playlistName;

    /**
     * List storing all records. This list should be sorted according to the
     * order items are shown in the front.
     */
    private List<Record> playlist;

}
