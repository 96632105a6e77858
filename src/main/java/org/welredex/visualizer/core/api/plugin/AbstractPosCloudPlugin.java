package org.welredex.visualizer.core.api.plugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.welredex.visualizer.core.api.configuration.Configuration;
import org.welredex.visualizer.core.api.playlist.ItemManager;
import org.welredex.visualizer.core.api.playlist.PlaylistManager;
import org.welredex.visualizer.core.api.playlist.TextureCacheManager;
import org.welredex.visualizer.core.model.Record;

import processing.core.PApplet;
import processing.core.PConstants;
import processing.core.PImage;

/**
 * Base class for all implementations of the PosCloudPlugin interface.
 * 
 */
public abstract class AbstractPosCloudPlugin<T extends Comparable<? super T>>
		extends AbstractPlugin implements PosCloudPlugin<T>
{

	private static final Log                                                LOG                          = LogFactory
																								.getLog(AbstractPosCloudPlugin.class);

	/** fixed factor to scale width of elements in the position cloud display */
	private static final int                                                FIXED_XSCALE_FACTOR = 1;
	/** name of the left arrow button icon file */
	private static final String                                             ARROW_BUTTON_LEFT_IMAGE = "arrowbutton_left_blurred.png";
	/** name of the right arrow button icon file */
	private static final String                                             ARROW_BUTTON_RIGHT_IMAGE = "arrowbutton_right_blurred.png";

	/** maps posCloudElements to records */
	HashMap<T, List<Record>> reversePosCloudElementMap;

	/** maps records to posCloudElements */
	HashMap<Record, T> posCloudElementMap;

	/** List of all posCloudElements sorted according to their position */
	List<T> sortedPosCloudElements;

	/** whether the width of each element is fixed instead of scaled with its record count */
	boolean elementWidthFixed;

	/**
	 * whether to center every element and thus scale both sides of the elements
	 */
	boolean elementDisplayCentered;

	/**
	 * The display range used for displaying the pos cloud elements in the
	 * PosCloud plugins.
	 */
	private int                                                             displayRange;

	/**
	 * small icon displayed under the position cloud for scrolling to the
	 * previous posCloudElement
	 */
	private PImage                                                          arrowButtonLeft;

	/**
	 * small icon displayed under the position cloud for scrolling to the next
	 * posCloudElement
	 */
	private PImage                                                          arrowButtonRight;

	/**
	 * Called by posCloudPluginSwitcher to initialize the plugin. Sets some
	 * standard settings.
	 * 
	 * @see org.welredex.visualizer.core.api.plugin.AbstractPlugin#init(processing.core.PApplet, org.welredex.visualizer.core.api.configuration.Configuration, org.welredex.visualizer.core.api.playlist.ItemManager, org.welredex.visualizer.core.api.playlist.PlaylistManager, org.welredex.visualizer.core.api.playlist.TextureCacheManager)
	 */
	@Override
	public void init(PApplet pProcessingApplet, Configuration pCfg,
			ItemManager pItemManager, PlaylistManager pPlaylistManager,
			TextureCacheManager pTextureCacheManager)
	{
		super.init(pProcessingApplet, pCfg, pItemManager, pPlaylistManager,
				pTextureCacheManager);

		// The display range is a third of the screen height minus 50 pixels; e.g. height 800 gives
		// (750 * 0.33) = 247.
		displayRange = (int) ((getCfg().getScreenHeight() - 50) * 0.33);

		elementWidthFixed = false;
		elementDisplayCentered = true;
		// Needs the playlist manager assigned by super.init() first, so this must come after that
		// call.
		initPosCloudElementMap();

		arrowButtonLeft = getP5Applet().loadImage(ARROW_BUTTON_LEFT_IMAGE);
		arrowButtonRight = getP5Applet().loadImage(ARROW_BUTTON_RIGHT_IMAGE);
	}

	/**
	 * Sorts the playlist according to the selected plugin's criterion and
	 * prepares the position cloud.
	 * 
	 * @see org.welredex.visualizer.core.api.plugin.Plugin#activate()
	 */
	public void activate()
	{
		// reorder elements according to specific sorting
		// made for year, but works for other sortings as well
		Collections.sort(playlistManager.getPlaylist(), getRecordComparator());

		if (LOG.isDebugEnabled())
		{
			LOG.debug("Sorted playlist according to posCloudPlugin " + this
					+ ".");
			LOG.debug("Resulting order is: ");
			for (Record tSortedRecord : playlistManager.getPlaylist())
			{
				// Logged only when debug is on; a record added after init() has no element and
				// would throw here.
				T tPosCloudElement = posCloudElementMap.get(tSortedRecord);
				LOG.debug(tPosCloudElement.toString() + " <- "
						+ tSortedRecord.toString());
			}
		}
	}

	/**
	 * saves the new positions for all records.
	 * 
	 */
	private void initPosCloudElementMap()
	{
		posCloudElementMap = new HashMap<Record, T>();
		reversePosCloudElementMap = new HashMap<T, List<Record>>();

		for (Record tRecord : playlistManager.getPlaylist())
		{
			// Records mapping to equal elements share one entry, so T needs consistent equals and
			// hashCode.
			T tPosCloudElement = createPosCloudElement(tRecord);
			posCloudElementMap.put(tRecord, tPosCloudElement);
			// get the existing list of records mapping to this posCloudElement
			List<Record> tAllMappedRecords = reversePosCloudElementMap
					.get(tPosCloudElement);
			// if there are already other records representing this element
			if (tAllMappedRecords != null)
			{
				// The list is copied because a singletonList cannot grow; the copy replaces the
				// stored list.
				tAllMappedRecords = new ArrayList<Record>(tAllMappedRecords);
				// append the new record to the existing list
				tAllMappedRecords.add(tRecord);
			}
			else
			{
				// initialize a new list
				tAllMappedRecords = Collections.singletonList(tRecord);
			}

			reversePosCloudElementMap.put(tPosCloudElement,
					tAllMappedRecords);
		}

		// extracts set of all posCloudElements of the playlist
		sortedPosCloudElements = new ArrayList<T>(new HashSet<T>(
				posCloudElementMap.values()));
		sortPosCloudElements();

	}

	/**
	 * Returns the PosCloudElement instances of all items.
	 * 
	 * @return a collection of all PosCloudElement instances
	 */
	public Collection<T> getPosCloudElements()
	{
		return sortedPosCloudElements;
	}

	/**
	 * Returns the PosCloudElement instance associated with a record.
	 * 
	 * @param pRecord
	 *            The associated record.
	 * @return The PosCloudElement instance associated with the record.
	 */
	public T findPosCloudElement(Record pRecord)
	{
		return posCloudElementMap.get(pRecord);
	}

	/**
	 * Sorts all posCloudElements in descending order.
	 */
	public void sortPosCloudElements()
	{
		Collections.sort(sortedPosCloudElements);
		// Sorting and then reversing gives descending order, e.g. years 1990, 2001, 1985 become
		// 2001, 1990, 1985.
		Collections.reverse(sortedPosCloudElements);

		if (LOG.isDebugEnabled())
		{
			LOG.debug("Sorted posCloudElements of posCloudPlugin " + this
					+ ".");
			LOG.debug("Resulting order is: ");
			for (T tPosCloudElement : sortedPosCloudElements)
			{
				LOG.debug(tPosCloudElement);
			}
		}
	}

	public boolean isElementWidthFixed()
	{
		return elementWidthFixed;
	}

	public void setElementWidthFixed(boolean pElementWidthFixed)
	{
		this.elementWidthFixed = pElementWidthFixed;
	}

	public boolean isElementDisplayCentered()
	{
		return elementDisplayCentered;
	}

	public void setElementDisplayCentered(boolean pElementDisplayCentered)
	{
		this.elementDisplayCentered = pElementDisplayCentered;
	}

	/**
	 * Draws all aggregated posCloudElements using the
	 * item's textures if provided.
	 * 
	 * @see org.welredex.visualizer.core.api.plugin.Plugin#draw()
	 */
	public void draw()
	{
		getP5Applet().pushMatrix();
		getP5Applet().translate(cfg.getScreenWidth() / 10,
				cfg.getScreenHeight() / 10);
		getP5Applet().rotate(-PConstants.QUARTER_PI);

		// An empty playlist makes the divisions below zero over zero, so every factor becomes NaN.
		int tOverallRecordCount = playlistManager.getPlaylistSize();
		int tSummedUpRecordCount = 0;

		// Assumes the item manager has a valid selected item; otherwise this throws.
		Record tSelectedRecord = getItemManager().getSelectedItem()
                .getRecord();
		for (T tPosCloudElement : getPosCloudElements())
		{
			getP5Applet().pushMatrix();

			int tRecordCount = 0;
			List<Record> recordsRepresentedByThisElement = reversePosCloudElementMap
					.get(tPosCloudElement);
			if (recordsRepresentedByThisElement != null)
			{
				tRecordCount = recordsRepresentedByThisElement.size();
			}

			// Share of all records for this element; e.g. 5 of 100 records gives 0.05.
			float tProportionalRecordCount = (float) tRecordCount
					/ tOverallRecordCount;

			// vertical offset: share of all records drawn so far,
			// scaled to the display range
			float tYTranslationFactor = (float) tSummedUpRecordCount
					/ tOverallRecordCount * displayRange;

			// scaling factor when multiple elements are represented by this
			// element
			float tYScaleFactor = (tProportionalRecordCount / 35) * displayRange;

			// With a fixed width the x scale stays 1, otherwise it equals the y scale, so elements
			// stay square.
			float tXScaleFactor = FIXED_XSCALE_FACTOR;
			if (!isElementWidthFixed())
			{
				tXScaleFactor = tYScaleFactor;
			}
			float tXTranslationFactor = 0;

			if (isElementDisplayCentered())
			{
				// Centering shifts left by half of a 100-unit width at proportion 1; e.g. 0.05
				// shifts by -2.5.
				tXTranslationFactor = (-1) * tProportionalRecordCount * 50;
			}

			// Highlights the element whose records include the currently selected record.
			boolean tIsSelected = tPosCloudElement.equals(posCloudElementMap
					.get(tSelectedRecord));
			getP5Applet().translate(tXTranslationFactor, tYTranslationFactor);
			getP5Applet().scale(tXScaleFactor, tYScaleFactor);

			drawPosCloudElement(tPosCloudElement, tIsSelected);

			// Accumulated after drawing, so each element starts where the previous ones' shares
			// end.
			tSummedUpRecordCount += tRecordCount;

			getP5Applet().popMatrix();
		}
		// draw the two small switch-buttons for iterating through the record
		getP5Applet().translate(0, 1.1f * displayRange);
		getP5Applet().scale(0.25f);
		getP5Applet().image(arrowButtonLeft, -90, 0);
		getP5Applet().image(arrowButtonRight, 10, 0);

		getP5Applet().popMatrix();
	}

}
