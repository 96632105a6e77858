package org.welredex.visualizer.core.api.plugin;

import org.welredex.visualizer.core.model.Item;
import org.welredex.visualizer.core.model.Transformation;

/**
 * Base class for all implementations of the ItemsPlugin interface.
 * <p>
 * <h3>Provided Basic Functionality</h3> All ItemsPlugins have the same, always
 * same fundamental functionality: They traverse through all Items of the
 * current Playlist and call the {@link #drawRecordItem(Item) drawRecord()}
 * method to draw these items. <br>
 * In addition, each ItemsPlugin applies a transformation specific to each
 * specific item within the {@link #applyRecordTrafo(Item,float) applyTrafo()}
 * method.
 * <h3>Writing your own RecordPlugin</h3> As you derive your ItemsPlugin from
 * this class, you have to implement at least {@link #drawRecordItem(Item) drawRecord()}.
 * Optionally, you can override {@link #applyRecordTrafo(Item, float)
 * applyTrafo()} to implement more sophisticated transformation strategies.
 * 
 */
public abstract class AbstractItemsPlugin extends AbstractPlugin implements
		ItemsPlugin {

	/**
	 * {@inheritDoc}
	 * <p>
	 * Calls {@link #drawRecordItem(Item) drawRecord(Item)} for each item within
	 * the playlist and applies {@link #applyRecordTrafo(Item, float) applyTrafo()}
	 * before.
	 */
	public void draw() {
		// Each item is drawn inside its own matrix push/pop so one item's transformation never
		// leaks into the next.
		for (Item tRecordItem : getItemManager().getItems()) {
			getP5Applet().pushMatrix();
			applyRecordTrafo(tRecordItem);
			drawRecordItem(tRecordItem);
			getP5Applet().popMatrix();
		}
	}

	/**
	 * Automatically applies the specified trafo of pRecordItem.
	 * 
	 * @param pRecordItem The Item Instance which is included in the call of
	 *            the subsequently executed draw() method.
	 */
	protected void applyRecordTrafo(Item pRecordItem) {
		// A factor of 1 applies the item's transformation unscaled.
		applyRecordTrafo(pRecordItem, 1);
	}

	/**
	 * Automatically applies the specified trafo of pRecordItem.
	 * 
	 * @param pRecordItem The Item Instance which is included in the call of
	 *            the subsequently executed draw() method.
	 * @param pScaleFactor Scaling factor used for shrinking the item
	 */
	protected void applyRecordTrafo(Item pRecordItem, float pScaleFactor) {
	    Transformation tItemTrafo = pRecordItem.getTransformation();

		// pScaleFactor shrinks the x and y offsets but not z, so scaled-down items keep their
		// depth.
		getP5Applet().translate(tItemTrafo.getXTranslation() * pScaleFactor,
				tItemTrafo.getYTranslation() * pScaleFactor,
				tItemTrafo.getZTranslation());
		// Order matters: translate, then scale, then rotate, so rotation happens around the item's
		// own origin after it has been moved.
		getP5Applet().scale(tItemTrafo.getScaleFactor() * pScaleFactor);
		getP5Applet().rotate(tItemTrafo.getRotation());
		getP5Applet().rotateX(tItemTrafo.getXRotation());
	}
}
