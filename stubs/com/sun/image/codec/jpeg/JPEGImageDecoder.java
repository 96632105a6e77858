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

	/**
	 * Returns the image with its pixels in one int each (TYPE_INT_RGB), as Processing's PImage
	 * constructor reads them.
	 */
	public BufferedImage decodeAsBufferedImage() throws IOException
	{
		// Any format ImageIO reads is decoded, not only JPEG.
		BufferedImage tDecodedImage = ImageIO.read(source);
		if (tDecodedImage == null)
		{
			throw new IOException("The stream holds no decodable image.");
		}
		BufferedImage tImage = new BufferedImage(tDecodedImage.getWidth(), tDecodedImage.getHeight(),
				BufferedImage.TYPE_INT_RGB);
		tImage.getGraphics().drawImage(tDecodedImage, 0, 0, null);
		return tImage;
	}
}
