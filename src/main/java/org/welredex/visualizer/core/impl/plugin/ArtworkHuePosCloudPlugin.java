/*
 * Picks a predominant artwork colour for each record and uses it both as the cloud element and as
 * the key that records are sorted by. Colourful pixels of the cached artwork texture are counted
 * into 100 hue bins. Runs of consecutive bins that each hold more than 2% of all pixels form
 * clusters, and the cluster with the highest summed share wins. Its middle bin becomes the hue of
 * a half-saturated, half-bright colour, or gray when no bin qualifies. createPosCloudElement
 * stores each colour in the comparator's map, and init must run first because it creates that
 * comparator.
 */
package org.welredex.visualizer.core.impl.plugin;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.welredex.visualizer.core.api.configuration.Configuration;
import org.welredex.visualizer.core.api.playlist.ItemManager;
import org.welredex.visualizer.core.api.playlist.PlaylistManager;
import org.welredex.visualizer.core.api.playlist.TextureCacheManager;
import org.welredex.visualizer.core.api.plugin.AbstractPosCloudPlugin;
import org.welredex.visualizer.core.model.HueComparableColor;
import org.welredex.visualizer.core.model.Record;

import processing.core.PApplet;
import processing.core.PImage;

public class ArtworkHuePosCloudPlugin extends AbstractPosCloudPlugin<HueComparableColor> {

	private static final Log LOG = LogFactory.getLog(ArtworkHuePosCloudPlugin.class);

	/**
	 * A hue h in 0..255 goes to bin (int)(h / 255 * 100), so a hue of 127.5 lands in bin 50.
	 */
	private static final int HUE_QUANTIZATION_LEVELS = 100;

	/**
	 * Measured against all pixels, including gray or dark ones, so with 10000 pixels a bin needs
	 * more than 200 counts to be relevant.
	 */
	private static final float HUE_RELEVANCE_THRESHOLD = 0.02f;

	/**
	 * Collects consecutive relevant bins as hue fractions in 0..1 together with their pixel
	 * shares; clusters are ordered by the sum of those shares.
	 */
	class HueCluster implements Comparable<HueCluster> {

		List<Float> hueValues = new ArrayList<Float>();

		List<Float> hueFrequencies = new ArrayList<Float>();

		float summedUpHueFrequency = 0f;

		public void addHueValue(float pHueValue, float pOccurrenceFreq) {
			hueValues.add(Float.valueOf(pHueValue));
			hueFrequencies.add(Float.valueOf(pOccurrenceFreq));
			summedUpHueFrequency += pOccurrenceFreq;
		}

		public float getSummedUpHueFrequency() {
			return summedUpHueFrequency;
		}

		/**
		 * Bins are added in ascending order, so the middle list element is the median hue; with
		 * four values index 2 is taken, the upper of the two middle ones.
		 */
		public float getMedianHue() {
			if (hueValues.size() > 0) {
				int tMedianIndex = hueValues.size() / 2;
				return hueValues.get(tMedianIndex).floatValue();
			}
			// -1 marks an empty cluster; getPredominantArtworkColor checks for it and falls back
			// to gray.
			return -1f;
		}

		public int compareTo(HueCluster o) {
			if (o != null) {
				// Taking the signum before the cast keeps small share differences such as 0.3 from
				// truncating to 0, so they still order the clusters.
				return (int) Math.signum(summedUpHueFrequency - o.getSummedUpHueFrequency());
			}
			return 1;
		}

		@Override
		public String toString() {
			return "frequency sum: \t" + summedUpHueFrequency + "\nhue values: \t" + hueValues.toString() + "\nhue freqs: \t" + hueFrequencies.toString();
		}
	}

	/**
	 * Orders records by the colour cached for them, so each compared record must first have been
	 * registered through addRecordEntry.
	 */
	class RecordByHueComparator implements Comparator<Record> {

		private Map<Record, HueComparableColor> recordHueMap = new HashMap<Record, HueComparableColor>();

		public void addRecordEntry(Record pRecord, HueComparableColor pHueComparableColor) {
			recordHueMap.put(pRecord, pHueComparableColor);
		}

		public void removeRecordEntry(Record pRecord) {
			recordHueMap.remove(pRecord);
		}

		@Override
		public int compare(Record o1, Record o2) {
			HueComparableColor o1Hue = recordHueMap.get(o1);
			HueComparableColor o2Hue = recordHueMap.get(o2);
			return o1Hue.compareTo(o2Hue);
		}
	}

	/**
	 * Created per instance in init; getRecordComparator returns null until then.
	 */
	private RecordByHueComparator recordComparator;

	@Override
	public void init(PApplet processingApplet, Configuration cfg, ItemManager itemManager, PlaylistManager playlistManager, TextureCacheManager textureCacheManager) {
		// Created before super.init, because createPosCloudElement writes into it and must find it
		// in place when any element is built.
		recordComparator = new RecordByHueComparator();
		super.init(processingApplet, cfg, itemManager, playlistManager, textureCacheManager);
		setElementDisplayCentered(false);
		setElementWidthFixed(true);
	}

	@Override
	public void drawPosCloudElement(HueComparableColor posCloudItem, boolean pIsSelected) {
		if (pIsSelected) {
			// Translate, then scale, maps x to 2x - 5, so the 10-wide bar of a selected element
			// covers -5..15 instead of 0..10.
			getP5Applet().translate(-5, 0);
			getP5Applet().scale(2, 1);
		}
		getP5Applet().fill(posCloudItem.getRed(), posCloudItem.getGreen(), posCloudItem.getBlue());
		getP5Applet().rect(0, 0, 10, 40);
	}

	@Override
	public HueComparableColor createPosCloudElement(Record pRecord) {
		HueComparableColor tHueComparableColor = getPredominantArtworkColor(pRecord);
		recordComparator.addRecordEntry(pRecord, tHueComparableColor);
		return tHueComparableColor;
	}

	private HueComparableColor getPredominantArtworkColor(Record pRecord) {

		// Kept when the winning cluster is empty, meaning no hue bin passed the relevance
		// threshold.
		int tEncodedColor = Color.GRAY.getRGB();

		// get (downsized) texture of artwork
		PImage tArtworkTexture = getTextureCacheManager().getArtworkTexture(pRecord);
		int[] tPixels = tArtworkTexture.pixels;

		// find occurrences of colored pixels
		HashMap<Integer, Integer> hueOccurrences = findHueOccurrences(tPixels);

		// find hue clusters (= "neighboring" quantized hues that are summed up considerably frequent)
		List<HueCluster> tHueClusters = findHueClusters(hueOccurrences, tPixels.length);

		// find most relevant hue cluster
		Collections.sort(tHueClusters);
		// The list is never empty and is sorted ascending, so the last element has the largest
		// share sum. The sort is stable, so among equal sums the later cluster wins; when all sums
		// are 0 that is the empty final cluster, which yields gray.
		HueCluster tMostRelevantHueCluster = tHueClusters.get(tHueClusters.size() - 1);

		if (LOG.isDebugEnabled()) {
			LOG.debug("found most relevant hue cluster: " + tMostRelevantHueCluster);
		}

		// find median of quantized hues inside winner cluster
		float tMedianHue = tMostRelevantHueCluster.getMedianHue();

		if (LOG.isDebugEnabled()) {
			LOG.debug("has median hue: " + tMedianHue);
		}
		if (tMedianHue != -1f) {
			// Bin i was stored as the fraction i/100, which is the 0..1 hue range HSBtoRGB
			// expects; median bin 50 gives hue 0.5.
			tEncodedColor = Color.HSBtoRGB(tMedianHue, 0.5f, 0.5f);
		}

		return new HueComparableColor(tEncodedColor);
	}

	private boolean isPixelColored(int pPixel) {
		float tPixelSaturation = getP5Applet().saturation(pPixel);
		float tPixelBrightness = getP5Applet().brightness(pPixel);

		// The thresholds of HueComparableColor, scaled to Processing's default 0..255 colour
		// range. Gray, dark and washed-out pixels are ignored.
		return tPixelSaturation > HueComparableColor.SATURATION_LOWER_THRESHOLD * 255
				&& tPixelBrightness > HueComparableColor.BRIGHTNESS_LOWER_THRESHOLD * 255
				&& tPixelBrightness < HueComparableColor.BRIGHTNESS_UPPER_THRESHOLD * 255;
	}

	/**
	 * Selects those pixels from the given array that define a "proper" color and classifies them to one of <code>HUE_QUANTIZATION_LEVELS</code> quantized hue values,
	 * returning a map that contains the occurrences of each hue value.
	 */
	private HashMap<Integer, Integer> findHueOccurrences(int[] pPixels) {
		HashMap<Integer, Integer> tHueOccurrences = new HashMap<Integer, Integer>();
		for (int i = 0; i < pPixels.length; i++) {
			int tCurrentPixel = pPixels[i];
			if (isPixelColored(tCurrentPixel)) {
				float tPixelHue = getP5Applet().hue(tCurrentPixel);
				// Bins are the integer part of the scaled hue, so hues 0 to just under 2.55 all
				// fall into bin 0.
				int tQuantizedPixelHue = (int) ((tPixelHue / 255f) * HUE_QUANTIZATION_LEVELS);
				// A missing key means the bin has no pixels yet, so counting starts at 0.
				Integer tCurrentCountOfThisHue = tHueOccurrences.get(tQuantizedPixelHue);
				if (tCurrentCountOfThisHue == null) {
					tCurrentCountOfThisHue = 0;
				}
				tHueOccurrences.put(tQuantizedPixelHue, tCurrentCountOfThisHue + 1);
			}
		}
		return tHueOccurrences;
	}

	public List<HueCluster> findHueClusters(HashMap<Integer, Integer> pHueOccurrences, int pPixelCount) {

		// Only the initial capacity; the list grows with every closed cluster.
		int tMaxElems = 2;
		List<HueCluster> tHueClusters = new ArrayList<HueCluster>(tMaxElems);
		HueCluster tCurrentHueCluster = new HueCluster();
		// Bins are scanned in ascending order. A non-relevant bin closes the current cluster,
		// possibly adding an empty one with sum 0, and the end of the scan closes the last one.
		// Bins 99 and 0 are never joined.
		for (int i = 0; i < HUE_QUANTIZATION_LEVELS; i++) {
			Integer tHueQuantCount = pHueOccurrences.get(i);
			if (tHueQuantCount != null && tHueQuantCount > pPixelCount * HUE_RELEVANCE_THRESHOLD) {
				// The value stored is the hue fraction and the share of all pixels; 300 of 10000
				// pixels in bin 30 adds hue 0.3 with share 0.03.
				tCurrentHueCluster.addHueValue((float) i / HUE_QUANTIZATION_LEVELS, (float) tHueQuantCount / pPixelCount);
				if (LOG.isDebugEnabled()) {
					LOG.debug("added hue quant " + i + " (" + ((float) tHueQuantCount / pPixelCount) + ")");
				}
			} else {
				tHueClusters.add(tCurrentHueCluster);
				tCurrentHueCluster = new HueCluster();
			}
		}
		// The cluster open at the end of the scan is always added, so the result holds at least
		// one cluster even when no bin is relevant.
		tHueClusters.add(tCurrentHueCluster);
		return tHueClusters;
	}

	@Override
	public Comparator<Record> getRecordComparator() {
		return recordComparator;
	}

}
