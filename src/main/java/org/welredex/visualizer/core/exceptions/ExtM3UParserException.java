/*
 * Checked exception signalling a failure while parsing an extended M3U playlist.
 */
package org.welredex.visualizer.core.exceptions;

public class ExtM3UParserException extends PlaylistParserException
{

	private static final long serialVersionUID = 1L;

	public ExtM3UParserException(String pMessage)
	{
		super(pMessage);
	}

}
