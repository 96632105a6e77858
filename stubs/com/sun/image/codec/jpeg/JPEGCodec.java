/*
 * Replacement for the JDK's former com.sun.image.codec.jpeg, gone from the JDK: the decoding is
 * handed to javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.InputStream;

/**
 * Creates JPEG decoders.
 */
public class JPEGCodec
{
	public static JPEGImageDecoder createJPEGDecoder(InputStream pSource)
	{
		return new JPEGImageDecoder(pSource);
	}
}
