/*
 * Turns each record into the upper-cased first character of its song title and draws that
 * character as a pos cloud element through the Processing applet, with a lighter fill when it is
 * selected. A comparator shared by all instances orders records by song title using the default
 * locale's collator.
 */
package org.welredex.visualizer.core.impl.plugin;

import com.sun.org.apache.xml.internal.utils.StringComparable;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;
import java.util.Objects;

import org.welredex.visualizer.core.api.plugin.AbstractPosCloudPlugin;
import org.welredex.visualizer.core.model.Record;

public class SongTitleInitialsPosCloudPlugin extends AbstractPosCloudPlugin<Character> {

    /**
     * Static and built lazily by getRecordComparator, so the first call creates it and every
     * plugin instance after that gets the same object.
     */
    private static Comparator<Record> recordComparator;
    
	public SongTitleInitialsPosCloudPlugin() {
	}

	@Override
	public void drawPosCloudElement(Character posCloudItem, boolean pIsSelected) {
        // Selected elements get the light tint (255, 200, 200); all others get the darker (155,
        // 100, 100).
        if ( pIsSelected ) {
            getP5Applet().fill( 255, 200, 200 );
        } else {
            getP5Applet().fill( 155, 100, 100 );
        }
        getP5Applet().text( posCloudItem.toString(), 0, 0, 100, 100, 5);
	}

	/* (non-Javadoc)
	 * @see org.welredex.visualizer.core.api.plugin.AbstractPosCloudPlugin#createPosCloudElement(org.welredex.visualizer.core.model.Record)
	 */
	@Override
	public Character createPosCloudElement(Record pRecord) {
		String tSongTitle = pRecord.getSongTitle();
		// A null or empty title maps to a space, so every record still yields an element.
		if ( tSongTitle == null || tSongTitle.length() <= 0 ) {
			return ' ';
		} else {
			// Upper-casing first makes "abc" and "Abc" share the initial 'A'.
			return tSongTitle.toUpperCase().charAt(0);
		}
	}
    
	public Comparator<Record> getRecordComparator() {
		if ( recordComparator == null ) {
			recordComparator = new Comparator<Record>() {
				public int compare(Record o1, Record o2) {
					// Orders records by song title using the default locale's collator; a missing
					// title sorts like an empty one.
					StringComparable tStringComparable = new StringComparable(Objects.toString(o1.getSongTitle(), ""), Locale.getDefault(), Collator.getInstance(), "upper-first");
					StringComparable tCompareStringComparable = new StringComparable(Objects.toString(o2.getSongTitle(), ""), Locale.getDefault(), Collator.getInstance(), null);
					return tStringComparable.compareTo( tCompareStringComparable );
				}
			};
		}
        return recordComparator;
	}

}
