package org.welredex.visualizer.core.api.timecode;

import org.welredex.visualizer.core.model.TimeCode;

/**
 * Callback for time code updates.
 */
public interface TimeCodeListener {

  /**
   * Called when the timeCode is updated.
   */
  void timeCodeUpdated(TimeCode pTimeCode);

}
