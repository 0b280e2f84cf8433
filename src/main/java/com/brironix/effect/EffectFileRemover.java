package com.brironix.effect;

import android.content.Context;

import java.io.File;

/**
 * Deletes bitmaps stored by ImageEffectTask.
 */
public class EffectFileRemover {

	private final Context context;

	public EffectFileRemover(Context context) {
		this.context = context;
	}

	public File fileFor(String key) {
		return ImageEffectTask.storeFile(context, key);
	}

	public void removeFile(String key) {
		fileFor(key).delete();
	}

	public void removeFiles(String key) {
		removeFile(key);
	}
}
