package org.welredex.visualizer.core.impl.modecontrol;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.welredex.visualizer.core.api.modecontrol.AbstractBrowsingController;
import org.welredex.visualizer.core.model.Item;
import org.welredex.visualizer.core.model.Record;

import processing.core.PApplet;

/**
 * Lays items out on a turntable arc whose position depends on item index and the current rotation.
 */
public class DefaultBrowsingController extends AbstractBrowsingController
{
   private static final Log LOG = LogFactory.getLog(DefaultBrowsingController.class);

   private static final float SELECTION_SCALE_FACTOR_BOOST = 0.2f;

   @Override
   protected void updateItems()
   {
      // start with the last item
      int itemIndex = getItemManager().getItemCount() - 1;

      // iterate over all items and make their position a function of the
      // item index and the current rotation
      for (Item recordItem : getItemManager().getItems())
      {
         // offset of the item index in relation to the item count
         float tOffset = ((float) itemIndex / getItemManager().getItemCount());
         // Each item gets an evenly spaced phase, e.g. 4 items: index 3 adds 0.75, so rotation 0.5
         // gives 1.25, wrapped to 0.25.
         float tRotation = getRotation() + tOffset;
         // if rotation was bigger than 1, it is now a bit higher than 0 due to
         // getting a modulo of 1
         tRotation = tRotation - PApplet.floor(tRotation);

         // use no rotation
         recordItem.getTransformation().setRotation(0f);
         // use no rotation on the x axis
         recordItem.getTransformation().setXRotation(0f);
         // initialize the scale factor
         float tScaleFactor = 0f;

         // scale items up towards the middle of the rotation and down again
         float zTranslation = 0f;
         // Scale peaks at 0.75 when the phase is 0.5 and falls to 0 at both ends, so items shrink
         // at the edges.
         if (tRotation > .5f) {
            tScaleFactor = PApplet.map(tRotation, .5f, 1f, .75f, 0f);
         } else {
            tScaleFactor = PApplet.map(tRotation, 0f, .5f, 0f, .75f);
         }

         // Selected items can reach 0.95, and their z of 5 keeps the title in front of neighbours.
         if (recordItem.isSelected()) {
            // if selected increase size
            tScaleFactor += SELECTION_SCALE_FACTOR_BOOST;
            // if selected move to the front to make the title text appear
            // correct
            zTranslation = 5f;
         }

         // Rotation values are reset to 0 on every pass, so leftovers from other modes do not
         // persist here.
         recordItem.getTransformation().setScaleFactor(tScaleFactor);

         // set the left/right position on x axis
         float tMappedRotation = PApplet.map(tRotation, 0f, 1f, -1.7f, +1.7f);

         // TODO use a common algorithm to avoid conflicting transformation
         // maxima
         float xTranslation = PApplet.sin(tMappedRotation) * 150;
         // set front/back position on turntable
         float yTranslation = PApplet.sin(1.7f - tMappedRotation) * -150;

         recordItem.getTransformation().setXTranslation(xTranslation);
         recordItem.getTransformation().setYTranslation(yTranslation);
         recordItem.getTransformation().setZTranslation(zTranslation);

         // The index counts down while the list is walked forward, so the first item in the list
         // gets the largest offset.
         itemIndex--;
      }

   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected void loadNextRecord(int pOldNextItemIndex, int pNewNextItemIndex, int pNextRecordIndex)
   {
      super.loadNextRecord(pOldNextItemIndex, pNewNextItemIndex, pNextRecordIndex);
      Record tNextRecord = getPlaylistManager().getRecordAt(pNextRecordIndex);
      Item tNextItem = getItemManager().getItemAt(pNewNextItemIndex);

      // The item is left holding its previous record when the item, record or artwork is missing;
      // only an error is logged.
      if ((tNextItem == null) || (tNextRecord == null) || (tNextRecord.getArtworkFile() == null)) {
         LOG.error("null item or record or image");
      } else {
         getItemManager().setRecord(tNextItem, tNextRecord);
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected void reloadAllRecords(int pNewNextItemIndex, int pOldNextItemIndex, int[] pRecordIndices)
   {
      super.reloadAllRecords(pNewNextItemIndex, pOldNextItemIndex, pRecordIndices);

      List<Record> tRecords = new ArrayList<Record>();
      for (int i = 0; i < pRecordIndices.length; i++) {
         // Record order follows pRecordIndices, so setRecords receives the records in the same
         // order as the indices.
         tRecords.add(getPlaylistManager().getRecordAt(pRecordIndices[i]));
      }

      getItemManager().setRecords(tRecords);
   }
}
