/*
 * Contract for the mode switcher. It receives timecode and mode changes, republishes timecode, and
 * manages an ordered list of mode controllers of which one is active.
 */
package org.welredex.visualizer.core.api.modecontrol;

import java.util.List;

import org.welredex.visualizer.core.api.timecode.TimeCodeListener;
import org.welredex.visualizer.core.api.timecode.TimeCodePublisher;

public interface ModeControlSwitcher extends TimeCodeListener, ModeChangeListener, TimeCodePublisher {
	public List<ModeController> getModeControllers();

	public ModeController getActiveModeController();

	public void addModeController(final ModeController pController);

	public void removeModeController(final ModeController pController);
}
