package org.welredex.visualizer.core.model;

/**
 * This class contains variables which apply to a whole or a completed part of an applet.
 * This saves passing around many separate parameters.
 */
public class GlobalState {
	
    /**
     * No selection and zero sizes until set; the default constructor gives exactly this.
     */
    Item selectedItem;
	int playlistSize;
    int itemCount;
	
	public GlobalState() {
		this( null, 0, 0 );
	}
	
	/**
	 * Fields are package-private, so classes in this package may change them without the setters.
	 */
	public GlobalState(Item pSelectedItem, int pPlaylistSize, int pItemCount) {
		selectedItem = pSelectedItem;
   		playlistSize = pPlaylistSize;
		itemCount = pItemCount;
	}
    
    
	public Item getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(Item selectedItem) {
		this.selectedItem = selectedItem;
	}

	public int getPlaylistSize() {
		return playlistSize;
	}

	public void setPlaylistSize(int playlistSize) {
		this.playlistSize = playlistSize;
	}

	public int getItemCount() {
		return itemCount;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}
}
