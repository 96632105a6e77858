/*
 * Shades the played fraction of the selected item as a translucent black pie slice over its
 * artwork. The slice starts at the top and grows clockwise.
 */
package org.welredex.visualizer.core.impl.plugin;

import org.welredex.visualizer.core.api.plugin.AbstractSelectedItemPlugin;
import org.welredex.visualizer.core.model.Item;
import org.welredex.visualizer.core.model.Transformation;

import processing.core.PApplet;

public class FractionPlayedOverlayPlugin extends AbstractSelectedItemPlugin {

	@Override
	protected void applyRecordTrafo(Item pRecordItem, float pScaleFactor) {
		Transformation tItemTrafo = pRecordItem.getTransformation();
		getP5Applet().translate(tItemTrafo.getXTranslation(), tItemTrafo.getYTranslation(), tItemTrafo.getZTranslation());
		getP5Applet().scale(tItemTrafo.getScaleFactor() * pScaleFactor);
		getP5Applet().rotateX(tItemTrafo.getXRotation());
	}

	@Override
	public void drawRecordItem(Item pRecordItem) {
		getP5Applet().pushMatrix();
		applyRecordTrafo(pRecordItem, getCfg().getScreenHeight() / 400.0f);
		getP5Applet().scale(0.8f);
		// Processing's arc angle 0 points right; turning by -PI/2 moves the start to the top.
		getP5Applet().rotate(-PApplet.PI / 2);
		getP5Applet().translate(0, 0, 2);
		getP5Applet().fill(0, 0, 0, 100);
		// A fraction of 0.25 sweeps to PI/2, which is a quarter slice from the top to the right.
		// Its diameter of 100, scaled by 0.8, is 80 units.
		getP5Applet().arc(0, 0, 100, 100, 0, (PApplet.PI * 2) * pRecordItem.getFractionPlayed());
		getP5Applet().popMatrix();
	}
}
