/*
 * Animates the selected item growing out of the browsing layout. Each update takes the elapsed
 * fraction of the mode change wait time since the last selection change. It uses that fraction to
 * pull the selected item's x and y translation toward zero and its z translation toward a target
 * derived from screen height and playback scale, while the other items fade out. Any new selection
 * during the animation publishes a change back to the previous mode, and loading of further
 * records is suppressed.
 */
package org.welredex.visualizer.core.impl.modecontrol;

import java.util.Date;

import org.welredex.visualizer.core.api.configuration.Configuration;
import org.welredex.visualizer.core.api.modecontrol.AbstractBrowsingController;
import org.welredex.visualizer.core.api.playlist.ItemManager;
import org.welredex.visualizer.core.api.playlist.PlaylistManager;
import org.welredex.visualizer.core.api.playlist.TextureCacheManager;
import org.welredex.visualizer.core.model.Item;

import processing.core.PApplet;

public class GrowingSelectingController extends AbstractBrowsingController
{

   private static final int TRANSLATION_ACCELERATION_FACTOR = 5;
   private static final int SCALE_ACCELERATION_FACTOR = 8;
   private static final int ITEMS_FADE_OUT_ACCELERATION_FACTOR = 10;
   private float playbackModeScaleFactor;

   @Override
   public void init(PApplet pProcessingApplet, Configuration pCfg, ItemManager pItemManager,
         PlaylistManager pPlaylistManager, TextureCacheManager pTextureCacheManager)
   {
      super.init(pProcessingApplet, pCfg, pItemManager, pPlaylistManager, pTextureCacheManager);
      playbackModeScaleFactor = 3.5f * pCfg.getPlaybackScaleFactor();
   }

   @Override
   protected void loadNextRecord(int oldNextItemIndex, int newNextItemIndex, int nextRecordIndex)
   {
      // we want neither to load next record nor update the item set
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected void handleSelectionChange(int pOldSelectedItemIndex, int pNewSelectedItemIndex)
   {
      // Selecting another item cancels the growing animation by returning to the previous mode.
      publishModeChangeToPrevious();
   }

   public float getCurrentFractionOfSelectionTime()
   {
      long timeSinceLastSelectionChange = new Date().getTime() - getTimeOfLastSelectionChange();
      // Gives 0 right after the selection change and 1 once the wait time has passed; nothing
      // clamps it, so it keeps rising above 1 afterwards.
      return (float) timeSinceLastSelectionChange / MODE_CHANGE_WAIT_TIME_IN_MS;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected void updateItems()
   {
      // get the selected item
      Item tSelectedItem = getItemManager().getSelectedItem();

      float tCurrentFractionOfSelectionTime = getCurrentFractionOfSelectionTime();

      // animate the size change
      float tBrowsingModeZTranslation = tSelectedItem.getTransformation().getZTranslation();
      // Moves z from its current value toward screenHeight * 3 / 4 * 0.8 * playbackScaleFactor by
      // the fraction to the eighth power, so at fraction 0.5 the step is only about 0.004 of the
      // gap and at 1 it reaches the target.
      float zTranslation = tBrowsingModeZTranslation
            + (getCfg().getScreenHeight() * 3 / 4 * 0.8f * getCfg().getPlaybackScaleFactor() - tBrowsingModeZTranslation)
                  * PApplet.pow(tCurrentFractionOfSelectionTime, SCALE_ACCELERATION_FACTOR);

      // animate the change in position
      float browsingModeXTranslation = tSelectedItem.getTransformation().getXTranslation();
      float browsingModeYTranslation = tSelectedItem.getTransformation().getYTranslation();

      // Scales x and y toward zero by the fraction to the fifth power: at 0.5 the step is 0.03125,
      // so about 97% of the value remains, and at 1 both become 0.
      float xTranslation = browsingModeXTranslation
            - PApplet.pow(tCurrentFractionOfSelectionTime, TRANSLATION_ACCELERATION_FACTOR) * browsingModeXTranslation;

      float yTranslation = browsingModeYTranslation
            - PApplet.pow(tCurrentFractionOfSelectionTime, TRANSLATION_ACCELERATION_FACTOR) * browsingModeYTranslation;

      tSelectedItem.getTransformation().setXTranslation(xTranslation);
      tSelectedItem.getTransformation().setYTranslation(yTranslation);
      tSelectedItem.getTransformation().setZTranslation(zTranslation);

      for (Item tItem : getItemManager().getItems()) {
         if (!tItem.isSelected()) {
            // fade out all non selected items
            float tAlphaValue = PApplet.pow(1f - tCurrentFractionOfSelectionTime, ITEMS_FADE_OUT_ACCELERATION_FACTOR);
            // Alpha is (1 - fraction) to the tenth power: 1 at the start, about 0.001 at fraction
            // 0.5 and 0 at fraction 1.
            tItem.getTransformation().setAlphaValue(tAlphaValue);
         }
      }
   }
}
