/*
 * Draws every browsed item as its artwork texture on a 100 by 100 square centred on the item's
 * transformed origin, tinted by the item's alpha. Because DEBUG_MODE_ENABLED is true, each item
 * also gets the item's and the record's text drawn below it. init must run before drawing, since
 * it loads the two fonts that drawDebugInfo switches between.
 */
package org.welredex.visualizer.core.impl.plugin;

import org.welredex.visualizer.core.api.configuration.Configuration;
import org.welredex.visualizer.core.api.playlist.ItemManager;
import org.welredex.visualizer.core.api.playlist.PlaylistManager;
import org.welredex.visualizer.core.api.playlist.TextureCacheManager;
import org.welredex.visualizer.core.api.plugin.AbstractItemsPlugin;
import org.welredex.visualizer.core.model.Item;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;

public class DefaultBrowsedItemsPlugin extends AbstractItemsPlugin {

	/**
	 * A compile-time true constant, so drawRecordItem calls drawDebugInfo for every item.
	 */
	public static final boolean DEBUG_MODE_ENABLED = true;

	// TODO: make this configurable
	PFont debugFont;

	// TODO: make this configurable
	PFont defaultFont;

	@Override
	public void init(PApplet processingApplet, Configuration cfg, ItemManager itemManager, PlaylistManager playlistManager, TextureCacheManager textureCacheManager) {
		super.init(processingApplet, cfg, itemManager, playlistManager, textureCacheManager);
		debugFont = processingApplet.loadFont(cfg.getDebugFont());
		defaultFont = processingApplet.loadFont(cfg.getStandardFont());
	}

	@Override
	public boolean isVisualizationNecessary(Item pRecordItem) {
		return true;
	}

	@Override
	public void drawRecordItem(Item pRecordItem) {
		getP5Applet().pushMatrix();
		// Scales relative to a 400-pixel screen height; an 800-pixel-high screen doubles the
		// item's own scale factor.
		applyRecordTrafo(pRecordItem, getCfg().getScreenHeight() / 400.0f);

		// original size: -320,-320, 320,640; record images in original size?
		PImage tTextureImage = getTextureCacheManager().getArtworkTexture(pRecordItem.getRecord()); // -50,50,50,-50,-50; downsized size only
		getP5Applet().beginShape();
		// The item's alpha is multiplied by 255, so an alpha of 0.5 gives a tint of 127.5.
		getP5Applet().tint(pRecordItem.getTransformation().getAlphaValue() * 255);
		getP5Applet().image(tTextureImage, -50, -50, 100, 100);
		getP5Applet().endShape();
		if (DefaultBrowsedItemsPlugin.DEBUG_MODE_ENABLED) {
			drawDebugInfo(pRecordItem);
		}
		// Undoes the item transformation pushed above, so the next item starts from the same
		// matrix.
		getP5Applet().popMatrix();
	}

	public void drawDebugInfo(Item pRecordItem) {
		// Has its own push and pop so that the scale(0.5) below does not leak into the caller's
		// matrix.
		getP5Applet().pushMatrix();
		if (pRecordItem.isSelected()) {
			getP5Applet().fill(155.0f, 100.0f, 100.0f);
		} else {
			getP5Applet().fill(155.0f, 155.0f, 155.0f);
		}
		getP5Applet().textFont(debugFont);
		getP5Applet().text(pRecordItem.toString(), -25, 65, 100, 20, 5);
		// The record text below is drawn at half size, so its box at -100, 110 with width 200 lies
		// at -50, 55 with width 50 in item space.
		getP5Applet().scale(0.5f);
		getP5Applet().text(pRecordItem.getRecord().toString(), -100, 110, 200, 20, 5);
		// Switches back to the default font so that text drawn after the debug info does not keep
		// the debug font.
		getP5Applet().textFont(defaultFont);
		getP5Applet().popMatrix();
	}

}
