/*
 * Callback that receives an int mode change type, such as the ModeChangeType constants.
 */
package org.welredex.visualizer.core.api.modecontrol;

public interface ModeChangeListener {
	public void modeChanged(final int pModeChangeType);
}
