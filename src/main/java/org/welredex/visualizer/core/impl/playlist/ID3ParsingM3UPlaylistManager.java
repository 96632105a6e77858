package org.welredex.visualizer.core.impl.playlist;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.farng.mp3.MP3File;
import org.farng.mp3.TagException;
import org.farng.mp3.id3.AbstractID3;
import org.welredex.visualizer.core.exceptions.PlaylistParserException;
import org.welredex.visualizer.core.model.Record;

/**
 * A playlist manager that parses the given playlist
 * as M3U and tries to fill song information from 
 * ID3 metadata if present. 
 * 
 * <br/><br/>This class uses the 
 * {@link M3UPlaylistManager.parsePlaylistItem(File, String...)}
 * method for parsing an item of the list.  
 *  
 * 
 * @see M3UPlaylistManager#parsePlaylist(File)
 * @see AbstractPlaylistManager
 */
public class ID3ParsingM3UPlaylistManager extends M3UPlaylistManager
{
    private static final Log LOG = LogFactory.getLog(ID3ParsingM3UPlaylistManager.class);
    
    /**
     * Overrides the {#link M3UPlaylistManager.parsePlaylist(File)}
     * method to parse the actual item data with own parser. 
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
        
        String tCurrentLine = null;
        // Every line that names a track becomes a record, and ID3 reading is always requested.
        while ((tCurrentLine = tLineNumberReader.readLine()) != null)
        {
            // Blank lines and comment lines name no track.
            if (tCurrentLine.trim().length() == 0 || tCurrentLine.startsWith("#"))
            {
                continue;
            }
            Record tParsedRecord = 
                this.parsePlaylistItem(pPlaylistFile.getParentFile(), true, 
                        new String[] {tCurrentLine});
            
            tPlaylist.add(tParsedRecord);
        }
        
        tLineNumberReader.close();
       
        return tPlaylist;
    }

    /**
     * Parses an item via {@link M3UPlaylistManager#parsePlaylistItem(File, String...)}
     * and fills in all song metadata stored in the ID3 tags of its MP3 
     * file.  
     * 
     * @param pReferenceDirectory the directory to which any relative path information should point to. This is usually the directory of the processed M3U playlist file.
     * @param pReadFromID3Tags if set to true, do read ID3 tag information as early as possible to pass this information to the specific visualization.
     * @param pLinesToParse specifies the current track's M3U information as an array of 1 item: the path to the current mp3 file
     * @return a Record object representing track information accessible, for example, by {@link PlaylistManager#getRecordAt(int)} 
     * @see Record
     */
    protected Record parsePlaylistItem(final File pReferenceDirectory, 
            boolean pReadFromID3Tags,
            String... pLinesToParse)
    {
        
        Record tRecord = null;
        // With any other number of lines tRecord stays null, so ID3 reading must be requested only
        // together with exactly one line.
        if (pLinesToParse != null && pLinesToParse.length == 1)
        {
            String tAudioFilePath = pLinesToParse[0];
          
            // Give the chance to formats derived from this class to decide if 
            // they want to read metadata from the ID3 tags or extended #INF property lines
            // Anyway, we pass this information right through to the superclass
            tRecord = super.parsePlaylistItem(pReferenceDirectory, tAudioFilePath);
        }
            
        if (pReadFromID3Tags)
        {
            // Try to get the metadata from the ID3 tag of the MP3 file
            this.fillMetaDataFromId3Tags(tRecord);
        }

        return tRecord;
    }

    /**
     * Read as much as possible information from the track's ID3 tags and
     * stores that information in the given {@link Record} object for
     * later use.
     * 
     * @param pRecord a Record instance whose audio file defines the location of the mp3 file with ID3 tag information
     * @see Record
     */
    public void fillMetaDataFromId3Tags(final Record pRecord)
    {
        // If the file cannot be read, for example because it is missing, the record keeps its
        // path-derived values.
        File tAudioFile = pRecord.getAudioFile();
       
        // Only read the ID3 tags if the audio file is readable
        if (tAudioFile.canRead()) 
        {
            MP3File mp3File = null;
            try
            {
                // Open and tag errors are printed and leave mp3File null, so no exception leaves
                // this method and the record is left as it was.
                mp3File = new MP3File(tAudioFile);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (TagException e)
            {
                e.printStackTrace();
            }

            AbstractID3 tTag = null;
            
            if (mp3File != null) 
            {
                // Get ID3 tag only if present accordingly
                if (mp3File.hasID3v2Tag()) 
                {
                    LOG.info("Reading ID3v2 tags from " + tAudioFile);
                    tTag = mp3File.getID3v2Tag();
                }
                else if (mp3File.hasID3v1Tag()) 
                {
                    LOG.info("Reading ID3v1 tags from " + tAudioFile);
                    tTag = mp3File.getID3v1Tag();  
                }    
            }
            
            if (tTag != null) 
            {
                String tArtistName = tTag.getLeadArtist();
                String tSongTitle = tTag.getSongTitle();
                String tAlbumTitle = tTag.getAlbumTitle();
                String tSongGenre = tTag.getSongGenre();
                String tYearReleased = tTag.getYearReleased();

                // Set all data that could successfully be parsed
                if (tArtistName != null && tArtistName.length() > 0)
                {
                    pRecord.setArtistName(tArtistName);
                }
                if (tSongTitle != null && tSongTitle.length() > 0)
                {
                    pRecord.setSongTitle(tSongTitle);
                }
                if (tAlbumTitle != null && tAlbumTitle.length() > 0)
                {
                    pRecord.setAlbumTitle(tAlbumTitle);
                }
                if (tSongGenre != null && tSongGenre.length() > 0)
                {
                    pRecord.setSongGenre(tSongGenre);
                }
                if (tYearReleased != null && tYearReleased.length() > 0)
                {
                    try
                    {
                        // "1999" parses, while a value like "1999-05" throws, is logged, and
                        // leaves the year unset.
                        pRecord.setYearReleased(Integer.parseInt(tYearReleased));
                    }
                    catch (NumberFormatException e)
                    {
                        LOG.warn("MP3 File " + tAudioFile + " has invalid release year tag");
                    }
                }
            }
        }
    }
}
