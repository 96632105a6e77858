/*
 * Reads conf/visualizer_plugins.cfg.xml through JAXB, the way the visualizer reads it, and checks
 * that each class the file names can be built with its no-argument constructor and implements the
 * interface its section calls for. The visualizing plugin ids are gathered first, so that each
 * mode controller's list of visualizing plugin ids can be checked against them. The counts per
 * section and the class of the first mode controller are fixed as well.
 */
package org.welredex.visualizer.core.api.configuration.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;

import org.junit.Test;
import org.welredex.visualizer.core.api.modecontrol.ModeController;
import org.welredex.visualizer.core.api.plugin.Plugin;
import org.welredex.visualizer.core.api.plugin.PosCloudPlugin;
import org.welredex.visualizer.core.impl.modecontrol.DefaultBrowsingController;

/**
 * The shipped plugin configuration, read the way the visualizer reads it.
 */
public class PluginConfigurationTest
{
	@Test
	public void shippedConfigurationNamesCreatablePluginsAndModeControllers() throws Exception
	{
		// The context is built from the package of the generated ConfigurationType, so the
		// unmarshaller knows every type the schema produced.
		Object tUnmarshalled = JAXBContext.newInstance(ConfigurationType.class.getPackage().getName())
				.createUnmarshaller().unmarshal(new File("conf/visualizer_plugins.cfg.xml"));
		// The root element comes back wrapped in a JAXBElement, so its value has to be taken out
		// before the cast.
		ConfigurationType tConfiguration = (ConfigurationType) ((JAXBElement<?>) tUnmarshalled).getValue();

		Set<String> tVisualizingPluginIds = new HashSet<String>();
		for (PluginType tPlugin : tConfiguration.getVisualizingPlugin())
		{
			assertTrue(Class.forName(tPlugin.getClassName()).getDeclaredConstructor().newInstance() instanceof Plugin);
			// A set, so a repeated id counts once and makes the count of four below fail.
			tVisualizingPluginIds.add(tPlugin.getId());
		}
		assertEquals(4, tVisualizingPluginIds.size());
		assertEquals(4, tConfiguration.getPositioningCloudPlugin().size());
		for (PluginType tPlugin : tConfiguration.getPositioningCloudPlugin())
		{
			assertTrue(Class.forName(tPlugin.getClassName()).getDeclaredConstructor().newInstance() instanceof PosCloudPlugin);
		}
		assertEquals(4, tConfiguration.getModeControlSwitcherConfig().getModeController().size());
		for (ModeControllerPluginType tModeController : tConfiguration.getModeControlSwitcherConfig().getModeController())
		{
			assertTrue(Class.forName(tModeController.getClassName()).getDeclaredConstructor()
					.newInstance() instanceof ModeController);
			// A mode controller that names a visualizing plugin id not declared above fails here.
			assertTrue(tVisualizingPluginIds.containsAll(tModeController.getVisualizingPluginId()));
		}
		ModeControllerPluginType tFirst = tConfiguration.getModeControlSwitcherConfig().getModeController().get(0);
		// The order in the file matters: the first mode controller listed must be the browsing
		// one.
		assertEquals(DefaultBrowsingController.class.getName(), tFirst.getClassName());
		assertTrue(tFirst.isPosCloudShown());
	}
}
