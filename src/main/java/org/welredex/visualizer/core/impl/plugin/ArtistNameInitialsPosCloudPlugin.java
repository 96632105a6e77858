/*
 * Builds a position cloud of artist initials, where each record maps to the upper-cased first
 * character of its artist name and is drawn as text in a colour that depends on selection. Records
 * are ordered by a locale-aware collator comparison of the full artist names, not just the
 * initials. The comparator is built on first request and then kept in a static field shared by all
 * instances.
 */
package org.welredex.visualizer.core.impl.plugin;

import com.sun.org.apache.xml.internal.utils.StringComparable;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;
import java.util.Objects;

import org.welredex.visualizer.core.api.plugin.AbstractPosCloudPlugin;
import org.welredex.visualizer.core.model.Record;

public class ArtistNameInitialsPosCloudPlugin extends AbstractPosCloudPlugin<Character> {

	/**
	 * Shared by every instance of this plugin; it stays null until getRecordComparator is first
	 * called.
	 */
	private static Comparator<Record> recordComparator;

	@Override
	public void drawPosCloudElement(Character posCloudItem, boolean pIsSelected) {

		if (pIsSelected) {
			getP5Applet().fill(255.0f, 200.0f, 200.0f);
		} else {
			getP5Applet().fill(155.0f, 100.0f, 100.0f);
		}
		getP5Applet().text(posCloudItem.toString(), 0, 0, 100, 100, 5);
	}

	@Override
	public Character createPosCloudElement(Record pRecord) {
		String tArtistName = pRecord.getArtistName();
		if (tArtistName != null && tArtistName.length() > 0) {
			// Upper-casing comes before taking the first character, so "beatles" and "Beatles"
			// both give 'B' and fall into the same cloud element.
			return tArtistName.toUpperCase().charAt(0);
		}
		// Null or empty artist names map to a space.
		return ' ';
	}

	@Override
	public Comparator<Record> getRecordComparator() {
		// Built once; later calls return the same comparator object.
		if (recordComparator == null) {
			recordComparator = new Comparator<Record>() {

				@Override
				public int compare(Record o1, Record o2) {
					// Ordering follows the collator of the default locale, so it can differ
					// between machines. A missing artist name sorts like an empty one.
					StringComparable tStringComparable = new StringComparable(Objects.toString(o1.getArtistName(), ""), Locale.getDefault(), Collator.getInstance(), "upper-first");
					StringComparable tCompareStringComparable = new StringComparable(Objects.toString(o2.getArtistName(), ""), Locale.getDefault(), Collator.getInstance(), null);
					// The result depends only on the two collation-wrapped names, so records with
					// equal names compare as 0 whatever their initials.
					return tStringComparable.compareTo(tCompareStringComparable);
				}
			};
		}
		return recordComparator;
	}

}
