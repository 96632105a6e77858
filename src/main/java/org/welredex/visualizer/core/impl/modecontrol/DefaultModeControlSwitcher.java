/*
 * Mode control switcher that adds nothing to its abstract base behaviour.
 */
package org.welredex.visualizer.core.impl.modecontrol;

import org.welredex.visualizer.core.api.modecontrol.AbstractModeControlSwitcher;

public class DefaultModeControlSwitcher extends AbstractModeControlSwitcher
{

}
