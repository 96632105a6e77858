/*
 * Runs conf/iTunesToM3U.xsl through Saxon over a sample iTunes library. The stylesheet's main
 * output is a log, while the M3U files go into the directory passed as a parameter. The playlists
 * are then read back with ExtM3UPlaylistManager to check their order, artist, title and audio
 * path.
 */
package org.welredex.visualizer.core.impl.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.welredex.visualizer.core.model.Record;

import com.icl.saxon.TransformerFactoryImpl;

/**
 * The iTunes library turned into M3U playlists by conf/iTunesToM3U.xsl, as the visualizer
 * does it at start, and read back by ExtM3UPlaylistManager.
 */
public class ITunesToM3UStylesheetTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesOneReadableM3UPerLibraryPlaylistAndLogsIt() throws Exception
	{
		// The stylesheet is compiled once into templates, and a transformer is made from them.
		Transformer tTransformer = new TransformerFactoryImpl()
				.newTemplates(new StreamSource(new File("conf/iTunesToM3U.xsl"))).newTransformer();
		// The stylesheet writes its M3U files into this directory.
		tTransformer.setParameter("playlistDirectory", folder.getRoot().getAbsolutePath());
		File tLogFile = new File(folder.getRoot(), "iTunesLibraryParsing.log");
		// The result stream takes only the log; the playlists are written beside it.
		tTransformer.transform(new StreamSource(new File("src/test/resources/iTunesMusicLibrary.xml")),
				new StreamResult(tLogFile));

		String tLog = new String(Files.readAllBytes(tLogFile.toPath()), StandardCharsets.UTF_8);
		// The log is passed as the failure message, so it shows up when the check fails.
		assertTrue(tLog, tLog.contains("Library.m3u") && tLog.contains("Autumn.m3u"));

		// in playlist order; the track without a file location is left out
		List<Record> tLibrary = new ExtM3UPlaylistManager().parsePlaylist(new File(folder.getRoot(), "Library.m3u"));
		assertEquals(2, tLibrary.size());
		assertEquals("Dominance & Submission", tLibrary.get(0).getArtistName());
		assertEquals("You Should Be Sad", tLibrary.get(0).getSongTitle());
		assertEquals(new File("/Music/sad.mp3"), tLibrary.get(0).getAudioFile());
		assertEquals("Fink", tLibrary.get(1).getArtistName());
		assertEquals("November", tLibrary.get(1).getSongTitle());
		// The & in the folder name arrives as a plain character in the path.
		assertEquals(new File("/Music/Fink/Autumn & Winter/November.mp3"), tLibrary.get(1).getAudioFile());

		// The Autumn playlist holds one track.
		assertEquals(1, new ExtM3UPlaylistManager().parsePlaylist(new File(folder.getRoot(), "Autumn.m3u")).size());
	}
}
