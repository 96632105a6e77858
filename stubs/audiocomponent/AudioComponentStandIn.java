/*
 * Stand-in for the audio component, a turntable's time code reader and audio player: a device and
 * another program, which are not rebuilt here. It sends the visualizer a time code that the user
 * steers from standard input, and prints the /loadfile messages that the visualizer sends back.
 */
package audiocomponent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;

import de.sciss.net.OSCChannel;
import de.sciss.net.OSCListener;
import de.sciss.net.OSCMessage;
import de.sciss.net.OSCServer;

/**
 * Sends /welredex_timecode (signal power, velocity, absolute position, fraction played) to the
 * visualizer's listening port on this machine about 50 times a second, and listens on the sending
 * port (listening port + 1).
 * <p>
 * Standard input takes one command a line: <code>v &lt;velocity&gt;</code> (0 stops the
 * turntable), <code>p &lt;position 0..65536&gt;</code> (a jump), <code>f &lt;fraction played
 * 0..1&gt;</code> and <code>q</code> to quit.
 */
public class AudioComponentStandIn
{
	private static final float MAXIMUM_ABSOLUTE_POSITION = 65536f;
	/** at velocity 1 the position runs through one whole time code in 10 seconds */
	private static final float POSITION_UNITS_PER_MS = MAXIMUM_ABSOLUTE_POSITION / 10000f;
	private static final long SEND_INTERVAL_IN_MS = 20;

	/** the turntable runs at start, so the visualizer starts browsing */
	private static float velocity = 1f;
	private static float absolutePosition = 0f;
	private static float fractionPlayed = 0f;

	private static synchronized OSCMessage nextTimeCode()
	{
		absolutePosition = (absolutePosition + velocity * POSITION_UNITS_PER_MS * SEND_INTERVAL_IN_MS)
				% MAXIMUM_ABSOLUTE_POSITION;
		if (absolutePosition < 0)
		{
			absolutePosition += MAXIMUM_ABSOLUTE_POSITION;
		}
		return new OSCMessage("/welredex_timecode",
				new Object[] { 1f, velocity, absolutePosition, fractionPlayed });
	}

	private static synchronized void command(String pLine)
	{
		String[] tParts = pLine.trim().split("\\s+");
		try
		{
			float tValue = tParts.length == 2 ? Float.parseFloat(tParts[1]) : Float.NaN;
			if (tParts[0].equals("q"))
			{
				System.exit(0);
			}
			else if (tParts[0].equals("v") && !Float.isNaN(tValue))
			{
				velocity = tValue;
			}
			else if (tParts[0].equals("p") && !Float.isNaN(tValue))
			{
				absolutePosition = tValue % MAXIMUM_ABSOLUTE_POSITION;
			}
			else if (tParts[0].equals("f") && !Float.isNaN(tValue))
			{
				fractionPlayed = tValue;
			}
			else
			{
				System.out.println("commands: v <velocity>, p <position 0..65536>, f <fraction played 0..1>, q");
			}
		}
		catch (NumberFormatException e)
		{
			System.out.println("not a number: " + tParts[1]);
		}
	}

	public static void main(String[] pArgs) throws IOException
	{
		int tListeningPort = pArgs.length > 0 ? Integer.parseInt(pArgs[0]) : 3001;
		final SocketAddress tVisualizerAddress = new InetSocketAddress(InetAddress.getLoopbackAddress(),
				tListeningPort);
		final OSCServer tServer = OSCServer.newUsing(OSCChannel.UDP, new InetSocketAddress(tListeningPort + 1));
		tServer.addOSCListener(new OSCListener() {
			public void messageReceived(OSCMessage pMessage, SocketAddress pSender, long pTime)
			{
				StringBuilder tLine = new StringBuilder(pMessage.getName());
				for (int i = 0; i < pMessage.getArgCount(); i++)
				{
					tLine.append(' ').append(pMessage.getArg(i));
				}
				System.out.println(tLine);
			}
		});
		tServer.start();
		System.out.println("Sending time code to port " + tListeningPort + ", listening on port "
				+ (tListeningPort + 1) + ".");

		new Thread("time code sender") {
			public void run()
			{
				while (true)
				{
					try
					{
						tServer.send(nextTimeCode(), tVisualizerAddress);
						Thread.sleep(SEND_INTERVAL_IN_MS);
					}
					catch (Exception e)
					{
						e.printStackTrace();
						return;
					}
				}
			}
		}.start();

		BufferedReader tInput = new BufferedReader(new InputStreamReader(System.in));
		String tLine;
		while ((tLine = tInput.readLine()) != null)
		{
			if (tLine.trim().length() > 0)
			{
				command(tLine);
			}
		}
	}
}
