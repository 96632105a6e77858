/*
 * Plugin holding a list of PosCloudPlugins, one of them active, that moves the active one forward,
 * back or to the first.
 */
package org.welredex.visualizer.core.api.plugin;

import java.util.List;

public interface PosCloudPluginSwitcher extends Plugin {

  List<PosCloudPlugin> getPosCloudPlugins();

  PosCloudPlugin getActivePosCloudPlugin();

  void addPosCloudPlugin(PosCloudPlugin pPosCloudPlugin);

  void removePosCloudPlugin(PosCloudPlugin pPosCloudPlugin);

  void toNext();

  void toPrevious();

  void toFirst();

}
