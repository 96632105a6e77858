package org.welredex.visualizer.core.impl.modecontrol;

import java.util.Date;

import org.welredex.visualizer.core.api.configuration.Configuration;
import org.welredex.visualizer.core.api.modecontrol.AbstractBrowsingController;
import org.welredex.visualizer.core.api.playlist.ItemManager;
import org.welredex.visualizer.core.api.playlist.PlaylistManager;
import org.welredex.visualizer.core.api.playlist.TextureCacheManager;
import org.welredex.visualizer.core.model.Item;
import org.welredex.visualizer.core.model.TimeCode;

import processing.core.PApplet;

/**
 * Plays the flip-back animation of the selected item while the other items fade in; selection
 * changes are ignored.
 */
public class FlippingDeselectingController extends AbstractBrowsingController
{

   private static final int FLIPPING_ACCELERATION_FACTOR = 4;
   private static final int ITEMS_FADE_IN_ACCELERATION_FACTOR = 10;
   private float playbackModeScaleFactor;
   private Item selectedItem;

   @Override
   public void init(PApplet pProcessingApplet, Configuration pCfg, ItemManager pItemManager,
         PlaylistManager pPlaylistManager, TextureCacheManager pTextureCacheManager)
   {
      super.init(pProcessingApplet, pCfg, pItemManager, pPlaylistManager, pTextureCacheManager);
      // The field is set but not read.
      playbackModeScaleFactor = 3.5f * pCfg.getPlaybackScaleFactor();
   }

   @Override
   public void activate()
   {
      // update the model so that the new mode can access the data
      super.activate();

      // get a reference to the selected item to reduce lookup later
      selectedItem = getItemManager().getSelectedItem();
   }

   @Override
   public void timeCodeUpdated(TimeCode timeCode)
   {
      // update the model so that the mode can access the data
      super.timeCodeUpdated(timeCode);
   }

   @Override
   protected void handleSelectionChange(int pOldSelectedItemIndex, int pNewSelectedItemIndex)
   {
      // selection changes are ignored while deselecting
   }

   public float getCurrentFractionOfDeselectionTime()
   {
      long timeSinceLastSelectionChange = new Date().getTime() - getTimeOfLastSelectionChange();
      // The fraction exceeds 1 after the wait time and is not clamped.
      return (float) timeSinceLastSelectionChange / MODE_CHANGE_WAIT_TIME_IN_MS;
   }

   @Override
   protected void updateItems()
   {
      float tCurrentFractionOfDeselectionTime = getCurrentFractionOfDeselectionTime();

      // center the item
      selectedItem.getTransformation().setXTranslation(0f);
      selectedItem.getTransformation().setYTranslation(0f);

      // rotate the item in the x axis, so that is is flipping to the back
      float tXRotation = PApplet.map(PApplet.pow(tCurrentFractionOfDeselectionTime, FLIPPING_ACCELERATION_FACTOR),
            0f, 1f, 0f, PApplet.TWO_PI + PApplet.HALF_PI);
      selectedItem.getTransformation().setXRotation(tXRotation);

      for (Item tItem : getItemManager().getItems()) {
         if (!tItem.isSelected()) {
            // fade in all non selected items
            float tAlphaValue = PApplet.pow(tCurrentFractionOfDeselectionTime, ITEMS_FADE_IN_ACCELERATION_FACTOR);
            tItem.getTransformation().setAlphaValue(tAlphaValue);
         }
      }
   }
}
