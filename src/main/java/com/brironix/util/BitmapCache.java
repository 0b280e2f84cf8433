/*
 * A plain HashMap by string key: put replaces any earlier bitmap under the same key, and get
 * returns null for an absent one.
 */
package com.brironix.util;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * The working images shared between screens, by key. Entries are held until removed, never
 * evicted: a screen that finds its image gone returns to the home screen.
 */
public class BitmapCache {

	private final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	public void put(String key, Bitmap bitmap) {
		bitmaps.put(key, bitmap);
	}

	public Bitmap get(String key) {
		return bitmaps.get(key);
	}

	public void remove(String key) {
		bitmaps.remove(key);
	}
}
