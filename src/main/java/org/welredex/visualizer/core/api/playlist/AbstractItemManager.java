/*
 * Keeps a list of items, each holding one playlist record, and the index of the selected item. The
 * list starts empty, so initializeItems must run before any indexed or selection call.
 */
package org.welredex.visualizer.core.api.playlist;

import java.util.ArrayList;
import java.util.List;

import org.welredex.visualizer.core.model.Item;
import org.welredex.visualizer.core.model.Record;

public abstract class AbstractItemManager implements ItemManager
{

	/** all record items */
	List<Item> recordItems;
	/** number of items */
	private int itemCount;
	/** index of selected item */
	private int selectedItemIndex;
	
    public AbstractItemManager(int pItemCount)
    {
        this.itemCount = pItemCount;
        recordItems = new ArrayList<Item>(pItemCount);
    }
    
	public void initializeItems(PlaylistManager playlistManager)
	{
		// Reads records 0 to itemCount-1, so the playlist needs at least itemCount records. Each
		// call appends, so calling it twice doubles the list.
		for (int i = 0; i < getItemCount(); i++)
		{
			recordItems.add(new Item(playlistManager.getRecordAt(i), "Item " + i));
		}
	}

	public List<Item> getItems()
	{
		return recordItems;
	}
	
	public Item getItemAt(int i)
	{
		return recordItems.get(i);
	}

	public void setItemAt(int i, Item pItem)
	{
		recordItems.set(i, pItem);
	}

	public int getItemCount()
	{
		return itemCount;
	}
	
	public Item getSelectedItem()
	{
		return getItemAt(selectedItemIndex);
	}

	public void setSelectedItemIndex(int pSelectedItemIndex)
	{
		// selectedItemIndex starts at 0, so the first call clears item 0's flag.
		getSelectedItem().setSelected(false);
		getItemAt(pSelectedItemIndex).setSelected(true);
		selectedItemIndex = pSelectedItemIndex;
	}
	
	public int getSelectedItemIndex()
	{
		return selectedItemIndex;
	}
	
	public void setRecord(Item pItem, Record pRecord)
	{
		pItem.setRecord(pRecord);
	}
	
	public void setRecords(List<Record> pRecords)
	{
		// Iterates over the items, so pRecords needs at least as many entries as there are items.
		// Any extra records are ignored.
		for (int i = 0; i < recordItems.size(); i++)
		{
			recordItems.get(i).setRecord(pRecords.get(i));
		}
	}

}
