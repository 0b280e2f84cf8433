/*
 * Adds no behaviour of its own: the constructor hands the activity and bitmap straight to
 * ImageEffectTask.
 */
package com.brironix.savetask;

import android.app.Activity;
import android.graphics.Bitmap;

import com.brironix.effect.ImageEffectTask;

/**
 * Stores the processed frame background under the current key (see ImageEffectTask).
 */
public class ImageSaveTask extends ImageEffectTask {

	public ImageSaveTask(Activity activity, Bitmap bitmap) {
		super(activity, bitmap);
	}
}
