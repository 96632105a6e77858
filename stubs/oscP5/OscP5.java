/*
 * Replacement for the oscP5 library, which no registry here serves: only the members this program
 * calls. The OSC encoding and the UDP transport are handed to de.sciss:netutil.
 */
package oscP5;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;

import netP5.NetAddress;

import de.sciss.net.OSCChannel;
import de.sciss.net.OSCListener;
import de.sciss.net.OSCServer;

/**
 * An OSC server on one UDP port: it hands every incoming message to its parent and sends messages
 * from the same port.
 */
public class OscP5
{
	private OSCServer server;

	/**
	 * Starts listening on the given UDP port of every interface.
	 * 
	 * @param pParent receives each incoming message through oscEvent
	 * @param pListeningPort the UDP port to listen on
	 */
	public OscP5(final OscEventListener pParent, int pListeningPort)
	{
		try
		{
			server = OSCServer.newUsing(OSCChannel.UDP, new InetSocketAddress(pListeningPort));
			server.addOSCListener(new OSCListener() {
				public void messageReceived(de.sciss.net.OSCMessage pMessage, SocketAddress pSender, long pTime)
				{
					Object[] tArguments = new Object[pMessage.getArgCount()];
					for (int i = 0; i < tArguments.length; i++)
					{
						tArguments[i] = pMessage.getArg(i);
					}
					pParent.oscEvent(new OscMessage(pMessage.getName(), tArguments));
				}
			});
			server.start();
		}
		catch (IOException e)
		{
			throw new IllegalStateException("Cannot listen for OSC messages on UDP port " + pListeningPort, e);
		}
	}

	/**
	 * Sends one message to the given address.
	 */
	public void send(OscMessage pMessage, NetAddress pAddress)
	{
		try
		{
			server.send(new de.sciss.net.OSCMessage(pMessage.addrPattern(), pMessage.arguments()),
					pAddress.socketAddress());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
