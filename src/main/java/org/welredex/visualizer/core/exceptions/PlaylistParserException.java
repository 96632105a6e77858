/*
 * Checked exception base type that carries a message describing a playlist parsing failure.
 */
package org.welredex.visualizer.core.exceptions;

public class PlaylistParserException extends Exception
{

	private static final long serialVersionUID = 1L;

	public PlaylistParserException(String pMessage)
	{
		super(pMessage);
	}

}
