package org.welredex.visualizer.core.model;

import java.awt.Color;
import java.awt.color.ColorSpace;

/**
 * This decorator of java.awt.Color implements Comparable by hue value.
 * In case this color lacks a minimum quantity, it sorts after another, 
 * in order to filter unrepresentative color values from the natural ordering.
 */
public class HueComparableColor extends Color implements
        Comparable<Color> {

	/**
	 * Thresholds apply to HSB saturation and brightness, both in the range 0 to 1.
	 */
	public static final float SATURATION_LOWER_THRESHOLD = 0.25f;
	public static final float BRIGHTNESS_LOWER_THRESHOLD = 0.15f;
	public static final float BRIGHTNESS_UPPER_THRESHOLD = 0.85f;

	private static final long serialVersionUID = 1L;

	public HueComparableColor(ColorSpace cspace, float[] components, float alpha) {
		super(cspace, components, alpha);
	}

	public HueComparableColor(float r, float g, float b, float a) {
		super(r, g, b, a);
	}

	public HueComparableColor(int rgba, boolean hasalpha) {
		super(rgba, hasalpha);
	}

	public HueComparableColor(int r, int g, int b, int a) {
		super(r, g, b, a);
	}

	public HueComparableColor(int r, int g, int b) {
		super(r, g, b);
	}

	public HueComparableColor(int rgb) {
		super(rgb);
	}

	public HueComparableColor(float r, float g, float b) {
		super(r, g, b);
	}


	/**
	 * Try to compare colors based on their hue value.
	 * A color without enough saturation or not within the brightness threshold
	 * is considered greater than one with enough color; two such colors are considered equal. 
	 */
    public int compareTo(Color o) {
		int tResult = 0;
		// A null argument compares as 0.
		if (o != null) {
			if ( hasEnoughColor(this) ) {
				if ( hasEnoughColor(o) ) {
					// Alpha is ignored; only RGB feeds the hue.
					float[] hsbValuesOfThis = RGBtoHSB( this.getRed(), this.getGreen(), this.getBlue(), null );
					Float hueOfThis = Float.valueOf( hsbValuesOfThis[0] );
					float[] hsbValuesOfO = RGBtoHSB( o.getRed(), o.getGreen(), o.getBlue(), null );
					Float hueOfO = Float.valueOf( hsbValuesOfO[0] );
					// Hue runs 0 to 1 starting at red, so red (0.0) sorts before green (about
					// 0.333).
					tResult = hueOfThis.compareTo(hueOfO);
				} else {
					// o has not enough color, so it sorts after this
					tResult = -1;
				}
			} else if ( hasEnoughColor(o) ) {
				// this color has not enough color, so it sorts after o
				tResult = 1;
			}
		}
		return tResult;
	}
	
	public static boolean hasEnoughColor( Color pColor ) {
		// Examples: (255, 0, 0) has brightness 1.0 and fails the upper bound; (200, 0, 0) has
		// about 0.784 and passes; gray (128, 128, 128) has saturation 0 and fails.
		float[] hsbValuesOfColor = RGBtoHSB( pColor.getRed(), pColor.getGreen(), pColor.getBlue(), null );
		Float saturationOfColor = Float.valueOf( hsbValuesOfColor[1] );
		Float brightnessOfColor = Float.valueOf( hsbValuesOfColor[2] );
		
		return ( saturationOfColor >= SATURATION_LOWER_THRESHOLD) // enough saturation 
			&& ( brightnessOfColor >= BRIGHTNESS_LOWER_THRESHOLD ) // and enough brightness 
			&& ( brightnessOfColor <= BRIGHTNESS_UPPER_THRESHOLD );  // and not too bright
	}

	/**
	 * Debug aid.
	 */
	public String toString() {
		float[] hsbValuesOfThis = RGBtoHSB( this.getRed(), this.getGreen(), this.getBlue(), null );
		Float hueOfThis = Float.valueOf( hsbValuesOfThis[0] );
		Float saturationOfThis = Float.valueOf( hsbValuesOfThis[1] );
		Float brightnessOfThis = Float.valueOf( hsbValuesOfThis[2] );
		return "h: " + hueOfThis + " s: " + saturationOfThis + " b: " + brightnessOfThis;
	}
}
