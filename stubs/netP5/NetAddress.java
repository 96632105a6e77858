/*
 * Replacement for the netP5 library, which no registry here serves: only the members this program
 * calls.
 */
package netP5;

import java.net.InetSocketAddress;

/**
 * A host and UDP port to send OSC messages to.
 */
public class NetAddress
{
	private InetSocketAddress socketAddress;

	public NetAddress(String pHost, int pPort)
	{
		socketAddress = new InetSocketAddress(pHost, pPort);
	}

	public InetSocketAddress socketAddress()
	{
		return socketAddress;
	}
}
