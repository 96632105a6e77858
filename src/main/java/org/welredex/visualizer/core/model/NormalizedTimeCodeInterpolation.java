package org.welredex.visualizer.core.model;

import java.util.Date;

/**
 * Smooths a source time code by advancing the position from elapsed milliseconds, velocity and a
 * normalizing factor between updates.
 */
public class NormalizedTimeCodeInterpolation extends TimeCode {

	private static final float MINIMUM_RELATIVE_TIMECODE_JUMP_LENGTH = 0.1f;

	private long timeAtLastInterpolationCalculation;

	private float interpolatedAbsolutePosition;

	private float normalizingVelocityFactor;

	private TimeCode sourceTimeCode;

	public NormalizedTimeCodeInterpolation( float pNormalizingVelocityFactor, TimeCode sourceTimeCode ) {
		this.sourceTimeCode = sourceTimeCode;
		normalizingVelocityFactor = pNormalizingVelocityFactor;
		interpolatedAbsolutePosition = sourceTimeCode.getAbsolutePosition();
	}

	/**
	 * Returns the maximum value of a normalized absolute position
	 * of the source time code.
	 */
	@Override
	public float getMaximumAbsolutePosition() {
		return sourceTimeCode.getMaximumAbsolutePosition();
	}

	public void updateInterpolatedTimeCode() {
		setSignalPower( sourceTimeCode.getSignalPower() );
		setVelocity( sourceTimeCode.getVelocity() );
		setFractionPlayed( sourceTimeCode.getFractionPlayed() );

		long now = new Date().getTime();
		
		float sourceAbsPositionDelta = sourceTimeCode.getNormalizedAbsolutePositionDelta();
		float originalAbsolutePosition = sourceTimeCode.getAbsolutePosition();
		// A jump is a delta above 10% of the maximum, e.g. more than 6553.6 units of 65536. The
		// first update has no earlier time to extrapolate from and counts as one.
		boolean isRecentlyJumped = timeAtLastInterpolationCalculation == 0
				|| Math.abs( sourceAbsPositionDelta ) > MINIMUM_RELATIVE_TIMECODE_JUMP_LENGTH; 
		
		if ( isRecentlyJumped ) {
			// On a jump the position snaps to the source value instead of extrapolating.
			setAbsolutePosition( originalAbsolutePosition );
			interpolatedAbsolutePosition = originalAbsolutePosition;
		} else {
			// Example: 20 ms elapsed, velocity 1, factor 1.8 adds 36 units.
			interpolatedAbsolutePosition += 
					(now - timeAtLastInterpolationCalculation) * sourceTimeCode.getVelocity()
					* normalizingVelocityFactor;

			// Wraps around the ring: below 0 goes to maximum minus 1, beyond the maximum to 1;
			// overshoot is not carried over.
			if ( interpolatedAbsolutePosition < 0 ) {
				interpolatedAbsolutePosition = sourceTimeCode.getMaximumAbsolutePosition()-1;
			} else if ( interpolatedAbsolutePosition > sourceTimeCode.getMaximumAbsolutePosition() ) {
				interpolatedAbsolutePosition = 1;
			}
			setAbsolutePosition( interpolatedAbsolutePosition );
		}
		timeAtLastInterpolationCalculation = now;
	}

}
