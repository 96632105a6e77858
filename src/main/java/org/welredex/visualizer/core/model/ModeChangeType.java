/*
 * Direction constants for changing mode: -1 steps back, 1 steps forward and 0 marks error
 * handling; interface fields are implicitly final.
 */
package org.welredex.visualizer.core.model;

public interface ModeChangeType {

    public static int PREVIOUS_MODE = -1;
    public static int NEXT_MODE = 1;
    public static int ERROR_HANDLING_MODE = 0;

}
