/*
 * Contract for plugins that draw single items and decide which items need drawing.
 */
package org.welredex.visualizer.core.api.plugin;

import org.welredex.visualizer.core.model.Item;

public interface ItemsPlugin extends Plugin {

  void drawRecordItem(Item pItem);

  boolean isVisualizationNecessary(Item pItem);

}
