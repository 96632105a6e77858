/*
 * Holds at most one listener, set or replaced through setTimeCodeListener, and forwards each
 * published time code to it.
 */
package org.welredex.visualizer.core.api.timecode;

import org.welredex.visualizer.core.model.TimeCode;

public abstract class AbstractTimeCodePublisher implements TimeCodePublisher {

  private TimeCodeListener timeCodeListener;

  @Override
  public void publishTimeCode(TimeCode pTimeCode) {
    // With no listener set, a published time code is simply dropped.
    if (timeCodeListener != null) {
      timeCodeListener.timeCodeUpdated(pTimeCode);
    }
  }

  @Override
  public void setTimeCodeListener(TimeCodeListener pTimeCodeListener) {
    timeCodeListener = pTimeCodeListener;
  }

}
