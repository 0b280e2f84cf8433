/*
 * Deletes the cache PNG that ImageEffectTask.storeFile names for a key; removeFiles only forwards
 * to removeFile, so both delete that single file.
 */
package com.brironix.effect;

import android.content.Context;

/**
 * Deletes bitmaps stored by ImageEffectTask.
 */
public class EffectFileRemover {

	private final Context context;

	public EffectFileRemover(Context context) {
		this.context = context;
	}

	public void removeFile(String key) {
		ImageEffectTask.storeFile(context, key).delete();
	}

	public void removeFiles(String key) {
		removeFile(key);
	}
}
