/*
 * Combines receiving time codes with passing them on to another listener.
 */
package org.welredex.visualizer.core.api.timecode;

public interface TimeCodeDispatcher extends TimeCodeListener, TimeCodePublisher {

}
