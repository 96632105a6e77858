/*
 * Receives OSC messages, copies their values into the raw TimeCode, refreshes an interpolated copy
 * built from it and publishes that copy. Two message shapes are accepted: a joint message with
 * four floats carrying power, velocity, absolute position and fraction played in that order, or
 * legacy single-float messages whose address picks the one field to set. Either shape marks that a
 * time code has arrived and publishes once per message. Any exception thrown while handling a
 * message is printed rather than passed back to the OSC library.
 */
package org.welredex.visualizer.core.impl.timecode;

import org.welredex.visualizer.core.api.timecode.AbstractTimeCodePublisher;
import org.welredex.visualizer.core.model.NormalizedTimeCodeInterpolation;
import org.welredex.visualizer.core.model.TimeCode;

import oscP5.OscEventListener;
import oscP5.OscMessage;
import oscP5.OscStatus;

public class OscReceivingTimeCodePublisher extends AbstractTimeCodePublisher implements OscEventListener {
	
	/**
	 * The four legacy addresses each carry a single float; the joint address below carries all
	 * four values in one message.
	 */
	private static final String OSC_POWER_ADDRESS = "/welredex_power";
	private static final String OSC_VELOCITY_ADDRESS = "/welredex_velocity";
	private static final String OSC_ABSPOSITION_ADDRESS = "/welredex_position";
	private static final String OSC_FRACPLAYED_ADDRESS = "/played";
	private static final String OSC_JOINT_TIMECODE_ADDRESS = "/welredex_timecode";
	private static final float VELOCITY_FACTOR_ADJUSTMENT = 18.0f;
	
	private static final boolean CHECK_FOR_LEGACY_OSC_MESSAGES = true;
	
	/**
	 * Raw values from OSC; the interpolation reads from this same object on every update.
	 */
	private TimeCode timeCode;
	
	private NormalizedTimeCodeInterpolation interpolatedTimeCode;
	
	private boolean hasTimeCode;
	
	public OscReceivingTimeCodePublisher( TimeCode pTimeCode, int pItemCount, int pPlaylistSize, float pVelocityFactor ) {
		hasTimeCode = false;
		
		timeCode = pTimeCode;
		
		// Float arithmetic, e.g. factor 1, 10 items, playlist of 100 gives 1 * 18 * 10 / 100 =
		// 1.8; a playlist size of zero does not throw but yields infinity or NaN.
		float tNormalizingVelocityFactor = pVelocityFactor * VELOCITY_FACTOR_ADJUSTMENT * pItemCount / pPlaylistSize;
		// Must come after timeCode is assigned, because the interpolation takes its starting
		// position from the source here.
		interpolatedTimeCode = new NormalizedTimeCodeInterpolation( tNormalizingVelocityFactor, timeCode );
	}


	public void oscEvent(OscMessage pOscMessage) {
		try {
			if (pOscMessage != null) {
				String tAddrPattern = pOscMessage.addrPattern();
				Object[] tArguments = pOscMessage.arguments();
				
				if (tAddrPattern != null && tArguments != null) {
					// All four arguments must be Float; a four-argument message that fails this
					// check also fails the legacy check, which needs exactly one argument, so it
					// is dropped.
					if (tArguments.length == 4 && tAddrPattern.equals(OSC_JOINT_TIMECODE_ADDRESS) 
							&& tArguments[0] instanceof Float && tArguments[1] instanceof Float && tArguments[2] instanceof Float && tArguments[3] instanceof Float) {
						float tSignalPower = (Float) tArguments[0];
						float tVelocity = (Float) tArguments[1];
						float tAbsolutePosition = (Float) tArguments[2];
						float tFractionPlayed = (Float) tArguments[3];
	
						timeCode.setSignalPower(tSignalPower);
						timeCode.setVelocity(tVelocity);
						timeCode.setAbsolutePosition(tAbsolutePosition);
						timeCode.setFractionPlayed(tFractionPlayed);
						
						if ( !hasTimeCode ) {
							hasTimeCode = true;
						}
						
						// Runs after all setters, since it copies power, velocity, fraction and
						// position from timeCode.
						interpolatedTimeCode.updateInterpolatedTimeCode();
						
						publishTimeCode( interpolatedTimeCode );
					} else if (CHECK_FOR_LEGACY_OSC_MESSAGES && tArguments.length == 1 && tArguments[0] instanceof Float) {
						float tValue = ((Float) tArguments[0]).floatValue();
						
						if (tAddrPattern.equals(OSC_POWER_ADDRESS)) {
							timeCode.setSignalPower(tValue);
						} else if (tAddrPattern.equals(OSC_VELOCITY_ADDRESS)) {
							timeCode.setVelocity(tValue);
						} else if (tAddrPattern.equals(OSC_ABSPOSITION_ADDRESS)) {
							timeCode.setAbsolutePosition(tValue);
						} else if (tAddrPattern.equals(OSC_FRACPLAYED_ADDRESS)) {
							timeCode.setFractionPlayed(tValue);
						}
						
						if ( !hasTimeCode ) {
							hasTimeCode = true;
						}
						
						interpolatedTimeCode.updateInterpolatedTimeCode();
						
						publishTimeCode( interpolatedTimeCode );
					}
				}
			}
		} catch ( Throwable t ) {
			t.printStackTrace();
		}
	}


	public void oscStatus(OscStatus pOscStatus) {
		// not used
	}

	
	/**
	 * This and the getters below read the raw values, not the interpolated position that gets
	 * published.
	 */
	public TimeCode getTimeCode() {
		return timeCode;
	}
	
	/**
	 * The current absolute position of the time code.
	 */
	public float getAbsolutePosition() {
		return timeCode.getAbsolutePosition();
	}
	
	/**
	 * The playback speed of the song.
	 */
	public float getVelocity() {
		return timeCode.getVelocity();
	}
	
	/**
	 * The current loudness of the main audio signal.
	 */
	public float getSignalPower() {
		return timeCode.getSignalPower();
	}
	
	public boolean hasTimeCode() {
		return hasTimeCode;
	}
}
