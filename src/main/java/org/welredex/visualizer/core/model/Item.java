/*
 * Holds one playlist entry: its record, a display name, a selection flag, how much of it has
 * played and its own Transformation. toString returns the name.
 */
package org.welredex.visualizer.core.model;

public class Item {
	private Record record;
	private Transformation transformation;
    private boolean selected;

    private String name;

	private float fractionPlayed;

	public Item( Record pRecord, String pName ) {
		fractionPlayed = 0f;
		record = pRecord;
		name = pName;
		// Each item gets its own Transformation with no setter, so callers change placement by
		// mutating the instance returned by getTransformation.
		transformation = new Transformation();
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Record getRecord() {
		return record;
	}

	public void setRecord(Record record) {
		this.record = record;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public float getFractionPlayed() {
		return fractionPlayed;
	}

	public void setFractionPlayed(float fractionPlayed) {
		this.fractionPlayed = fractionPlayed;
	}

	public Transformation getTransformation() {
		return transformation;
	}
	
	 /* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		 return getName();
	 }
}
