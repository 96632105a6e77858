/*
 * Draws the playing item's artwork and adds a return hint above it. The hint is a dark double
 * ellipse whose opacity rises steeply as the item's rotation nears zero, plus a miniature browser
 * animated from the wall clock. init builds a private browsing setup that is separate from the
 * managers passed in: an empty playlist manager, a new item manager with the configured item
 * count, and a browsing controller, together with a time code. Each frame feeds that time code a
 * clock-derived position so the miniature keeps moving. The hint is drawn inside drawRecordItem's
 * matrix push, so its offsets are relative to the artwork and are undone afterwards.
 */
package org.welredex.visualizer.core.impl.plugin;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.welredex.visualizer.core.api.configuration.Configuration;
import org.welredex.visualizer.core.api.playlist.ItemManager;
import org.welredex.visualizer.core.api.playlist.PlaylistManager;
import org.welredex.visualizer.core.api.playlist.TextureCacheManager;
import org.welredex.visualizer.core.api.plugin.AbstractSelectedItemPlugin;
import org.welredex.visualizer.core.impl.modecontrol.DefaultBrowsingController;
import org.welredex.visualizer.core.impl.playlist.DefaultItemManager;
import org.welredex.visualizer.core.impl.playlist.EmptyPlaylistManager;
import org.welredex.visualizer.core.model.Item;
import org.welredex.visualizer.core.model.MsPinkyTimeCode;
import org.welredex.visualizer.core.model.TimeCode;
import org.welredex.visualizer.core.model.Transformation;

import processing.core.PApplet;
import processing.core.PImage;

public class DefaultPlayingItemPlugin extends AbstractSelectedItemPlugin {
	@SuppressWarnings("unused")
	private static final Log LOG = LogFactory.getLog(DefaultPlayingItemPlugin.class);

	/**
	 * Used as the power of the mapped rotation: at rotation PI/2 the mapped value 0.5 gives 0.5^10
	 * ≈ 0.001 and an alpha near 0.25, while rotation 0 gives the full 255.
	 */
	private static final int PLAYBACK_RETURN_HINT_WIDTH_EXPONENT = 10;

	private DefaultBrowsingController returnHintBrowsingController;

	private TimeCode returnHintTimeCode;

	@Override
	public void init(PApplet pProcessingApplet, Configuration pCfg, ItemManager pItemManager, PlaylistManager pPlaylistManager, TextureCacheManager pTextureCacheManager) {
		super.init(pProcessingApplet, pCfg, pItemManager, pPlaylistManager, pTextureCacheManager);
		// The miniature's items are initialised from an empty playlist manager sized to the
		// configured item count.
		EmptyPlaylistManager tEmptyPlaylistManager = new EmptyPlaylistManager(getCfg().getItemCount());
		ItemManager tItemManager = new DefaultItemManager(getCfg().getItemCount());
		tItemManager.initializeItems(tEmptyPlaylistManager);
		returnHintBrowsingController = new DefaultBrowsingController();
		returnHintBrowsingController.init(pProcessingApplet, pCfg, tItemManager, tEmptyPlaylistManager, pTextureCacheManager);
		returnHintTimeCode = new MsPinkyTimeCode();
	}

	@Override
	public void drawRecordItem(Item pRecordItem) {
		getP5Applet().pushMatrix();
		applyRecordTrafo(pRecordItem, getCfg().getScreenHeight() / 400.0f);

		// original size: -320,-320, 320,640; record images in original size?
		PImage tTextureImage = getTextureCacheManager().getArtworkTexture(pRecordItem.getRecord()); // -50,50,50,-50,-50; downsized size only
		getP5Applet().beginShape();
		getP5Applet().tint(pRecordItem.getTransformation().getAlphaValue() * 255);
		getP5Applet().image(tTextureImage, -50, -50, 100, 100);
		getP5Applet().endShape();
		drawPlaybackReturnHint(pRecordItem);
		getP5Applet().popMatrix();

	}

	/**
	 * Translation, combined scale, in-plane rotation and x-axis rotation are applied in this
	 * order, and each one acts in the frame left by the previous ones.
	 */
	protected void applyRecordTrafo(Item pRecordItem, float pScaleFactor) {
		Transformation tItemTrafo = pRecordItem.getTransformation();
		getP5Applet().translate(tItemTrafo.getXTranslation(), tItemTrafo.getYTranslation(), tItemTrafo.getZTranslation());
		getP5Applet().scale(tItemTrafo.getScaleFactor() * pScaleFactor);
		getP5Applet().rotate(tItemTrafo.getRotation());
		getP5Applet().rotateX(tItemTrafo.getXRotation());
	}

	private void drawPlaybackReturnHint(Item pRecordItem) {
		// Moves 60 units up and 1 unit toward the viewer, so the hint sits above the artwork and
		// in front of its plane.
		getP5Applet().translate(0, -60, 1);

		// +Pi-0, map to 0-1, pow 10*, map to 255-0
		// rotation goes from +PI to -PI
		float tRotation = pRecordItem.getTransformation().getRotation();
		// Maps |rotation| linearly from 0..PI to 1..0, so both rotation directions fade alike.
		float tMappedRotation = PApplet.map(PApplet.abs(tRotation), 0f, PApplet.PI, 1f, 0f);
		float tAlphaValue = 255f * PApplet.pow(tMappedRotation, PLAYBACK_RETURN_HINT_WIDTH_EXPONENT);

		getP5Applet().fill(0.0f, 0.0f, 0.0f, tAlphaValue);
		getP5Applet().ellipse(0, 0, 25, 50);
		getP5Applet().translate(0, 0, -2);
		getP5Applet().ellipse(0, 0, 25, 50);

		// draw the browser around the hole
		// TODO: get this to work with the time code of the item!!
		float tHintItemsAlphaValue = tAlphaValue > 100 ? 255 : 0;
		getP5Applet().fill(255, 255, 255, tHintItemsAlphaValue);
		// The position advances 10 units per millisecond and wraps at the time code's maximum
		// position, which is truncated to an int, so the miniature browser cycles continuously.
		returnHintTimeCode.setAbsolutePosition((new Date().getTime() * 10) % ((int) returnHintTimeCode.getMaximumAbsolutePosition()));
		returnHintTimeCode.setVelocity(1f);
		returnHintTimeCode.setSignalPower(1f);
		// Makes the private controller recompute the transformations of its own items from this
		// synthetic time code.
		returnHintBrowsingController.timeCodeUpdated(returnHintTimeCode);
		for (Item tRecordItem : returnHintBrowsingController.getItemManager().getItems()) {
			getP5Applet().pushMatrix();

			// Each item gets its own push and pop, so these offsets do not add up from one item to
			// the next.
			getP5Applet().translate(0, 20, 5);

			Transformation tItemTrafo = tRecordItem.getTransformation();
			// Shrinks the miniature items' positions to 4% so the whole browser fits around the
			// hole.
			getP5Applet().translate(tItemTrafo.getXTranslation() * 0.04f, tItemTrafo.getYTranslation() * 0.04f);
			getP5Applet().scale(tItemTrafo.getScaleFactor());
			getP5Applet().ellipse(0, 0, 4, 4);
			getP5Applet().translate(0, 0, -10);
			getP5Applet().ellipse(0, 0, 4, 4);
			getP5Applet().popMatrix();
		}
		// Restores a white fill so later drawing is not left with the hint's translucent colour.
		getP5Applet().fill(255.0f, 255.0f, 255.0f);
	}
}
