/*
 * Mode controller that can additionally be given an OscP5 server instance.
 */
package org.welredex.visualizer.core.api.modecontrol;

import oscP5.OscP5;

public interface PlaybackModeController extends ModeController {

	void setOscServer(final OscP5 pOscServer);
}
