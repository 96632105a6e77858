/*
 * A mode controller receives timecode, publishes mode changes, contains plugins, is itself a
 * plugin, and can be activated.
 */
package org.welredex.visualizer.core.api.modecontrol;

import org.welredex.visualizer.core.api.plugin.Plugin;
import org.welredex.visualizer.core.api.plugin.PluginContainer;
import org.welredex.visualizer.core.api.timecode.TimeCodeListener;

public interface ModeController extends TimeCodeListener, ModeChangePublisher, PluginContainer, Plugin {
	public void activate();
}
