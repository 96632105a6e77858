/*
 * Passes each received time code straight on to its own listener and remembers that one has
 * arrived.
 */
package org.welredex.visualizer.core.api.timecode;

import org.welredex.visualizer.core.model.TimeCode;

public abstract class AbstractTimeCodeDispatcher extends AbstractTimeCodePublisher implements TimeCodeDispatcher {

  /**
   * Starts false and is only ever set to true, never reset.
   */
  boolean hasTimeCode = false;

  public void timeCodeUpdated(TimeCode pTimeCode) {
    if (!hasTimeCode) {
      hasTimeCode = true;
    }
    publishTimeCode(pTimeCode);
  }

  public boolean hasTimeCode() {
    return hasTimeCode;
  }

}
