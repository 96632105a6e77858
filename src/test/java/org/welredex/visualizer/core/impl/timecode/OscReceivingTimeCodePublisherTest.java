/*
 * Sends OSC messages over loopback to an OscP5 server on a free port and checks what
 * OscReceivingTimeCodePublisher passes to its listener. The listener copies velocity, fraction
 * played and absolute position into a blocking queue, because it runs on OscP5's receiving thread
 * while the test waits with a timed poll. The joint /welredex_timecode message is checked, then a
 * malformed one together with a legacy velocity message.
 */
package org.welredex.visualizer.core.impl.timecode;

import static org.junit.Assert.assertEquals;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.welredex.visualizer.core.model.MsPinkyTimeCode;
import org.welredex.visualizer.core.model.TimeCode;

import de.sciss.net.OSCMessage;
import oscP5.OscP5;

/**
 * Time code over OSC on the listening port.
 */
public class OscReceivingTimeCodePublisherTest
{
	private static void send(int pPort, String pAddress, Object... pArguments) throws Exception
	{
		ByteBuffer tBuffer = ByteBuffer.allocate(1024);
		// After encoding, the buffer's position is the message length, and only that many bytes
		// are sent.
		new OSCMessage(pAddress, pArguments).encode(tBuffer);
		DatagramSocket tSocket = new DatagramSocket();
		tSocket.send(new DatagramPacket(tBuffer.array(), tBuffer.position(), InetAddress.getLoopbackAddress(), pPort));
		tSocket.close();
	}

	@Test
	public void publishesJointAndLegacyTimeCodeMessages() throws Exception
	{
		OscReceivingTimeCodePublisher tPublisher = new OscReceivingTimeCodePublisher(new MsPinkyTimeCode(), 5, 10, 1f);
		final BlockingQueue<float[]> tPublished = new LinkedBlockingQueue<float[]>();
		// The values are copied at once, since the same time code object is published again on the
		// next message.
		tPublisher.setTimeCodeListener((TimeCode pTimeCode) -> tPublished
				.add(new float[] { pTimeCode.getVelocity(), pTimeCode.getFractionPlayed(), pTimeCode.getAbsolutePosition() }));
		DatagramSocket tProbe = new DatagramSocket(0);
		// The probe only finds a free port and is then closed, so that OscP5 can bind it.
		int tPort = tProbe.getLocalPort();
		tProbe.close();
		new OscP5(tPublisher, tPort);

		// The arguments are signal power, velocity, absolute position and fraction played.
		send(tPort, "/welredex_timecode", 1f, 0.5f, 1000f, 0.25f);
		// poll gives null after 5 s, and indexing into null then fails the test.
		float[] tTimeCode = tPublished.poll(5, TimeUnit.SECONDS);
		assertEquals(0.5f, tTimeCode[0], 0f);
		assertEquals(0.25f, tTimeCode[1], 0f);
		// the first position is taken as it is, not extrapolated from no earlier time
		assertEquals(1000f, tTimeCode[2], 0f);

		// a joint message with a non-float argument is ignored; the legacy one still counts
		send(tPort, "/welredex_timecode", 1f, "fast", 1000f, 0.25f);
		send(tPort, "/welredex_velocity", -2f);
		tTimeCode = tPublished.poll(5, TimeUnit.SECONDS);
		// Only the legacy velocity message is published; the fraction played stays at 0.25 from
		// before.
		assertEquals(-2f, tTimeCode[0], 0f);
		assertEquals(0.25f, tTimeCode[1], 0f);
		// The malformed joint message added nothing to the queue.
		assertEquals(0, tPublished.size());
	}
}
