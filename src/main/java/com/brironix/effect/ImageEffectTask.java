/*
 * Writes one bitmap as a PNG into the app cache on a background thread. The file is named by the
 * key read from AppConfig.packageName when the task is built, so a later change to that key does
 * not move a task already made. Any IO failure is printed, and the task still finishes, returning
 * null.
 */
package com.brironix.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.brironix.enjoyphoto.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stores a bitmap as a PNG file in the app's cache, under the key that AppConfig.packageName
 * holds when the task is made. ProcessTask reads it back and EffectFileRemover deletes it.
 */
public class ImageEffectTask extends AsyncTask<Void, Void, Void> {

	private final File file;
	private final Bitmap bitmap;

	public ImageEffectTask(Context context, Bitmap bitmap) {
		this.file = storeFile(context, AppConfig.packageName);
		this.bitmap = bitmap;
	}

	/** The file that holds the bitmap stored under key. */
	public static File storeFile(Context context, String key) {
		return new File(context.getCacheDir(), key + ".png");
	}

	@Override
	protected Void doInBackground(Void... unused) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// PNG is lossless, so the quality value 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
