package org.welredex.visualizer.core.api.playlist;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map holding at most a fixed number of entries; a put beyond that drops the least recently
 * used entry.
 */
public class LRUCache<K, V> extends LinkedHashMap<K, V>
{
	private static final long serialVersionUID = 1L;

	/** the maximum number of entries */
	private int maximumSize;

	public LRUCache(int pMaximumSize)
	{
		// access order, so get() makes an entry the most recently used
		super(16, 0.75f, true);
		maximumSize = pMaximumSize;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> pEldestEntry)
	{
		// Checked after every put, so the size never goes more than one over the maximum, and
		// dropping the single eldest entry restores the limit.
		return size() > maximumSize;
	}
}
