package org.welredex.visualizer.core.impl.playlist;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.welredex.visualizer.core.api.configuration.Configuration;
import org.welredex.visualizer.core.api.playlist.AbstractP5TextureCacheManager;
import org.welredex.visualizer.core.api.playlist.PlaylistManager;
import org.welredex.visualizer.core.model.Record;

import processing.core.PApplet;
import processing.core.PImage;

/**
 * A Processing.org-aware texture cache manager that masks
 * artwork textures into a circular shape.
 * 
 * @see AbstractP5TextureCacheManager 
 */
public class DefaultP5TextureCacheManager extends AbstractP5TextureCacheManager
{
    private static final Log LOG = LogFactory.getLog(DefaultP5TextureCacheManager.class);
    
    /**
     * This is both the size of the generated mask and the only texture size that gets masked.
     */
    private static final int IMAGE_SOURCE_RESOLUTION = 512;
    
    private int[] generatedCircleMask512x512; 
    
    PImage circleMask;
   
    /**
     * Creates a new instance of DefaultP5TextureCacheManager and
     * loads a circle-shaped texture which will be used as a mask 
     * to blend the source texture later on. 
     */
    public DefaultP5TextureCacheManager(final PApplet pP5Applet, 
            final PlaylistManager pPlaylistManager,
            final Configuration pCfg)
    {
        super(pP5Applet, pPlaylistManager, pCfg);
        
        // The circle mask must be loaded before generateCircleMask runs, because that method
        // samples circleMask for every entry.
        circleMask = pP5Applet.loadImage("circle_blurred.bmp");
        
        generatedCircleMask512x512 = generateCircleMask(IMAGE_SOURCE_RESOLUTION, IMAGE_SOURCE_RESOLUTION);
    }

    
    private int[] generateCircleMask(int xResolution, int yResolution)
    {
        int [] generatedCircleMask = new int [xResolution * yResolution];
        
        for (int i = 0; i < xResolution; i++)
        {
            for (int j = 0; j < yResolution; j++)
            {
                // i picks a block of yResolution entries and j the offset inside it. For 512x512,
                // i = 1 and j = 3 give index 515.
                int currentIndex = i * yResolution + j;
                // map scales i from 0..xResolution onto 0..circleMask.width. For a 256-pixel-wide
                // image, i = 511 gives 255.5, which the cast truncates to 255, so sampling stays
                // inside the image.
                int iMapped = (int) PApplet.map(i, 0, xResolution, 0, circleMask.width);
                int jMapped = (int) PApplet.map(j, 0, yResolution, 0, circleMask.height);

                int value = circleMask.get(iMapped, jMapped);
                generatedCircleMask[currentIndex] = value;
            }
        }
        return generatedCircleMask;
    }
    
    /**
     * Do the Processing-specific image loading here. Then, mask
     * the loaded texture so that you get that nice circular shape.
     * 
     * @see AbstractP5TextureCacheManager#loadArtworkTexture(Record)
     * @see PImage#mask(int[])
     */
    @Override
    public PImage loadArtworkTexture(Record pRecord)
    {
       LOG.debug("Trying to load texture from '" + pRecord.getArtworkFile() + "' ... ");
        
       PImage tArtworkTexture = super.loadArtworkTexture(pRecord);
       
       if (tArtworkTexture != null)
       {
           LOG.debug("Loaded texture dimensions are(" + tArtworkTexture.width + "x" + tArtworkTexture.height + ") ... ");
       }
       
       // Only exactly 512x512 textures are masked, because the generated mask holds 512 * 512
       // values and mask(int[]) needs one per pixel. Other sizes are returned unmasked.
       if (tArtworkTexture != null && 
               tArtworkTexture.width == IMAGE_SOURCE_RESOLUTION && 
               tArtworkTexture.height == IMAGE_SOURCE_RESOLUTION)
       {
           tArtworkTexture.mask(generatedCircleMask512x512);
       }
       
       LOG.debug("Successful.");
       return tArtworkTexture;
    }
}
