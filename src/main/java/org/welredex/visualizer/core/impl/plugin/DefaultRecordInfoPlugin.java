/*
 * Writes the selected record's artist name in light pink and its song title in darker red as text,
 * scaled with the screen height. The fill is reset to white afterwards. It implements ItemsPlugin
 * as well as extending the selected-item base.
 */
package org.welredex.visualizer.core.impl.plugin;

import org.welredex.visualizer.core.api.plugin.AbstractSelectedItemPlugin;
import org.welredex.visualizer.core.api.plugin.ItemsPlugin;
import org.welredex.visualizer.core.model.Item;

public class DefaultRecordInfoPlugin extends AbstractSelectedItemPlugin implements ItemsPlugin {

	@Override
	public void drawRecordItem(Item pRecordItem) {
		getP5Applet().pushMatrix();
		// The scale grows with screen height; a 1000-pixel-high screen gives 0.5.
		getP5Applet().scale(0.0005f * getCfg().getScreenHeight());
		getP5Applet().fill(255.0f, 200.0f, 200.0f);
		// The x position, -height/2 + 50, is given in the scaled space, so it moves left as the
		// screen gets taller.
		getP5Applet().text(pRecordItem.getRecord().getArtistName(), getCfg().getScreenHeight() / -2 + 50, -100, getCfg().getScreenHeight() * 2, 50, getCfg()
				.getScreenHeight());
		getP5Applet().fill(155.0f, 100.0f, 100.0f);
		getP5Applet().text(pRecordItem.getRecord().getSongTitle(), getCfg().getScreenHeight() / -2 + 70, -50, getCfg().getScreenHeight() * 2, 100, getCfg().getScreenHeight());
		getP5Applet().fill(255.0f, 255.0f, 255.0f);
		getP5Applet().popMatrix();
	}

}
