package org.welredex.visualizer.core.api.playlist;

import org.welredex.visualizer.core.model.Record;

import processing.core.PImage;

/**
 * Supplies artwork textures per record, loading them on demand and keeping a bounded cache.
 */
public interface TextureCacheManager
{

	/** Loads and caches all textures of the first (up to) textureCacheSize records */
	public void fillInitialTextureCache();

	/**
	 * Returns the artwork texture belonging to the provided record.
	 * <p>
	 * Loads the texture from the artwork cache. If it is not present, it
	 * will be loaded, cached and then returned.
	 * 
	 * @param pRecord the record whose artwork texture to return
	 * @return pRecord's artwork texture
	 */
	public PImage getArtworkTexture(Record pRecord);

}
