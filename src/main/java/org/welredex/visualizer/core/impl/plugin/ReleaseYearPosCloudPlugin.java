/*
 * Maps each record to its release year, with 0 for any non-positive year, and draws the year as
 * text. Records are sorted ascending by their raw year through a comparator that is built on first
 * request and shared by all instances in a static field.
 */
package org.welredex.visualizer.core.impl.plugin;

import java.util.Comparator;

import org.welredex.visualizer.core.api.plugin.AbstractPosCloudPlugin;
import org.welredex.visualizer.core.model.Record;

/**
 * Visualizes the release year of musical records in columns (in ascending order).
 */
public class ReleaseYearPosCloudPlugin  extends AbstractPosCloudPlugin<Integer> {

	/**
	 * Shared by every instance; it stays null until getRecordComparator is first called.
	 */
	private static Comparator<Record> recordComparator;
	
	@Override
	public void drawPosCloudElement(Integer posCloudItem, boolean pIsSelected) {
		if (pIsSelected) {
			getP5Applet().fill(255.0f, 200.0f, 200.0f);
		} else {
			getP5Applet().fill(155.0f, 100.0f, 100.0f);
		}
		getP5Applet().text(posCloudItem.toString(), 0, 0, 100, 100, 5);
	}

	@Override
	public Integer createPosCloudElement(Record pRecord) {
		int tYearReleased = pRecord.getYearReleased();
		// default year for unknown year set to 0 = start of chronology
		if (tYearReleased > 0) {
			return tYearReleased;
		}
		// Any non-positive year, such as -1, collapses to 0.
		return 0;
	}

	@Override
	public Comparator<Record> getRecordComparator() {
		if (recordComparator == null) {
			recordComparator = new Comparator<Record>() {
				@Override
				public int compare(Record o1, Record o2) {
					// Sorting uses the raw year, not the value from createPosCloudElement, so
					// years -5 and 0 sort apart although both are displayed as 0.
					final Integer yearReleasedO1 = o1.getYearReleased();
					final Integer yearReleasedO2 = o2.getYearReleased();
					return yearReleasedO1.compareTo(yearReleasedO2);
				}
			};
		}
		return recordComparator;
	}

}
