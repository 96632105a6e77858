/*
 * Marker type for elements that can be ordered against each other.
 */
package org.welredex.visualizer.core.api.plugin;

public interface PosCloudElement extends Comparable<PosCloudElement> {

}
