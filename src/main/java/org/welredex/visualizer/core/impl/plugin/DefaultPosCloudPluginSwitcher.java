package org.welredex.visualizer.core.impl.plugin;

import org.welredex.visualizer.core.api.plugin.AbstractPosCloudPluginSwitcher;

/**
 * <code>DefaultPosCloudPluginSwitcher</code> is the standard implementation, relying entirely
 * on the behaviour of <code>AbstractPosCloudPluginSwitcher</code>.
 */
public class DefaultPosCloudPluginSwitcher extends AbstractPosCloudPluginSwitcher {

	
}
