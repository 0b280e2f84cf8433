/*
 * Each layoutFor method builds the full list of candidate layouts for its photo count and returns
 * one by index, so a given variant number means different shapes for different counts. Candidates
 * come in a fixed order: equal bands before weighted, rows before columns, and splits in the order
 * split makes them. A candidate whose exact rectangle coordinates match an earlier one is dropped,
 * which keeps the variant numbers fixed for a given size and border.
 */
package com.brironix.enjoyphoto;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Builds the holes of a collage: a size by size square split into bands (rows, or columns) of
 * cells, with border pixels between the cells and at the edge. Variant v is the v-th distinct
 * split: first every way of dealing the photos into equal bands, then the same with the first band
 * twice as deep. An unknown variant gives variant 0. Holes come band by band, one per photo.
 */
public class CollageShapeFactory {

	private final int variant;
	private final int border;
	private final int size;

	public CollageShapeFactory(int variant, int border, int size) {
		this.variant = variant;
		this.border = border;
		this.size = size;
	}

	public EffectList layoutForOne() {
		return build(1);
	}

	public EffectList layoutForTwo() {
		return build(2);
	}

	public EffectList layoutForThree() {
		return build(3);
	}

	public EffectList layoutForFour() {
		return build(4);
	}

	public EffectList layoutForFive() {
		return build(5);
	}

	private EffectList build(int photos) {
		ArrayList<EffectList> variants = new ArrayList<EffectList>();
		HashSet<String> seen = new HashSet<String>();
		ArrayList<int[]> splits = new ArrayList<int[]>();
		split(photos, new int[0], splits);
		for (int weighted = 0; weighted < 2; weighted++) {
			for (int columns = 0; columns < 2; columns++) {
				for (int[] bands : splits) {
					// With a single band, doubling its depth gives the same full-size rectangles
					// as the unweighted layout, so that case is skipped.
					if (weighted == 1 && bands.length == 1) continue;
					EffectList layout = layout(bands, columns == 1, weighted == 1);
					StringBuilder key = new StringBuilder();
					for (Object o : layout.effects) {
						PhotoRect r = (PhotoRect) o;
						key.append(r.left).append(',').append(r.top).append(',').append(r.right).append(',').append(r.bottom).append(';');
					}
					// For one photo, rows and columns both give the same single square, so
					// build(1) ends with exactly one variant.
					if (seen.add(key.toString())) variants.add(layout);
				}
			}
		}
		return variants.get(variant >= 0 && variant < variants.size() ? variant : 0);
	}

	/** Every way of dealing n photos into bands, e.g. 3 gives {3}, {2,1}, {1,2}, {1,1,1}. */
	private static void split(int n, int[] head, ArrayList<int[]> out) {
		if (n == 0) {
			out.add(head);
			return;
		}
		for (int first = n; first >= 1; first--) {
			int[] next = new int[head.length + 1];
			System.arraycopy(head, 0, next, 0, head.length);
			next[head.length] = first;
			split(n - first, next, out);
		}
	}

	private EffectList layout(int[] bands, boolean columns, boolean weighted) {
		EffectList layout = new EffectList();
		int weights = bands.length + (weighted ? 1 : 0);
		// Example with size 100 and border 4: bands {2,1} unweighted give weights 2 and bandUnit
		// (100 - 12) / 2 = 44. Weighted gives weights 3, bandUnit 88 / 3, about 29.33, and a first
		// band about 58.67 deep.
		float bandUnit = (float) (size - border * (bands.length + 1)) / weights;
		float bandStart = border;
		for (int i = 0; i < bands.length; i++) {
			float depth = bandUnit * (weighted && i == 0 ? 2 : 1);
			float cell = (float) (size - border * (bands[i] + 1)) / bands[i];
			for (int j = 0; j < bands[i]; j++) {
				// With border 4 and cell 44, the two cells start at 4 and 52.
				float cellStart = border + j * (cell + border);
				// PhotoRect shifts its path back by the border, so each hole is given moved by it.
				if (columns) {
					layout.addEffect(new PhotoRect(bandStart - border, cellStart - border,
							bandStart + depth - border, cellStart + cell - border, border));
				} else {
					layout.addEffect(new PhotoRect(cellStart - border, bandStart - border,
							cellStart + cell - border, bandStart + depth - border, border));
				}
			}
			// The next band starts after this band's depth plus one border, for example 4 + 44 + 4
			// = 52.
			bandStart += depth + border;
		}
		return layout;
	}
}
