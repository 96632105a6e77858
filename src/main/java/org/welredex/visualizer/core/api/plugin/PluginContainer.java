/*
 * Contract for a holder that plugins can be added to and removed from.
 */
package org.welredex.visualizer.core.api.plugin;

public interface PluginContainer {

  public void addPlugin(Plugin pPlugin);

  public void removePlugin(Plugin pPlugin);

}
