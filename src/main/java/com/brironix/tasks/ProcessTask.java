/*
 * Subclasses implement onBitmapReady; execute decodes the stored file on a background thread and
 * passes the bitmap, or null, back on the UI thread.
 */
package com.brironix.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.brironix.effect.ImageEffectTask;
import com.brironix.enjoyphoto.AppConfig;

import java.io.File;

/**
 * Reads back the bitmap stored under the key that AppConfig.packageName holds when the task is
 * made, and hands it to onBitmapReady on the UI thread; null when nothing is stored.
 */
public abstract class ProcessTask extends AsyncTask<Void, Void, Bitmap> {

	private final File file;

	public ProcessTask(Context context) {
		// The key is read once here, so changing AppConfig.packageName later does not redirect a
		// task already made.
		this.file = ImageEffectTask.storeFile(context, AppConfig.packageName);
	}

	@Override
	protected Bitmap doInBackground(Void... unused) {
		if (!file.exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A mutable bitmap lets the receiver draw on it; decodeFile returns null for a file it
		// cannot decode.
		options.inMutable = true;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		onBitmapReady(result);
	}

	public abstract void onBitmapReady(Bitmap result);
}
