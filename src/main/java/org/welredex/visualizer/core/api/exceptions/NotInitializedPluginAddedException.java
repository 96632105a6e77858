/*
 * Unchecked exception thrown when a plugin container is given a plugin that has not been
 * initialized; the message names the simple class names of both plugin and container.
 */
package org.welredex.visualizer.core.api.exceptions;

import org.welredex.visualizer.core.api.plugin.Plugin;
import org.welredex.visualizer.core.api.plugin.PluginContainer;

public class NotInitializedPluginAddedException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public NotInitializedPluginAddedException(final PluginContainer pContainer, final Plugin pVisualizingPlugin) {
		super("Adding visualizing plugin " + pVisualizingPlugin.getClass().getSimpleName() + " to container "
				+ pContainer.getClass().getSimpleName() + " failed. "
				+ "Visualizing plugins must be initialized before being added to a container.");
	}
}
