/*
 * Contract for objects that hold mode change listeners and send a mode change type to them.
 */
package org.welredex.visualizer.core.api.modecontrol;

public interface ModeChangePublisher {
	void addModeChangeListener(final ModeChangeListener pListener);

	void removeModeChangeListener(final ModeChangeListener pListener);

	void publishModeChange(final int pModeChangeType);
}
