/*
 * Replacement for the oscP5 library, which no registry here serves: only the members this program
 * calls.
 */
package oscP5;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An OSC message: an address pattern and its arguments (floats arrive as Float).
 */
public class OscMessage
{
	private String addrPattern;
	private List<Object> arguments;

	public OscMessage(String pAddrPattern)
	{
		this(pAddrPattern, new Object[0]);
	}

	OscMessage(String pAddrPattern, Object[] pArguments)
	{
		addrPattern = pAddrPattern;
		arguments = new ArrayList<Object>(Arrays.asList(pArguments));
	}

	public void add(String pArgument)
	{
		arguments.add(pArgument);
	}

	public String addrPattern()
	{
		return addrPattern;
	}

	public Object[] arguments()
	{
		return arguments.toArray();
	}
}
