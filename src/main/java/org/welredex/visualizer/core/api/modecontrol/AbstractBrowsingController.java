/*
 * Mode controller that turns the timecode's absolute position into a turntable-like rotation over
 * the items. From that rotation it derives which item is selected and which item is "next" to
 * receive a record. On each timecode update it computes the rotation and the new indices, calls
 * the subclass hook updateItems, then reacts through handleSelectionChange and either
 * loadNextRecord or, after a timecode jump, recalcAllRecordIndices followed by reloadAllRecords.
 * It publishes a change to the next mode once the selection has stayed the same for longer than
 * MODE_CHANGE_WAIT_TIME_IN_MS. ItemsPlugin instances are kept apart from other plugins and drawn
 * once per item after the base plugins have drawn.
 */
package org.welredex.visualizer.core.api.modecontrol;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.welredex.visualizer.core.api.configuration.Configuration;
import org.welredex.visualizer.core.api.exceptions.NotInitializedPluginAddedException;
import org.welredex.visualizer.core.api.playlist.ItemManager;
import org.welredex.visualizer.core.api.playlist.PlaylistManager;
import org.welredex.visualizer.core.api.playlist.TextureCacheManager;
import org.welredex.visualizer.core.api.plugin.ItemsPlugin;
import org.welredex.visualizer.core.api.plugin.Plugin;
import org.welredex.visualizer.core.api.plugin.PluginContainer;
import org.welredex.visualizer.core.model.Item;
import org.welredex.visualizer.core.model.TimeCode;

import processing.core.PApplet;

public abstract class AbstractBrowsingController extends AbstractModeController implements PluginContainer {
	private static final Log LOG = LogFactory.getLog(AbstractBrowsingController.class);
	///// constants ///////////////////////////////////////////////////////////////
	public static final long MODE_CHANGE_WAIT_TIME_IN_MS = 1500;

	///// members ///////////////////////////////////////////////////////////////
	private int nextItemIndex;
	/**
	 * Wall-clock milliseconds of the last selection change; reset in init, activate and
	 * handleSelectionChange, and compared against MODE_CHANGE_WAIT_TIME_IN_MS in timeCodeUpdated.
	 */
	private long timeOfLastSelectionChange;
	/**
	 * Fractional part of the position measured in full rounds over all items; stays 0 while there
	 * are no items.
	 */
	private float rotation;
	/**
	 * Kept separate from the base plugin list so these plugins can be asked per item in draw;
	 * created in init, so plugin calls before init fail.
	 */
	private List<ItemsPlugin> itemsVisualizingPlugins;

	/**
	 * Hook called in timeCodeUpdated after the new indices are computed but before selection and
	 * next-item changes are handled.
	 */
	protected abstract void updateItems();

	///// methods ///////////////////////////////////////////////////////////////

	@Override
	public void init(final PApplet pProcessingApplet, final Configuration pCfg, final ItemManager pItemManager,
			final PlaylistManager pPlaylistManager, final TextureCacheManager pTextureCacheManager) {
		super.init(pProcessingApplet, pCfg, pItemManager, pPlaylistManager, pTextureCacheManager);

		// Starts the idle timer at init so the first updates do not count time from the epoch.
		this.timeOfLastSelectionChange = new Date().getTime();
		this.itemsVisualizingPlugins = new ArrayList<ItemsPlugin>();
	}

	public void activate() {
		super.activate();
		for (Item tItem : getItemManager().getItems()) {
			// Every item is made fully opaque on activation, and the idle timer restarts so the
			// mode does not switch away straight after being activated.
			tItem.getTransformation().setAlphaValue(1.0f);
		}
		this.timeOfLastSelectionChange = new Date().getTime();
	}

	public void draw() {
		super.draw();
		for (Item tRecordItem : getItemManager().getItems()) {
			for (ItemsPlugin tItemsVisualizingPlugin : this.itemsVisualizingPlugins) {
				// Each plugin decides per item whether to draw it, so for one item all interested
				// plugins draw before the next item is visited.
				if (tItemsVisualizingPlugin.isVisualizationNecessary(tRecordItem)) {
					tItemsVisualizingPlugin.drawRecordItem(tRecordItem);
				}
			}
		}

	}

	@Override
	public void addPlugin(final Plugin pVisualizingPlugin) {
		// ItemsPlugin instances get the same initialization check as the base class but go into
		// their own list; all other plugins are passed to the base list.
		if (pVisualizingPlugin instanceof ItemsPlugin) {
			if (!pVisualizingPlugin.isInitialized()) {
				throw new NotInitializedPluginAddedException(this, pVisualizingPlugin);
			}
			this.itemsVisualizingPlugins.add((ItemsPlugin) pVisualizingPlugin);
		} else {
			super.addPlugin(pVisualizingPlugin);
		}
	}

	@Override
	public void removePlugin(final Plugin pVisualizingPlugin) {
		if (pVisualizingPlugin instanceof ItemsPlugin) {
			// Removing a plugin that was never added leaves the list unchanged.
			this.itemsVisualizingPlugins.remove(pVisualizingPlugin);
		} else {
			super.removePlugin(pVisualizingPlugin);
		}
	}

	@Override
	protected List<Plugin> getPlugins() {
		// Returns a new list with base plugins first and items plugins after them; changing it
		// does not affect either stored list.
		ArrayList<Plugin> tAllVisualizingPlugins = new ArrayList<Plugin>(super.getPlugins());
		tAllVisualizingPlugins.addAll(this.itemsVisualizingPlugins);
		return tAllVisualizingPlugins;
	}

	@Override
	public void timeCodeUpdated(final TimeCode pTimeCode) {
		super.timeCodeUpdated(pTimeCode);

		// The sign of this delta gives the direction of motion; positive moves the next item back
		// by one below.
		float tAbsolutePositionDelta = getTimeCode().getAbsolutePositionDelta();

		// switch to the next mode when the selection has not changed for a while
		long currentTime = new Date().getTime();
		// The idle check runs before the index work, so this update still completes even when a
		// mode change is published.
		if ((currentTime - this.timeOfLastSelectionChange) > MODE_CHANGE_WAIT_TIME_IN_MS) {
			publishModeChangeToNext();
		}

		calcTurntableRotation();

		int tItemCount = getItemManager().getItemCount();

		int tOldSelectedItemIndex = getItemManager().getSelectedItemIndex();
		int tOldNextItemIndex = this.nextItemIndex;
		// Requires at least one item, because the modulo by tItemCount throws ArithmeticException
		// on zero. Example: rotation 0.3 with 10 items gives next 3 and selected (3 + 5) % 10 = 8;
		// with a positive delta, next becomes (3 + 9) % 10 = 2.
		int tNewNextItemIndex = (int) (rotation * tItemCount);
		int tNewSelectedItemIndex = (tNewNextItemIndex + tItemCount / 2) % tItemCount;
		if (tAbsolutePositionDelta > 0) {
			tNewNextItemIndex = (tNewNextItemIndex + tItemCount - 1) % tItemCount;
		}
		updateItems();

		// check if there was a change in next or selected items and react accordingly
		if (tNewSelectedItemIndex != tOldSelectedItemIndex) {
			handleSelectionChange(tOldSelectedItemIndex, tNewSelectedItemIndex);
		}

		if (tNewNextItemIndex != tOldNextItemIndex) {
			// The record index scales the normalized position to the playlist, e.g. 0.25 with 40
			// records gives 10.
			int tNextRecordIndex = (int) (getTimeCode().getNormalizedAbsolutePosition()
					* getPlaylistManager().getPlaylistSize());

			if (tAbsolutePositionDelta > 0) {
				tNextRecordIndex = (tNextRecordIndex + tItemCount - 1) % getPlaylistManager().getPlaylistSize();
			}

			// Without a jump only the next item's record changes; after a jump every item's record
			// index is recomputed.
			if (!getTimeCode().hasJumped()) {
				// current speed means only one record has to be loaded
				loadNextRecord(tOldNextItemIndex, tNewNextItemIndex, tNextRecordIndex);
			} else {
				LOG.info("Timecode has jumped.");
				// since the timecode has jumped a calculation of the record indices for all
				// items has to be done and all records reloaded
				int[] tRecordIndices = recalcAllRecordIndices(tNextRecordIndex, tNewNextItemIndex,
						getTimeCode().isReverse());

				LOG.info("Indices calculated.");

				reloadAllRecords(tNewNextItemIndex, tOldNextItemIndex, tRecordIndices);
			}
		}
	}

	/**
	 * Assigns a record index to every item slot, starting at the given item and record and
	 * stepping both by the same offset. Not reverse: i runs 0, -1, -2, and so on. With 4 items,
	 * start item 1, start record 10 and 40 records, this gives item1=10, item2=11, item3=12,
	 * item0=13. In reverse, both indices count downward. The loop ends after item-count steps, so
	 * each slot is written exactly once.
	 */
	private int[] recalcAllRecordIndices(final int pStartRecordIndex, final int pStartItemIndex,
			final boolean pIsReverse) {
		int tRecordCount = getPlaylistManager().getPlaylistSize();
		int tItemCount = getItemManager().getItemCount();
		int tStep = pIsReverse ? 1 : -1;
		int[] tRecordIndices = new int[getItemManager().getItemCount()];

		// iterate over the items from the start item and calculate the record index for each
		int i = 0;
		while (Math.abs(i) < tRecordIndices.length) {
			int tItemIndexToSet = (pStartItemIndex - i + tItemCount) % tItemCount;
			int tRecordIndexToSet = (pStartRecordIndex - i + tRecordCount) % tRecordCount;

			tRecordIndices[tItemIndexToSet] = tRecordIndexToSet;

			i += tStep;
		}

		return tRecordIndices;
	}

	/**
	 * Item rotation is position times playlist size divided by item count. Example: 0.3 with 40
	 * records and 10 items gives 1.2, so rotation is about 0.2.
	 */
	protected void calcTurntableRotation() {
		float tRotation = 0.0f;
		if (getItemManager().getItemCount() > 0) {
			float tItemRotation = (getTimeCode().getNormalizedAbsolutePosition() * getPlaylistManager().getPlaylistSize())
					/ getItemManager().getItemCount();
			tRotation = tItemRotation - (int) Math.floor(tItemRotation);
		}
		this.rotation = tRotation;
	}

	protected void handleSelectionChange(final int pOldSelectedItemIndex, final int pNewSelectedItemIndex) {
		// Restarts the idle timer so the mode only switches after the selection has rested again.
		this.timeOfLastSelectionChange = new Date().getTime();

		getItemManager().setSelectedItemIndex(pNewSelectedItemIndex);

		if (LOG.isDebugEnabled()) {
			LOG.debug("selected item index changed from " + pOldSelectedItemIndex + " to " + pNewSelectedItemIndex);
		}
	}

	/**
	 * Only records the new next index and logs; overrides must keep nextItemIndex in step, by
	 * calling super for example, or timeCodeUpdated sees a changed next index on every update.
	 */
	protected void loadNextRecord(final int pOldNextItemIndex, final int pNewNextItemIndex, final int pNextRecordIndex) {
		this.nextItemIndex = pNewNextItemIndex;

		if (LOG.isDebugEnabled()) {
			LOG.debug("next item index changed from " + pOldNextItemIndex + " to " + this.nextItemIndex);
			LOG.debug("record to load for the next item is " + pNextRecordIndex);
		}
	}

	///// accessors ///////////////////////////////////////////////////////////////

	public float getRotation() {
		return this.rotation;
	}

	public long getTimeOfLastSelectionChange() {
		return this.timeOfLastSelectionChange;
	}

	/**
	 * pRecordIndices is indexed by item index and holds one entry per item; like loadNextRecord,
	 * overrides must keep nextItemIndex updated.
	 */
	protected void reloadAllRecords(final int pNewNextItemIndex, final int pOldNextItemIndex, final int[] pRecordIndices) {
		this.nextItemIndex = pNewNextItemIndex;

		if (LOG.isDebugEnabled()) {
			LOG.debug("next item index changed from " + pOldNextItemIndex + " to " + this.nextItemIndex);
			LOG.debug("record to load for the next item is " + pRecordIndices[pNewNextItemIndex]);
		}
	}

}
