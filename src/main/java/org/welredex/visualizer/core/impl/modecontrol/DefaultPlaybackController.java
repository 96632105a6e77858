package org.welredex.visualizer.core.impl.modecontrol;

import java.io.File;
import java.util.Date;

import netP5.NetAddress;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.welredex.visualizer.core.api.modecontrol.AbstractModeController;
import org.welredex.visualizer.core.api.modecontrol.PlaybackModeController;
import org.welredex.visualizer.core.model.Item;
import org.welredex.visualizer.core.model.Record;
import org.welredex.visualizer.core.model.TimeCode;

import oscP5.OscMessage;
import oscP5.OscP5;

import processing.core.PApplet;

/**
 * Plays the selected record and leaves playback once the turntable stays near half a turn for long
 * enough.
 */
public class DefaultPlaybackController extends AbstractModeController implements PlaybackModeController
{

   private static final Log LOG = LogFactory.getLog(DefaultPlaybackController.class);
   public static final long MODE_CHANGE_WAIT_TIME_IN_MS = 2000L;
   private long timeOfEnteringModeChangePosition;
   private float rotation;
   private OscP5 oscServer;

   public void setOscServer(OscP5 oscServer)
   {
      this.oscServer = oscServer;
   }

   @Override
   public void activate()
   {
      // update the model so that the new mode can access the data
      super.activate();

      // initialization
      timeOfEnteringModeChangePosition = Long.MAX_VALUE; // use a high number so
                                                         // that it is not yet
                                                         // set
      // send play command
      Record tSelectedRecord = getItemManager().getSelectedItem().getRecord();
      // getSelectedItem() and its record must be non-null here, or activation throws.
      sendPlayCommand(tSelectedRecord.getAudioFile());
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void timeCodeUpdated(TimeCode pTimeCode)
   {
      // update the model so that the mode can access the data
      super.timeCodeUpdated(pTimeCode);

      // check if it is time to leave the playback mode
      long currentTime = new Date().getTime();
      // The timeout is checked before the rotation is recalculated, so a leave is based on time
      // entered on an earlier update.
      if ((currentTime - timeOfEnteringModeChangePosition) > MODE_CHANGE_WAIT_TIME_IN_MS) {
         // leave current mode
         sendPlayCommand(null);
         publishModeChangeToNext();
      }

      calcTurntableRotation();
      // The mode change zone is rotation 0.4 to 0.6; only the first entry time is recorded, and
      // leaving the zone resets it.
      if (Math.abs(rotation - .5) < .1) {
         // we should be in the mode change position
         if (timeOfEnteringModeChangePosition == Long.MAX_VALUE) {
            // it is the first time we enter the area
            timeOfEnteringModeChangePosition = new Date().getTime();
            LOG.debug("preparing to leave mode ...");
         }

      } else {
         // we should not be in the mode change position
         if (timeOfEnteringModeChangePosition != Long.MAX_VALUE) {
            // reset, since we are in a playback mode
            timeOfEnteringModeChangePosition = Long.MAX_VALUE;
            LOG.debug("staying in mode ...");
         }
      }

      // update the items
      updateItems();
   }

   public void sendPlayCommand(File pAudioFile)
   {
      String fileName = "none";
      if (pAudioFile != null) {
         // Backslashes become forward slashes so Windows paths reach the audio component in a
         // single format; null sends "none" to stop.
         fileName = pAudioFile.getAbsolutePath().replace('\\', '/');
      }

      if (oscServer != null) {
         // Without an OSC server nothing is sent; messages go to localhost on the configured
         // sending port.
         NetAddress audioComponentAddress = new NetAddress("127.0.0.1", getCfg().getSendingPort());

         OscMessage playMessage = new OscMessage("/loadfile");
         playMessage.add(fileName);
         oscServer.send(playMessage, audioComponentAddress);
         LOG.info("Sending the following play message to the audio component\n/loadfile s (" + fileName + ")");
      }
   }

   /**
    * Calculates the turntable rotation as a value between 0 and 1.
    */
   private void calcTurntableRotation()
   {
      float tRotation = 0f;
      if (getItemManager().getItemCount() > 0) {
         // Position is scaled by playlist size over item count and only the fractional part is
         // kept, e.g. 0.3 * 10 / 4 = 0.75.
         float tItemRotation = getTimeCode().getNormalizedAbsolutePosition() * getPlaylistManager().getPlaylistSize()
               / getItemManager().getItemCount();
         tRotation = tItemRotation - (int) Math.floor(tItemRotation);
      }
      rotation = tRotation;
   }

   protected void updateItems()
   {
      // get the selected item
      Item tSelectedItem = getItemManager().getSelectedItem();

      float tRotation = getRotation();
      // center the item
      tSelectedItem.getTransformation().setXTranslation(0f);
      tSelectedItem.getTransformation().setYTranslation(0f);

      // full size and fully opaque
      tSelectedItem.getTransformation().setScaleFactor(1f);
      tSelectedItem.getTransformation().setAlphaValue(1f);

      // rotate the item with the turntable
      tSelectedItem.getTransformation().setRotation(PApplet.map(tRotation, 0f, 1f, -PApplet.PI, +PApplet.PI));

      // set the fraction played angle
      tSelectedItem.setFractionPlayed(getTimeCode().getFractionPlayed());
   }

   /**
    * @return the rotation
    */
   public float getRotation()
   {
      return rotation;
   }

   /**
    * @return the timeOfEnteringModeChangePosition
    */
   public long getTimeOfEnteringModeChangePosition()
   {
      return timeOfEnteringModeChangePosition;
   }
}
