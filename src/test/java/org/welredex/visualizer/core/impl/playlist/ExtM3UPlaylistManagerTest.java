/*
 * Parses M3U playlists from a temporary folder: an #EXTM3U file, where artist and title come from
 * #EXTINF text split at " - ", and a plain file, where they come from the ID3v1 tag and the file
 * is then rewritten as #EXTM3U. silentMp3File gives the other playlist tests an audio file that a
 * tag can be added to.
 */
package org.welredex.visualizer.core.impl.playlist;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.farng.mp3.MP3File;
import org.farng.mp3.id3.ID3v1;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.welredex.visualizer.core.model.Record;

/**
 * Playlist parsing and the #EXTM3U rewrite.
 */
public class ExtM3UPlaylistManagerTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File writePlaylist(String pName, String pContent) throws Exception
	{
		File tPlaylistFile = new File(folder.getRoot(), pName);
		// Written as UTF-8, the same charset the rewrite is read back with.
		Files.write(tPlaylistFile.toPath(), pContent.getBytes(StandardCharsets.UTF_8));
		return tPlaylistFile;
	}

	/**
	 * Writes silent MPEG-1 layer III frames into the file, for a tag to be added.
	 */
	static MP3File silentMp3File(File pFile, int pFrameCount) throws Exception
	{
		byte[] tFrame = new byte[417];
		// Only the first three bytes are set, as the frame header; the rest of each frame stays
		// zero.
		tFrame[0] = (byte) 0xFF;
		tFrame[1] = (byte) 0xFB;
		tFrame[2] = (byte) 0x90;
		FileOutputStream tOut = new FileOutputStream(pFile);
		for (int i = 0; i < pFrameCount; i++)
		{
			tOut.write(tFrame);
		}
		// The stream is closed before MP3File reads the file.
		tOut.close();
		return new MP3File(pFile);
	}

	@Test
	public void parsesExtInfAndResolvesRelativePathAndArtwork() throws Exception
	{
		File tMusicDirectory = folder.newFolder("music");
		File tArtworkFile = new File(tMusicDirectory, "november.jpg");
		tArtworkFile.createNewFile();
		// The second entry's #EXTINF text has no " - ".
		File tPlaylistFile = writePlaylist("list.m3u",
				"#EXTM3U\n#EXTINF:89,Fink - November\nmusic/november.mp3\n#EXTINF:12,No separator\nmusic/other.mp3\n");

		List<Record> tPlaylist = new ExtM3UPlaylistManager().parsePlaylist(tPlaylistFile);

		assertEquals(2, tPlaylist.size());
		Record tRecord = tPlaylist.get(0);
		assertEquals("Fink", tRecord.getArtistName());
		assertEquals("November", tRecord.getSongTitle());
		// The relative path is resolved against the playlist's directory.
		assertEquals(new File(tMusicDirectory, "november.mp3"), tRecord.getAudioFile());
		// A .jpg with the same base name beside the audio file is taken as its artwork.
		assertEquals(tArtworkFile, tRecord.getArtworkFile());
		// without " - " the #EXTINF text is not used: the file name stays the artist
		assertEquals("other.mp3", tPlaylist.get(1).getArtistName());
	}

	@Test
	public void readsId3TagOfPlainM3UAndRewritesItAsExtM3U() throws Exception
	{
		File tAudioFile = folder.newFile("song.mp3");
		MP3File tMp3File = silentMp3File(tAudioFile, 3);
		ID3v1 tTag = new ID3v1();
		tTag.setArtist("Ann");
		tTag.setTitle("Song");
		tTag.setYear("1999");
		tMp3File.setID3v1Tag(tTag);
		tMp3File.save();
		// A plain M3U with no header and a relative path.
		File tPlaylistFile = writePlaylist("plain.m3u", "song.mp3\n");

		// With true, the manager rewrites the parsed playlist as #EXTM3U, which the last assertion
		// checks.
		List<Record> tPlaylist = new ExtM3UPlaylistManager(true).parsePlaylist(tPlaylistFile);

		Record tRecord = tPlaylist.get(0);
		assertEquals("Ann", tRecord.getArtistName());
		assertEquals("Song", tRecord.getSongTitle());
		assertEquals(1999, tRecord.getYearReleased());
		// The rewrite gives a duration of -1, joins artist and title with " - ", writes the
		// absolute audio path and ends lines with \n.
		assertEquals("#EXTM3U\n#EXTINF:-1,Ann - Song\n" + tAudioFile.getAbsolutePath() + "\n",
				new String(Files.readAllBytes(tPlaylistFile.toPath()), StandardCharsets.UTF_8));
	}
}
