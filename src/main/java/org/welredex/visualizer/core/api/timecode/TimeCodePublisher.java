package org.welredex.visualizer.core.api.timecode;

import org.welredex.visualizer.core.model.TimeCode;

/**
 * Source that pushes time codes to one listener.
 */
public interface TimeCodePublisher {

  /**
   * Sets the TimeCodeListener.
   */
  public void setTimeCodeListener(TimeCodeListener pTimeCodeListener);

  /**
   * Passes the TimeCode on to the TimeCodeListener.
   */
  public void publishTimeCode(TimeCode pTimeCode);

  /**
   * Determines, if this TimeCodePublisher has got a TimeCode.
   */
  public boolean hasTimeCode();

}
