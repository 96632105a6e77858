/*
 * Contract for a plugin that keeps elements tied to records, finding or creating them by record,
 * sorting them, and drawing each with a selected flag.
 */
package org.welredex.visualizer.core.api.plugin;

import java.util.Collection;
import java.util.Comparator;

import org.welredex.visualizer.core.model.Record;

public interface PosCloudPlugin<T> extends Plugin {

  T findPosCloudElement(Record pRecord);

  T createPosCloudElement(Record pRecord);

  Collection<T> getPosCloudElements();

  void sortPosCloudElements();

  void drawPosCloudElement(T pPosCloudElement, boolean pIsSelected);

  Comparator<Record> getRecordComparator();

  void activate();

}
