package org.welredex.visualizer.core.impl.playlist;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.List;

import org.welredex.visualizer.core.exceptions.PlaylistParserException;
import org.welredex.visualizer.core.model.Record;

/**
 * A playlist manager that parses the given playlist
 * as M3U (or M3U with Extension, so the name) and 
 * tries to fill song information from the #EXTINF
 * metadata if present as well as from ID3 metadata.
 * 
 * <br/><br/>This class overrides and uses the 
 * {@link ID3ParsingM3UPlaylistManager.parsePlaylistItem(File, boolean, String...)}
 * method for parsing a playlist as valid #EXTM3U but 
 * also embeds its own parser based on the extended M3U
 * syntax.
 *  
 * <br/><br/>An M3U playlist like this one below can be 
 *  processed among others:<br/>   
 *     <br/>     #EXTM3U
 *     <br/>     #EXTINF:89,Dominance & Submission - You Should Be Sad.mp3
 *     <br/>     /Music/Dominance & Submission - You Should Be Sad.mp3
 *     <br/>     #EXTINF:106,Fink - November.mp3
 *     <br/>     /Music/Compilations/Fink - November.mp3
 * <br/>
 * 
 * @see AbstractPlaylistManager
 */
public class ExtM3UPlaylistManager extends ID3ParsingM3UPlaylistManager
{
    /**
     * Whether the playlist file is rewritten in #EXTM3U format
     * after parsing when the default constructor is used.
     */
    public static final boolean UPDATE_PLAYLIST_FILE_BY_DEFAULT = false;
    
    /**
     * If set to true, ID3 tags are being read even if they may not be necessary 
     * for visualization. 
     */
    public static final boolean ALWAYS_READ_FROM_ID3_TAGS = true;
    
    private static final String EXTM3U_HEADER = "#EXTM3U";

    private static final String EXTINF_HEADER = "#EXTINF:";

    /**
     * Removes "#EXTINF:", any minus signs, the digits and the comma. "#EXTINF:89,Fink -
     * November.mp3" becomes "Fink - November.mp3", and "#EXTINF:-1," is stripped too. A duration
     * with a decimal point does not match, so its prefix stays.
     */
    private static final String EXTINF_PREFIX_REGEX = "#EXTINF:-*(\\d)+,";
    
    /**
     * split treats this as a regular expression; it has no special characters. A title containing
     * " - " twice yields three parts and is ignored.
     */
    private static final String SPLIT_ARTIST_AND_SONG_REGEX = " - ";

    boolean playlistUpdateEnabled;
    


    /**
     * Creates a new instance of ExtM3UPlaylistManager. Uses the 
     * {#link ID3ParsingM3UPlaylistManager.parsePlaylistItem} for reading
     * metadata from an M3U list or the id3 tags. 
     */
    public ExtM3UPlaylistManager()
    {
        this(UPDATE_PLAYLIST_FILE_BY_DEFAULT);
    }
    
    /**
     * Allows turning on of playlist update/rewrite. Per default, this options is switched off.
     * This is, so for not re-writing an entire playlist by accident.
     * 
     * @param pPlaylistUpdateEnabled if set to true, specifies if the playlist should be updated with distributively read inf metadata
     */
    public ExtM3UPlaylistManager(final boolean pPlaylistUpdateEnabled)
    {
        this.playlistUpdateEnabled = pPlaylistUpdateEnabled;
    }
    
    /**
     * Overrides the {#link ID3ParsingM3UPlaylistManager.parsePlaylist(File)}
     * method to parse the #EXTINF labels along with the 
     * actual item data using its own parser. 
     * 
     * @param pPlaylistFile the playlist file to be read or detected by reading extended metadata
     * @return a list storing track data objects to be managed by top-level classes
     * @throws FileNotFoundException if the playlist file cannot be read.
     * @throws IOException if the playlist file cannot be read. 
     * @throws PlaylistParserException if an error occurs while constructing the record object. Not currently thrown. 
     */
    @Override
    public List<Record> parsePlaylist(final File pPlaylistFile) 
        throws FileNotFoundException, IOException, PlaylistParserException
    {
        // Remember this playlist's name
        this.setPlaylistName(pPlaylistFile.getName());

        List<Record> tPlaylist = new ArrayList<Record>();
        LineNumberReader tLineNumberReader = new LineNumberReader(new FileReader(pPlaylistFile));
        
        // Skip leading blank lines and comment lines other
        // than the #EXTM3U header
        String tCurrentLine = tLineNumberReader.readLine();
        // Stops at the #EXTM3U header or at the first line that is neither blank nor a comment.
        // The header must match exactly, so trailing whitespace after it is not recognised.
        while (tCurrentLine != null &&
                ((tCurrentLine.startsWith("#") && 
                    !tCurrentLine.equals(EXTM3U_HEADER)) || 
                        tCurrentLine.trim().length() == 0))
        {
            tCurrentLine = tLineNumberReader.readLine();
        } 

        // It seems we hit the #EXTM3U playlist header. Let's 
        // process the format then.
        if (tCurrentLine != null && tCurrentLine.equals(EXTM3U_HEADER))
        {
            // Every remaining line that names a track produces one entry; blank lines and comment
            // lines other than #EXTINF are skipped.
            while ((tCurrentLine = tLineNumberReader.readLine()) != null)
            {
                Record tParsedRecord = null;
                
                if (tCurrentLine.startsWith(EXTINF_HEADER))
                {
                    // now parse the following line which is
                    // supposed to be the path to the actual 
                    // audio file on hard disk ...
                    String tSubsequentLine = tLineNumberReader.readLine();
                    
                    tParsedRecord = 
                        this.parsePlaylistItem(pPlaylistFile.getParentFile(), 
                                ALWAYS_READ_FROM_ID3_TAGS, new String[] {tCurrentLine, tSubsequentLine});
                } 
                else if (tCurrentLine.trim().length() == 0 || tCurrentLine.startsWith("#"))
                {
                    continue;
                }
                else
                {
                    // Called on super directly because a single line carries no #EXTINF data to
                    // apply.
                    tParsedRecord = 
                        super.parsePlaylistItem(pPlaylistFile.getParentFile(), 
                                ALWAYS_READ_FROM_ID3_TAGS, new String[] {tCurrentLine});
                }

                tPlaylist.add(tParsedRecord);
            }    
        }
        else
        {
            // Without the header, the whole file is reparsed from the start as plain M3U with ID3
            // reading, and the list built so far is replaced.
            tPlaylist = super.parsePlaylist(pPlaylistFile);
        }
        
        tLineNumberReader.close();


        // Rewrite the playlist file in #EXTM3U format if enabled
        if (this.playlistUpdateEnabled) 
        {
            // append=false truncates the file. This runs only after the whole list is in memory
            // and the reader is closed, so parsing has already finished with the old contents.
            FileWriter tFileWriter = new FileWriter(pPlaylistFile, false);
            // Lines are always ended with "\n", regardless of platform.
            tFileWriter.write((EXTM3U_HEADER + "\n").toCharArray());
            for (Record tRecord : tPlaylist)
            {
                tFileWriter.write((tRecord.toM3uExtInfString() + "\n").toCharArray());
            }
            tFileWriter.flush();
            tFileWriter.close();
        }

        
        return tPlaylist;
    }

    /**
     * Overrides the {#link ID3ParsingM3UPlaylistManager.parsePlaylistItem(File, boolean, String ...)}
     * method to fill in the metadata of the #EXTINF line while 
     * parsing an item of the previously read-in array of tracks.  
     * <br/>
     * <br/>Please note that the parsing of the #EXTINF line, if available
     * for a given track, will be done here.
     * 
     * @param pReferenceDirectory the directory to which any relative path information should point to. This is usually the directory of the processed m3u playlist file.
     * @param pReadFromId3Tags if set to true, ID3 tags are read as well; information from the #EXTINF line takes precedence over them
     * @param pLinesToParse specifies the current track's M3U information as an array of 2 items: the first one being the #EXTINF line and the second one being the path to the current mp3 file
     * @return a Record object representing track information accessible, for example, by {@link PlaylistManager#getRecordAt(int)} 
     * @see Record
     */
    @Override
    protected Record parsePlaylistItem(final File pReferenceDirectory, 
            boolean pReadFromId3Tags,
            String... pLinesToParse)
    {
        
        Record tRecord = null;
      
        // Only the two-line form carries an #EXTINF line. Any other shape goes to the ID3 parser
        // unchanged.
        if (pLinesToParse != null && pLinesToParse.length == 2)
        {
            String tExtInfMetaData = pLinesToParse[0];
            // The path is parsed first, with ID3 reading, and the #EXTINF values are applied
            // afterwards, so #EXTINF wins for artist and title.
            String tAudioFilePath = pLinesToParse[1];
          
            // Give the chance to formats derived from this class to decide if 
            // they want to read metadata from the ID3 tags or extended #INF property lines
            // Anyway, we pass this information right through to the superclass
            tRecord = super.parsePlaylistItem(pReferenceDirectory, pReadFromId3Tags, new String[] {tAudioFilePath});
            
            // Now, get the metadata from the #EXTINF label
            this.fillMetaDataFromExtInf(tRecord, tExtInfMetaData);
        }
        else
        {
            tRecord = super.parsePlaylistItem(pReferenceDirectory, pReadFromId3Tags, pLinesToParse);
        }

        return tRecord;
    }

    /**
     * Artist and title are set only when the stripped text splits into exactly two non-empty
     * parts. Otherwise the values already taken from the path or ID3 tags remain. "Fink -
     * November.mp3" gives artist "Fink" and title "November.mp3", with the extension kept.
     */
    private void fillMetaDataFromExtInf(final Record pRecord, final String pExtInfMetaData)
    {
        // We assume it's empty first ...
        String tArtistName = "";
        String tSongTitle = "";
        
        // Strip the "#EXTINF:<duration>," prefix
        String tHeaderLessMetaData = pExtInfMetaData.replaceFirst(EXTINF_PREFIX_REGEX, "");
        String [] tArtistAndSong = tHeaderLessMetaData.split(SPLIT_ARTIST_AND_SONG_REGEX);
        if (tArtistAndSong.length == 2)
        {
            tArtistName = tArtistAndSong[0];
            tSongTitle = tArtistAndSong[1];            
        }

        // Set all data that could successfully be parsed
        if (tArtistName != null && tArtistName.length() > 0)
        {
            pRecord.setArtistName(tArtistName);
        }
        if (tSongTitle != null && tSongTitle.length() > 0)
        {
            pRecord.setSongTitle(tSongTitle);
        }
    }
}
