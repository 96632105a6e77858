/*
 * Replacement for the JDK's former com.sun.image.codec.jpeg, gone from the JDK: the decoding is
 * handed to javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Decodes the JPEG image of one stream.
 */
public class JPEGImageDecoder
{
	private InputStream source;

	JPEGImageDecoder(InputStream pSource)
	{
		source = pSource;
	}

	public BufferedImage decodeAsBufferedImage() throws IOException
	{
		BufferedImage tImage = ImageIO.read(source);
		if (tImage == null)
		{
			throw new IOException("The stream holds no decodable image.");
		}
		return tImage;
	}
}
