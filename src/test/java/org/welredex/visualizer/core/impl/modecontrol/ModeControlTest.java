/*
 * Drives the mode controllers and DefaultModeControlSwitcher with one shared MsPinkyTimeCode over
 * a twelve-record playlist. setUp loads the configuration, builds the playlist and fills an item
 * manager sized by the configured item count, and init hands each controller these with no applet
 * and no texture cache. Each test sets a position, calls timeCodeUpdated and then asserts the
 * selected item, the record each item holds, or which controller is active. The timed transitions
 * rely on real sleeps just past their thresholds. The playback test binds a UDP socket to catch
 * the OSC messages meant for the audio component.
 */
package org.welredex.visualizer.core.impl.modecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.welredex.visualizer.core.api.configuration.Configuration;
import org.welredex.visualizer.core.api.modecontrol.ModeController;
import org.welredex.visualizer.core.api.playlist.ItemManager;
import org.welredex.visualizer.core.impl.playlist.DefaultItemManager;
import org.welredex.visualizer.core.impl.playlist.ExtM3UPlaylistManager;
import org.welredex.visualizer.core.impl.timecode.OscReceivingTimeCodePublisher;
import org.welredex.visualizer.core.model.MsPinkyTimeCode;
import org.welredex.visualizer.core.model.Record;
import org.welredex.visualizer.core.model.TimeCode;

import de.sciss.net.OSCMessage;
import de.sciss.net.OSCPacket;
import oscP5.OscP5;

/**
 * Browsing, the mode cycle, playback. Twelve records on five items: an item
 * step is 65536 / 12 positions, and half a turn of the ring lies at position 13653.
 */
public class ModeControlTest
{
	private Configuration cfg;
	private ExtM3UPlaylistManager playlistManager;
	private ItemManager itemManager;
	/**
	 * JUnit builds a new test instance for each test method, so every test starts from a fresh
	 * time code that is reused for all of that test's updates.
	 */
	private TimeCode timeCode = new MsPinkyTimeCode();

	@Before
	public void setUp() throws Exception
	{
		cfg = new Configuration();
		// The expected selections and record indexes below depend on the item count this file
		// gives.
		cfg.loadFromFile(new File("conf/welredex.properties"));
		List<Record> tPlaylist = new ArrayList<Record>();
		for (int i = 0; i < 12; i++)
		{
			// These files are never created: records are told apart by their index, and the
			// playback test compares only the path.
			tPlaylist.add(new Record(new File("record" + i + ".mp3"), new File("record" + i + ".jpg")));
		}
		playlistManager = new ExtM3UPlaylistManager();
		playlistManager.setPlaylist(tPlaylist);
		itemManager = new DefaultItemManager(cfg.getItemCount());
		// Called after setPlaylist, so that the items are filled from the twelve records.
		itemManager.initializeItems(playlistManager);
	}

	private <T extends ModeController> T init(T pController)
	{
		// The applet and the texture cache stay null because these tests exercise time code
		// handling and selection, not drawing.
		pController.init(null, cfg, itemManager, playlistManager, null);
		return pController;
	}

	private int recordIndexOfItem(int pItemIndex)
	{
		// indexOf matches the item's record against the playlist and gives -1 if the record is not
		// in it.
		return playlistManager.getPlaylist().indexOf(itemManager.getItemAt(pItemIndex).getRecord());
	}

	@Test
	public void browsingMovesSelectionLoadsNextRecordAndReloadsAllAfterJump()
	{
		DefaultBrowsingController tBrowsing = init(new DefaultBrowsingController());
		// Eleven updates in steps of 580 give browsing a continuous motion instead of a jump; 5800
		// / (65536 / 12) ≈ 1.06 record steps, which is about 0.21 of the five-item ring.
		for (float tPosition = 0; tPosition <= 5800; tPosition += 580)
		{
			timeCode.setAbsolutePosition(tPosition);
			tBrowsing.timeCodeUpdated(timeCode);
		}
		// rotation 0.21: the selected item is 1 + 2, the next item 0 gets record 1 + 4
		assertEquals(3, itemManager.getSelectedItemIndex());
		assertTrue(itemManager.getItemAt(3).isSelected());
		// Item 0 follows the selected item 3 around the ring and holds record 1 + 4 = 5.
		assertEquals(5, recordIndexOfItem(0));
		assertEquals(1, recordIndexOfItem(1));

		// a jump to position 40000 (record 7): next item 1 gets record 7 + 4, the others follow
		timeCode.setAbsolutePosition(40000);
		tBrowsing.timeCodeUpdated(timeCode);
		// 40000 / (65536 / 12) ≈ 7.3, so the position lies on record 7.
		assertEquals(4, itemManager.getSelectedItemIndex());
		// From item 1 onward the records run 11, 0, 1, 2, wrapping modulo twelve, and item 0 ends
		// the ring with 3.
		int[] tExpectedRecords = { 3, 11, 0, 1, 2 };
		for (int i = 0; i < tExpectedRecords.length; i++)
		{
			assertEquals(tExpectedRecords[i], recordIndexOfItem(i));
		}
	}

	@Test
	public void switcherCyclesBrowsingSelectingPlaybackDeselecting() throws Exception
	{
		DefaultModeControlSwitcher tSwitcher = new DefaultModeControlSwitcher();
		// The order in which controllers are added is the order of the cycle.
		ModeController[] tControllers = { init(new DefaultBrowsingController()), init(new GrowingSelectingController()),
				init(new DefaultPlaybackController()), init(new FlippingDeselectingController()) };
		for (ModeController tController : tControllers)
		{
			tSwitcher.addModeController(tController);
		}

		timeCode.setAbsolutePosition(0);
		tSwitcher.timeCodeUpdated(timeCode);
		// Only the active controller, which is the first one added, receives the time code; the
		// selecting controller is never handed it.
		assertSame(timeCode, ((DefaultBrowsingController) tControllers[0]).getTimeCode());
		assertNull(((GrowingSelectingController) tControllers[1]).getTimeCode());

		// the selection unchanged for over 1.5 s: selecting
		Thread.sleep(1600);
		// The second update at an unchanged position is what lets the switcher notice the idle
		// time and move on.
		tSwitcher.timeCodeUpdated(timeCode);
		assertSame(tControllers[1], tSwitcher.getActiveModeController());
		// a selection change while selecting: back to browsing
		timeCode.setAbsolutePosition(5800);
		// 5800 moves the selection by one item, which counts as a selection change.
		tSwitcher.timeCodeUpdated(timeCode);
		assertSame(tControllers[0], tSwitcher.getActiveModeController());

		// This update restarts the idle time in browsing; each of the two 1.6 s waits then moves
		// one step, first to selecting and then to playback.
		tSwitcher.timeCodeUpdated(timeCode);
		Thread.sleep(1600);
		tSwitcher.timeCodeUpdated(timeCode);
		Thread.sleep(1600);
		tSwitcher.timeCodeUpdated(timeCode);
		assertSame(tControllers[2], tSwitcher.getActiveModeController());

		// playback held near half a turn for over 2 s: deselecting, then browsing again
		timeCode.setAbsolutePosition(13653);
		// The first update at this position starts the hold, and the update 2.1 s later exceeds
		// it.
		tSwitcher.timeCodeUpdated(timeCode);
		Thread.sleep(2100);
		tSwitcher.timeCodeUpdated(timeCode);
		assertSame(tControllers[3], tSwitcher.getActiveModeController());
		Thread.sleep(1600);
		// After another 1.6 s in deselecting, control goes back to browsing.
		tSwitcher.timeCodeUpdated(timeCode);
		assertSame(tControllers[0], tSwitcher.getActiveModeController());
	}

	@Test
	public void removingAControllerHandsTheTimeCodeToTheRemainingOne()
	{
		DefaultModeControlSwitcher tSwitcher = new DefaultModeControlSwitcher();
		DefaultBrowsingController tFirst = init(new DefaultBrowsingController());
		DefaultBrowsingController tSecond = init(new DefaultBrowsingController());
		tSwitcher.addModeController(tFirst);
		tSwitcher.addModeController(tSecond);
		// The first controller added would have been active; removing it makes the second one
		// active.
		tSwitcher.removeModeController(tFirst);

		timeCode.setAbsolutePosition(0);
		tSwitcher.timeCodeUpdated(timeCode);
		// The time code reaches only the remaining controller.
		assertSame(timeCode, tSecond.getTimeCode());
		assertNull(tFirst.getTimeCode());
	}

	@Test
	public void removingControllersKeepsTheActiveOneOrHandsOnToTheNext()
	{
		DefaultModeControlSwitcher tSwitcher = new DefaultModeControlSwitcher();
		DefaultBrowsingController[] tControllers = { init(new DefaultBrowsingController()),
				init(new DefaultBrowsingController()), init(new DefaultBrowsingController()) };
		for (DefaultBrowsingController tController : tControllers)
		{
			tSwitcher.addModeController(tController);
		}
		tSwitcher.modeChanged(1);
		// Each modeChanged(1) moves one step forward in the cycle, so the third controller is now
		// active.
		tSwitcher.modeChanged(1);

		// a controller before the active one goes: the active one stays, and the cycle goes on
		tSwitcher.removeModeController(tControllers[0]);
		assertSame(tControllers[2], tSwitcher.getActiveModeController());
		// The cycle left is the second and third controllers, so one step from the third wraps
		// around to the second.
		tSwitcher.modeChanged(1);
		assertSame(tControllers[1], tSwitcher.getActiveModeController());

		// the active one goes: the next takes over and gets the time code
		tSwitcher.addModeController(tControllers[0]);
		tSwitcher.removeModeController(tControllers[1]);
		assertSame(tControllers[2], tSwitcher.getActiveModeController());
		tSwitcher.timeCodeUpdated(timeCode);
		assertSame(timeCode, tControllers[2].getTimeCode());
		// The first controller never becomes active again, so it never sees the time code.
		assertNull(tControllers[0].getTimeCode());
	}

	private static OSCMessage receive(DatagramSocket pSocket) throws Exception
	{
		// The read blocks until a packet arrives or the socket's timeout throws.
		DatagramPacket tPacket = new DatagramPacket(new byte[1024], 1024);
		pSocket.receive(tPacket);
		// Only the received length is decoded, and the cast expects a single message rather than a
		// bundle.
		return (OSCMessage) OSCPacket.decode(ByteBuffer.wrap(tPacket.getData(), 0, tPacket.getLength()));
	}

	@Test
	public void playbackSendsLoadfileOnActivationAndNoneOnLeaving() throws Exception
	{
		// Bound to a free loopback port, with a 5 s timeout so that a missing message fails the
		// test instead of hanging it.
		DatagramSocket tAudioComponent = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		tAudioComponent.setSoTimeout(5000);
		DatagramSocket tProbe = new DatagramSocket(0);
		int tListeningPort = tProbe.getLocalPort();
		// The probe only finds a free port and is then closed, so that OscP5 can bind that port.
		tProbe.close();
		// The playback controller sends its OSC messages to this port, where the test socket waits
		// for them.
		cfg.setSendingPort(tAudioComponent.getLocalPort());
		DefaultPlaybackController tPlayback = init(new DefaultPlaybackController());
		// OscP5 takes a listener object and a port; the publisher serves as the listener.
		tPlayback.setOscServer(new OscP5(new OscReceivingTimeCodePublisher(timeCode, 5, 12, 1f), tListeningPort));
		// After setUp, item 2 holds record 2, so the /loadfile message must name record2.mp3.
		itemManager.setSelectedItemIndex(2);

		tPlayback.activate();
		OSCMessage tMessage = receive(tAudioComponent);
		assertEquals("/loadfile", tMessage.getName());
		// The first argument is the audio file's absolute path.
		assertEquals(new File("record2.mp3").getAbsolutePath(), tMessage.getArg(0));

		// Holding half a turn for longer than 2 s makes playback leave, and leaving sends "none"
		// as the file.
		timeCode.setAbsolutePosition(13653);
		tPlayback.timeCodeUpdated(timeCode);
		Thread.sleep(2100);
		tPlayback.timeCodeUpdated(timeCode);
		assertEquals("none", receive(tAudioComponent).getArg(0));
		tAudioComponent.close();
	}
}
