package org.welredex.visualizer.core.api.playlist;

import java.util.List;

import org.welredex.visualizer.core.model.Item;
import org.welredex.visualizer.core.model.Record;

/**
 * Holds the display items and the single selected item of the playlist view.
 */
public interface ItemManager
{
	public void initializeItems(PlaylistManager playlistManager);

	public List<Item> getItems();

	public Item getItemAt(int i);

	public void setItemAt(int i, Item pItem);

	public int getItemCount();

	public Item getSelectedItem();

	/**
	 * The previous selection is cleared and the new one marked selected.
	 */
	public void setSelectedItemIndex(int pSelectedItemIndex);

	public int getSelectedItemIndex();

	public void setRecord(Item pItem, Record pRecord);

	/**
	 * Assigns a list of Records to the current items.
	 * 
	 * @param pRecords
	 *            list of records
	 */
	public void setRecords(List<Record> pRecords);

}
