/*
 * Holds the latest time-code readings and the size of the last change in absolute position;
 * subclasses supply the maximum position used to normalize both. Direction and validity are
 * derived from that delta together with the velocity.
 */
package org.welredex.visualizer.core.model;

public abstract class TimeCode {

    public static final float ABSOLUTE_POSITION_ERROR_VALUE = -1.0f;

	public static final float NORMALIZED_ABSOLUTE_POSITION_DELTA_JUMP_DETECTION_THRESHOLD = 0.01f;

	/**
	 * Starts at the error value, so isAbsolutePositionValid is false until a different position is
	 * set.
	 */
	private float absolutePosition = ABSOLUTE_POSITION_ERROR_VALUE;
	private float velocity = 0.0f;
	private float signalPower = 0.0f;

	private float absolutePositionDelta = 0.0f;
	
	private float fractionPlayed = 0.0f;

	public abstract float getMaximumAbsolutePosition();

	public boolean hasJumped() {
		// With a maximum of 65536, any move larger than 655.36 units in either direction counts as
		// a jump.
		return Math.abs( getNormalizedAbsolutePositionDelta() ) > NORMALIZED_ABSOLUTE_POSITION_DELTA_JUMP_DETECTION_THRESHOLD;
	}
	
	public boolean isReverse() {
		if ( isAbsolutePositionValid() ) {
			// With a valid position the delta gives the direction, otherwise the sign of the
			// velocity does.
			return absolutePositionDelta < 0;
		} else {
			return velocity < 0;
		}
	}


	public boolean isAbsolutePositionValid() {
		// E.g. a delta of +20 with velocity -0.5 is invalid, and so is a delta of 0 with nonzero
		// velocity.
		return absolutePosition != ABSOLUTE_POSITION_ERROR_VALUE &&
		// absolute position delta sign has to be same as velocity value
		Math.signum(absolutePositionDelta) == Math.signum(velocity);
	}
	
	public float getAbsolutePosition() {
		return absolutePosition;
	}

	/**
	 * Returns the position on the arc from 0 to 1
	 * where 0 and 1 both refer to the same position.
	 */
	public float getNormalizedAbsolutePosition() {
		// E.g. 70000 / 65536 is about 1.068, giving 0.068; a negative position gives a negative
		// result, because % keeps the sign.
		return (absolutePosition / getMaximumAbsolutePosition()) % 1;
	}

	public void setAbsolutePosition(float pAbsolutePosition) {
		// The first set is measured from the error value, so setting 100 records a delta of 101.
		float tAbsolutePositionDelta = pAbsolutePosition - absolutePosition;
		// Setting the same position again keeps the previous delta instead of resetting it to
		// zero, so direction and jump checks still see the last real move.
		if ( tAbsolutePositionDelta != 0.0f ) {
			absolutePosition = pAbsolutePosition;
			absolutePositionDelta = tAbsolutePositionDelta;
		}
	}
	
	public float getAbsolutePositionDelta() {
		return absolutePositionDelta;
	}
	
	public float getNormalizedAbsolutePositionDelta() {
		return absolutePositionDelta / getMaximumAbsolutePosition();
	}

	public float getVelocity() {
		return velocity;
	}
	
	public void setVelocity(float pVelocity) {
		velocity = pVelocity;
	}

	public float getSignalPower() {
		return signalPower;
	}

	public void setSignalPower(float pSignalPower) {
		signalPower = pSignalPower;
	}

	public float getFractionPlayed() {
		return fractionPlayed;
	}

	public void setFractionPlayed(float pFractionPlayed) {
		fractionPlayed = pFractionPlayed;
	}

	@Override
	public String toString() {
		return 
			"signalPower: " + signalPower + ", " +
			"velocity: " + velocity + ", " +
			"absolutePosition: " + absolutePosition + ", " +
			"fractionPlayed: " + fractionPlayed; 
	}
}
