package org.welredex.visualizer.core.model;

public class MsPinkyTimeCode extends TimeCode {

	/**
	 * 16-bit positions: 2^16 = 65536.
	 */
	public static float MAXIMUM_ABSOLUTE_POSITION = 65536.0f;

	/**
	 * Returns the maximum value of a normalized absolute position
	 * that is used for this time code type.
	 * 
	 * MsPinky provides 16-bit position values. 
	 */
	public float getMaximumAbsolutePosition() {
		return MAXIMUM_ABSOLUTE_POSITION;
	}
}
