/*
 * Starts a Processing-based visualizer in two phases. The first phase runs in main before any
 * window exists: it sets the look and feel, loads the properties, picks free UDP ports and chooses
 * and parses a playlist. The second phase starts in setup, which sizes the OpenGL window and
 * launches a background thread that builds the remaining managers, plugins and switchers into
 * static fields. draw and keyPressed check that thread's finished flag before they touch those
 * fields. Until the thread finishes and time code arrives, draw shows a pulsing loading animation
 * with the current progress text.
 */
package org.welredex.visualizer.core.applet;

import com.icl.saxon.TransformerFactoryImpl;
import com.icl.saxon.style.TerminationException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.welredex.visualizer.core.api.configuration.Configuration;
import org.welredex.visualizer.core.api.configuration.plugins.ConfigurationType;
import org.welredex.visualizer.core.api.configuration.plugins.ModeControllerPluginType;
import org.welredex.visualizer.core.api.configuration.plugins.PluginType;
import org.welredex.visualizer.core.api.modecontrol.ModeControlSwitcher;
import org.welredex.visualizer.core.api.modecontrol.ModeController;
import org.welredex.visualizer.core.api.modecontrol.PlaybackModeController;
import org.welredex.visualizer.core.api.playlist.ItemManager;
import org.welredex.visualizer.core.api.playlist.PlaylistManager;
import org.welredex.visualizer.core.api.playlist.TextureCacheManager;
import org.welredex.visualizer.core.api.plugin.Plugin;
import org.welredex.visualizer.core.api.plugin.PosCloudPlugin;
import org.welredex.visualizer.core.api.plugin.PosCloudPluginSwitcher;
import org.welredex.visualizer.core.api.timecode.TimeCodePublisher;
import org.welredex.visualizer.core.exceptions.PlaylistParserException;
import org.welredex.visualizer.core.impl.modecontrol.DefaultModeControlSwitcher;
import org.welredex.visualizer.core.impl.playlist.DefaultItemManager;
import org.welredex.visualizer.core.impl.playlist.DefaultP5TextureCacheManager;
import org.welredex.visualizer.core.impl.playlist.ExtM3UPlaylistManager;
import org.welredex.visualizer.core.impl.plugin.DefaultPosCloudPluginSwitcher;
import org.welredex.visualizer.core.impl.timecode.OscReceivingTimeCodePublisher;
import org.welredex.visualizer.core.model.MsPinkyTimeCode;
import org.welredex.visualizer.core.model.Record;

import oscP5.OscP5;

import processing.core.PApplet;

public class VisualizerPApplet extends PApplet {

	/**
	 * Runs startup steps 2 to 8 off the animation thread; each step reads the static fields
	 * written by the steps before it, so their order in run must be kept.
	 */
	class InitializationThread extends Thread {
		PApplet p5Applet;
		Configuration cfg;

		String progressMessage = null;
		/**
		 * finished is volatile and is written last in run, so once it reads true every static
		 * field assigned earlier in run is visible to the reader.
		 */
		volatile boolean finished = false;
		boolean inProgress = false;

		public InitializationThread(PApplet pP5Applet, Configuration pCfg) {
			p5Applet = pP5Applet;
			cfg = pCfg;
		}

		public synchronized String getProgressMessage() {
			return progressMessage;
		}

		public synchronized boolean isFinished() {
			return finished;
		}

		public synchronized boolean isInProgress() {
			return inProgress;
		}

		private TextureCacheManager initTextureCacheManager(PApplet pP5Applet,
				Configuration pCfg, PlaylistManager pPlaylistManager) {
			TextureCacheManager tTextureCacheManager = new DefaultP5TextureCacheManager(
					pP5Applet, pPlaylistManager, pCfg);
			// The cache is filled from the playlist before it is returned, so plugins created
			// later start with textures available.
			tTextureCacheManager.fillInitialTextureCache();

			return tTextureCacheManager;
		}

		private ItemManager initItemManager(PApplet pP5Applet,
				Configuration pCfg, PlaylistManager pPlaylistManager) {
			ItemManager tItemManager = new DefaultItemManager(pCfg
					.getItemCount());
			tItemManager.initializeItems(pPlaylistManager);

			return tItemManager;
		}

		private ConfigurationType initPluginConfig(PApplet pP5Applet,
				Configuration pCfg) {
			ConfigurationType tPluginConfig = null;
			try {
				// The context is built from the whole plugins package, and the file unmarshals to
				// a JAXBElement wrapping the ConfigurationType; any failure is printed and null is
				// returned, which run treats as fatal.
				JAXBContext tJAXBContext = JAXBContext.newInstance(PLUGINS_BASE_PACKAGE);
				Unmarshaller tUnmarshaller = tJAXBContext.createUnmarshaller();
				Object unmarshalledPluginConfig = tUnmarshaller
						.unmarshal(new File(DEFAULT_VISUALIZER_PLUGINS_CONFIG_FILE));

				tPluginConfig = (ConfigurationType) ((JAXBElement<?>) unmarshalledPluginConfig)
						.getValue();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return tPluginConfig;
		}

		private Map<String, Plugin> initPluginRegistry(PApplet pP5Applet,
				Configuration pCfg, ItemManager pItemManager,
				PlaylistManager pPlaylistManager,
				TextureCacheManager pTextureCacheManager,
				ConfigurationType pPluginConfig) {
			Map<String, Plugin> tPluginRegistry = new HashMap<String, Plugin>();

			// Visualizing plugins are created first, then positioning cloud plugins, each group in
			// configuration order.
			List<PluginType> allPlugins = new ArrayList<PluginType>();
			allPlugins.addAll(pPluginConfig.getVisualizingPlugin());
			allPlugins.addAll(pPluginConfig.getPositioningCloudPlugin());

			for (PluginType tPluginType : allPlugins) {
				try {
					// Each class is created through its no-argument constructor; if one cannot be
					// found or instantiated, that plugin is skipped and the loop continues.
					Plugin tPlugin = (Plugin) Class.forName(
							tPluginType.getClassName()).newInstance();

					progressMessage = "[5/8] Initializing Plugin Registry ... "
							+ tPluginType.getId();
					tPlugin.init(pP5Applet, pCfg, pItemManager,
							pPlaylistManager, pTextureCacheManager);

					// Positioning cloud plugins are keyed by their place in that list rather than
					// by their id, for example the third entry becomes "PosCloudPlugin#2", so the
					// switcher step can find them in order.
					if (tPlugin instanceof PosCloudPlugin) {
						int tPosCloudPluginIndex = pPluginConfig
								.getPositioningCloudPlugin().indexOf(
										tPluginType);
						tPluginRegistry.put(POS_CLOUD_PLUGIN_ID_PREFIX
								+ tPosCloudPluginIndex, tPlugin);
					} else {
						tPluginRegistry.put(tPluginType.getId(), tPlugin);
					}
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}

			return tPluginRegistry;
		}

		private PosCloudPluginSwitcher initPosCloudPluginSwitcher(
				PApplet pP5Applet, Configuration pCfg, ItemManager pItemManager,
				PlaylistManager pPlaylistManager,
				TextureCacheManager pTextureCacheManager,
				Map<String, Plugin> pPluginRegistry) {
			PosCloudPluginSwitcher tPosCloudPluginSwitcher = new DefaultPosCloudPluginSwitcher();
			tPosCloudPluginSwitcher.init(pP5Applet, pCfg, pItemManager,
					pPlaylistManager, pTextureCacheManager);

			// Counting stops at the first missing index, so if plugin #1 failed to load, #2 and
			// later are not added either.
			for (int i = 0; pPluginRegistry
					.containsKey(POS_CLOUD_PLUGIN_ID_PREFIX + i); i++) {
				Plugin tPlugin = pPluginRegistry
						.get(POS_CLOUD_PLUGIN_ID_PREFIX + i);
				if (tPlugin instanceof PosCloudPlugin) {
					tPosCloudPluginSwitcher
							.addPosCloudPlugin((PosCloudPlugin) tPlugin);
				}
			}
			// Selects the first added plugin as the starting one; the arrow keys move from there.
			tPosCloudPluginSwitcher.toFirst();

			return tPosCloudPluginSwitcher;
		}

		private ModeControlSwitcher initModeControlSwitcher(PApplet pP5Applet,
				Configuration pCfg, ItemManager pItemManager,
				PlaylistManager pPlaylistManager,
				TextureCacheManager pTextureCacheManager,
				ConfigurationType pPluginConfig,
				Map<String, Plugin> pPluginRegistry) {
			ModeControlSwitcher tModeControlSwitcher = new DefaultModeControlSwitcher();

			// Reads the static posCloudPluginSwitcher field, not a parameter, so step 6 must have
			// run before this.
			for (ModeControllerPluginType tModeControllerPlugin : pPluginConfig
					.getModeControlSwitcherConfig().getModeController()) {
				try {
					ModeController tModeController = (ModeController) Class
							.forName(tModeControllerPlugin.getClassName())
							.newInstance();

					tModeController.init(pP5Applet, pCfg, pItemManager,
							pPlaylistManager, pTextureCacheManager);

					for (String tVisualizingPluginId : tModeControllerPlugin
							.getVisualizingPluginId()) {
						Plugin tPlugin = pPluginRegistry
								.get(tVisualizingPluginId);

						tModeController.addPlugin(tPlugin);
						// The switcher is added after every listed plugin id, so a controller with
						// three ids and posCloudShown set receives it three times.
						if (tModeControllerPlugin.isPosCloudShown()) {
							tModeController.addPlugin(posCloudPluginSwitcher);
						}
					}

					tModeControlSwitcher.addModeController(tModeController);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}

			return tModeControlSwitcher;
		}

		private TimeCodePublisher initTimeCodePublisher(PApplet pP5Applet,
				Configuration pCfg, PlaylistManager pPlaylistManager,
				ModeControlSwitcher pModeControlSwitcher) {
			// The publisher is sized by the item count, playlist length and velocity factor.
			// Setting the mode control switcher as its listener is how incoming time codes reach
			// the active mode controller.
			TimeCodePublisher timeCodePublisher = new OscReceivingTimeCodePublisher(
					new MsPinkyTimeCode(), pCfg.getItemCount(),
					pPlaylistManager.getPlaylistSize(), pCfg
							.getVelocityFactor());
			timeCodePublisher.setTimeCodeListener(pModeControlSwitcher);

			return timeCodePublisher;
		}

		@Override
		public void start() {
			// Set before the thread starts, so isInProgress already reports true once start
			// returns.
			inProgress = true;

			super.start();
		}

		@Override
		public void run() {
			// Step 1, playlist parsing, has already happened in main, so playlistManager is set
			// before this thread exists.
			progressMessage = "[2/8] Initializing Texture Cache Manager ...";
			textureCacheManager = initTextureCacheManager(p5Applet, cfg,
					playlistManager);

			progressMessage = "[3/8] Initializing Item Manager ...";
			itemManager = initItemManager(p5Applet, cfg, playlistManager);

			progressMessage = "[4/8] Initializing Plugin Config ...";
			pluginConfig = initPluginConfig(p5Applet, cfg);
			// exitWithError ends the JVM, so the later steps never see a null plugin
			// configuration.
			if (pluginConfig == null) {
				exitWithError("Configuration error", "Plugin configuration "
						+ DEFAULT_VISUALIZER_PLUGINS_CONFIG_FILE + " could not be read.");
			}

			progressMessage = "[5/8] Initializing Plugin Registry ...";
			pluginRegistry = initPluginRegistry(p5Applet, cfg, itemManager,
					playlistManager, textureCacheManager, pluginConfig);

			progressMessage = "[6/8] Initializing Positioning Cloud Switcher ...";
			posCloudPluginSwitcher = initPosCloudPluginSwitcher(p5Applet, cfg,
					itemManager, playlistManager, textureCacheManager,
					pluginRegistry);

			progressMessage = "[7/8] Initializing Mode Control Switcher ...";
			modeControlSwitcher = initModeControlSwitcher(p5Applet, cfg,
					itemManager, playlistManager, textureCacheManager,
					pluginConfig, pluginRegistry);

			progressMessage = "[8/8] Initializing Time Code Publisher ...";
			timeCodePublisher = initTimeCodePublisher(p5Applet, cfg,
					playlistManager, modeControlSwitcher);

			// The OSC server delivers messages on the listening port straight to the publisher; it
			// is only created for the OSC publisher type, so otherwise oscServer stays null.
			if (timeCodePublisher instanceof OscReceivingTimeCodePublisher) {
				oscServer = new OscP5(
						(OscReceivingTimeCodePublisher) timeCodePublisher, cfg
								.getListeningPort());
			}
			for (ModeController tModeController : modeControlSwitcher
					.getModeControllers()) {
				// Playback controllers receive the same OSC server, which is null when the
				// publisher is not the OSC type.
				if (tModeController instanceof PlaybackModeController) {
					((PlaybackModeController) tModeController)
							.setOscServer(oscServer);
				}
			}

			// finished is set last, after every field is assigned, so draw never uses a half-built
			// set of managers.
			progressMessage = "DONE.";
			inProgress = false;
			finished = true;
		}
	}

	/*
	 * LOGGING
	 */
	private static final Log LOG = LogFactory.getLog(VisualizerPApplet.class);

	/*
	 * CONSTANTS
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Both paths are relative and resolve against the process working directory.
	 */
	private static final String DEFAULT_WELREDEX_PROPERTIES_FILE = "conf/welredex.properties";
	private static final String DEFAULT_VISUALIZER_PLUGINS_CONFIG_FILE = "conf/visualizer_plugins.cfg.xml";

	private static final String PLUGINS_BASE_PACKAGE = "org.welredex.visualizer.core.api.configuration.plugins";
	private static final String POS_CLOUD_PLUGIN_ID_PREFIX = "PosCloudPlugin#";

	private static final String WELREDEX_APPLICATION_NAME = "welredex visualizer 0.5-beta";
	private static final String WELREDEX_APPLICATION_ICON = "welredex_visualizer_icon_16x16.png";

	/*
	 * DATA MANAGEMENT
	 */
	private static ModeControlSwitcher modeControlSwitcher;
	/**
	 * All of these are static: main sets cfg and playlistManager before the applet is created, and
	 * the initialization thread fills in the rest.
	 */
	private static PosCloudPluginSwitcher posCloudPluginSwitcher;
	private static TimeCodePublisher timeCodePublisher;
	private static PlaylistManager playlistManager;
	private static ItemManager itemManager;
	private static TextureCacheManager textureCacheManager;
	private static Configuration cfg;
	private static ConfigurationType pluginConfig;
	private static Map<String, Plugin> pluginRegistry;

	private static OscP5 oscServer;

	/*
	 * GUI STATE
	 */
	private InitializationThread initThread;
	/**
	 * Written by step 1 in main, by draw while waiting for time code, and from the thread's
	 * progress messages; drawLoadingAnimation renders whichever value was set last.
	 */
	private static String loadingText = "";

	/**
	 * Right and left arrows step through the positioning cloud plugins, once initialization has
	 * made them.
	 */
	public void keyPressed() {
		// Before initialization finishes, posCloudPluginSwitcher may still be null, so key presses
		// are ignored.
		if (!initThread.isFinished()) {
			return;
		}
		if (keyCode == PApplet.RIGHT) {
			posCloudPluginSwitcher.toNext();
		} else if (keyCode == PApplet.LEFT) {
			posCloudPluginSwitcher.toPrevious();
		}
	}

	public void setup() {
		// Uses the static cfg that main loaded, so the applet only works when launched through
		// main.
		frame.setIconImage(new ImageIcon(loadBytes(WELREDEX_APPLICATION_ICON))
				.getImage());
		frame.setTitle(WELREDEX_APPLICATION_NAME + " ("
				+ cfg.getListeningPort() + "," + cfg.getSendingPort() + ")");

		// Uses the OpenGL renderer at the configured screen size; setup completes this before the
		// initialization thread starts.
		size(cfg.getScreenWidth(), cfg.getScreenHeight(), OPENGL);

		noStroke();
		textFont(loadFont(cfg.getStandardFont()));
		frameRate(cfg.getMaximumFrameRate());

		LOG.info("Initializing other managers ...");
		// The thread is created after the window and font are ready, so the loading animation can
		// draw while the slow steps run.
		initThread = new InitializationThread(this, cfg);
		initThread.start();
	}

	public void draw() {
		background(0);

		translate(width / 2, height / 2);
		// Moves the origin to the screen centre and scales by the screen height over 400, so the
		// drawing coordinates stay the same across screen sizes.
		scale(cfg.getScreenHeight() / 400);

		if (initThread.isFinished()) {
			// Until the first time code arrives there is nothing to synchronize to, so only the
			// waiting text is shown.
			if (timeCodePublisher.hasTimeCode()) {
				modeControlSwitcher.getActiveModeController().draw();
			} else {
				loadingText = "Waiting for incoming time code data from audio component on port "
						+ cfg.getListeningPort() + " ...";
				drawLoadingAnimation();
			}
		} else {
			drawLoadingAnimation();
		}
	}

	void drawLoadingAnimation() {
		// The progress text is copied only while the thread is unfinished, so after it finishes
		// the waiting message set by draw is kept.
		if (initThread != null && initThread.getProgressMessage() != null
				&& !initThread.isFinished()) {
			loadingText = initThread.getProgressMessage();
		}

		pushMatrix();
		fill(200, 150, 150);
		translate(-10, -10);
		// The text scale is a third of the scene scale.
		scale(cfg.getScreenHeight() / 400 * 0.33f);
		text(loadingText, 100, 100, 1000, 500);
		popMatrix();

		for (int i = 0; i < 6; i++) {
			// The phase runs from 0 to 1 once per second, so the value rises from 0 to 1 and falls
			// back each second; for example, at 250 ms it is sin(0.25π) ≈ 0.707 and brightness ≈
			// 174.9.
			float value = sin(millis() % 1000 / 1000.0f * PI);
			float brightness = 90 + value * 120;

			fill(brightness, brightness - 40, brightness - 40);
			pushMatrix();
			// All six dots share one value and sit at angles of 0 to 5 radians, so they move out
			// to a radius of 20 and back together.
			translate(value * 20 * sin(i), value * 20 * cos(i));
			ellipse(0, 0, 10, 10);
			popMatrix();
		}
	}

	private static PlaylistManager initPlaylistManager(Configuration pCfg) {
		PlaylistManager tPlaylistManager;
		List<Record> tPlaylist = null;

		LOG.info("Initializing playlist manager ...");

		// The optional iTunes step runs the configured XSLT stylesheet over the library file, and
		// the main output stream goes to a log file under playlists.
		if (pCfg.isITunesParsingEnabled()) {
			LOG.info("Transforming iTunes Library from "
					+ pCfg.getITunesMusicLibrary() + " to M3U playlist files ...");

			TransformerFactoryImpl factory = new TransformerFactoryImpl();
			Source styleSource = new StreamSource(pCfg
					.getITunesToM3UStylesheetFile());
			Transformer instance = null;

			try {
				Templates sheet = factory.newTemplates(styleSource);
				instance = sheet.newTransformer();
			} catch (TransformerConfigurationException e) {
				e.printStackTrace();
			}

			Result result = new StreamResult(new File(
					"playlists/iTunesLibraryParsing.log"));
			Source source = new StreamSource(pCfg.getITunesMusicLibrary());
			// Without a usable stylesheet nothing is transformed; the playlists already there are
			// still offered.
			if (instance != null) {
				try {
					// Transformation errors are printed and startup continues with whatever
					// playlists can be chosen.
					instance.transform(source, result);
					LOG.info("Transformation successful.");
				} catch (TerminationException err) {
					err.printStackTrace();
				} catch (TransformerException err) {
					err.printStackTrace();
				}
			}
		}

		tPlaylistManager = new ExtM3UPlaylistManager();

		// A null selection, such as a cancelled chooser, ends the program with status 0 rather
		// than as an error.
		File tSelectedPlaylistFile = tPlaylistManager.choosePlaylistFile(pCfg);
		if (tSelectedPlaylistFile == null) {
			System.exit(0);
		}

		// This is the text the loading animation shows first, as step 1 of 8.
		loadingText = "[1/8] Parsing playlist " + tSelectedPlaylistFile.getName()
				+ "...";

		LOG.info("Parsing playlist from playlist file " + tSelectedPlaylistFile
				+ ".");
		try {
			tPlaylist = tPlaylistManager.parsePlaylist(tSelectedPlaylistFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (PlaylistParserException e) {
			e.printStackTrace();
		}
		// Every parse failure above leaves tPlaylist null, so the null check here covers all of
		// them.
		if (tPlaylist == null) {
			exitWithError("Playlist error", "Playlist file " + tSelectedPlaylistFile
					+ " could not be parsed.");
		}

		LOG.debug("Found " + tPlaylist.size() + " entries in playlist file "
				+ tSelectedPlaylistFile + ".");

		tPlaylistManager.setPlaylist(tPlaylist);

		LOG.info("Finished initializing playlist manager.");

		return tPlaylistManager;
	}

	/**
	 * Logs the message, shows it in an error dialog and ends the program with status 1.
	 */
	private static void exitWithError(String pTitle, String pMessage) {
		LOG.error(pMessage);
		JOptionPane.showMessageDialog(null, pMessage, pTitle, JOptionPane.ERROR_MESSAGE);
		System.exit(1);
	}

	/*
	 * MAIN
	 */
	public static void main(String[] args) {
		// If the system look and feel cannot be set, the error is printed and the default stays in
		// place.
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		} catch (InstantiationException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} catch (UnsupportedLookAndFeelException e1) {
			e1.printStackTrace();
		}

		cfg = new Configuration();
		// Load failures are only printed; startup continues with the Configuration as it is.
		try {
			cfg.loadFromFile(new File(DEFAULT_WELREDEX_PROPERTIES_FILE));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		/*
		 * network initialization/test code
		 */
		int tFirstNotOccupiedListeningPort = -1;
		// Probes six candidates two apart: with a listening port of 9000 it tries 9000, 9002, up
		// to 9010. The even spacing leaves each candidate's next port free to serve as the sending
		// port.
		for (int tCheckedPort = cfg.getListeningPort(); tCheckedPort <= cfg
				.getListeningPort() + 10; tCheckedPort += 2) {
			try {
				// The probe socket is closed straight away, so the port only proved free at that
				// moment, not when OscP5 later binds it.
				DatagramSocket ds = new DatagramSocket(tCheckedPort);
				ds.close();

				tFirstNotOccupiedListeningPort = tCheckedPort;
				LOG.info("UDP Port " + tCheckedPort + " is open.");

				break;
			} catch (IOException ex) {
				LOG.warn("UDP Port " + tCheckedPort + " is occupied. Trying next ...");
			}
		}
		// -1 means no candidate could be bound.
		if (tFirstNotOccupiedListeningPort == -1) {
			exitWithError("Network error", "No unoccupied UDP port between "
					+ cfg.getListeningPort() + " and "
					+ (cfg.getListeningPort() + 10) + " found.");
		} else {
			cfg.setListeningPort(tFirstNotOccupiedListeningPort);
			// The sending port is always one above the chosen listening port, for example 9002 and
			// 9003.
			cfg.setSendingPort(tFirstNotOccupiedListeningPort + 1);

			LOG.info("Set listening port to " + cfg.getListeningPort());
			LOG.info("Set sending port to " + cfg.getSendingPort());
		}

		// The playlist is parsed here, before the window opens, so playlist errors and the file
		// chooser happen without a running applet.
		playlistManager = initPlaylistManager(cfg);

		String[] pAppletParams;
		if (cfg.isFullScreenEnabled()) {
			// Processing's --present argument runs full screen, and --display=1 selects the first
			// display.
			pAppletParams = new String[] { "--display=1", "--present",
					VisualizerPApplet.class.getName() };
		} else {
			pAppletParams = new String[] { VisualizerPApplet.class.getName() };
		}

		// Processing creates a new instance of this class by name; it sees the configuration only
		// through the static fields set above.
		PApplet.main(pAppletParams);
	}
}
