/*
 * Keeps an ordered list of mode controllers with one active index and forwards timecode only to
 * the active controller through the dispatcher's timecode listener. Each added controller gets
 * this switcher as its mode change listener, so a controller's publish calls move the active index
 * forward or back with wraparound, or reset it to the error-handling index 0. Every actual switch
 * first rewires the timecode listener and then activates the new controller.
 */
package org.welredex.visualizer.core.api.modecontrol;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.welredex.visualizer.core.api.timecode.AbstractTimeCodeDispatcher;
import org.welredex.visualizer.core.model.ModeChangeType;

public abstract class AbstractModeControlSwitcher extends AbstractTimeCodeDispatcher implements ModeControlSwitcher {

	///// members ///////////////////////////////////////////////////////////////
	private static final Log LOG = LogFactory.getLog(AbstractModeControlSwitcher.class);
	/**
	 * First position in list of mode controllers. The error handling mode controller is activated at this index.
	 */
	public static final int ERROR_HANDLING_INDEX = 0;

	/**
	 * The list passed to the constructor is used directly, so the caller and this switcher share
	 * it.
	 */
	private List<ModeController> modeControllers;
	/**
	 * Starting at 0 makes the first added controller active; addModeController wires its timecode
	 * when the list size becomes 1.
	 */
	private int activeControllerIndex = ERROR_HANDLING_INDEX;

	///// methods ///////////////////////////////////////////////////////////////

	public AbstractModeControlSwitcher() {
		this(new ArrayList<ModeController>());
	}

	public AbstractModeControlSwitcher(final List<ModeController> pModeControllers) {
		this.modeControllers = pModeControllers;
	}

	public List<ModeController> getModeControllers() {
		return this.modeControllers;
	}

	public ModeController getActiveModeController() {
		ModeController tActiveModeController = null;
		// Returns null while the list is empty or shorter than the active index.
		if (this.modeControllers.size() > this.activeControllerIndex) {
			tActiveModeController = this.modeControllers.get(this.activeControllerIndex);
		}
		return tActiveModeController;
	}

	@Override
	public void modeChanged(final int pModeChangeType) {
		// get current mode
		int tFormerControllerIndex = this.activeControllerIndex;

		// set activeControllerIndex to desired number (1: next, -1: previous, 0: error)
		if (pModeChangeType == ModeChangeType.NEXT_MODE) {
			// Needs at least one controller, since the modulo by size throws on an empty list.
			// Example with 3 controllers: next from 2 gives 0, and previous from 0 gives (0 - 1 +
			// 3) % 3 = 2.
			this.activeControllerIndex = (this.activeControllerIndex + 1) % this.modeControllers.size();
		} else if (pModeChangeType == ModeChangeType.PREVIOUS_MODE) {
			this.activeControllerIndex = (this.activeControllerIndex - 1 + this.modeControllers.size())
					% this.modeControllers.size();
		} else if (pModeChangeType == ModeChangeType.ERROR_HANDLING_MODE) {
			this.activeControllerIndex = ERROR_HANDLING_INDEX;
		}

		// An unknown type, or a change that lands on the same index (such as error mode while
		// already at 0, or a single controller), triggers no rewiring and no activate.
		if (this.activeControllerIndex != tFormerControllerIndex) {
			LOG.info("Changing mode from " + this.modeControllers.get(tFormerControllerIndex).getClass().getSimpleName()
					+ " to " + this.modeControllers.get(this.activeControllerIndex).getClass().getSimpleName());

			// connect timecode publisher
			setTimeCodeListener(this.modeControllers.get(this.activeControllerIndex));

			// activate mode controller
			this.modeControllers.get(this.activeControllerIndex).activate();
		}
	}

	@Override
	public void addModeController(final ModeController pController) {
		this.modeControllers.add(pController);
		pController.addModeChangeListener(this);
		if (this.modeControllers.size() == 1) {
			setTimeCodeListener(pController);
		}
	}

	@Override
	public void removeModeController(final ModeController pController) {
		// The index is taken before removal because the adjustment below depends on it; it is -1
		// for a controller not in the list.
		int tRemovedControllerIndex = this.modeControllers.indexOf(pController);
		this.modeControllers.remove(pController);
		pController.removeModeChangeListener(this);
		// The active index follows the active controller; when that one is removed, the controller
		// that takes its place (after the last one, the first) becomes active.
		if (tRemovedControllerIndex >= 0 && tRemovedControllerIndex < this.activeControllerIndex) {
			this.activeControllerIndex--;
		} else if (tRemovedControllerIndex == this.activeControllerIndex && !this.modeControllers.isEmpty()) {
			// Example: with 3 controllers and active index 2 removed, 2 % 2 = 0, so the first
			// controller becomes active.
			this.activeControllerIndex %= this.modeControllers.size();
			setTimeCodeListener(this.modeControllers.get(this.activeControllerIndex));
			this.modeControllers.get(this.activeControllerIndex).activate();
		}
		// When one controller remains, it receives the timecode.
		if (this.modeControllers.size() == 1) {
			setTimeCodeListener(this.modeControllers.get(0));
		}
	}

}
