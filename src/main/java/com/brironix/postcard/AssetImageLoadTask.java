/*
 * Loads the postcard template chosen by AppConfig.selectedId from the app assets on a background
 * thread, then hands it to the PostcardView on the UI thread. doInBackground decodes the asset and
 * records its path in assetPath. onPostExecute then uses that path to fetch the frame settings,
 * installs the bitmap, fits and redraws the view, and marks the postcard as loaded.
 */
package com.brironix.postcard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.brironix.enjoyphoto.PhotoParams;
import com.brironix.enjoyphoto.FrameSettings;
import com.brironix.enjoyphoto.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

class AssetImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
	final PostcardActivity activity;
	/**
	 * Held weakly so a pending task does not keep a discarded view alive; applyBitmap skips the
	 * update if the view has been collected.
	 */
	private final WeakReference<PostcardView> viewRef;
	private String assetPath = "";

	public AssetImageLoadTask(PostcardActivity activity, PostcardView view) {
		this.activity = activity;
		viewRef = new WeakReference<PostcardView>(view);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected Bitmap decodeAsset(Void... ids) {
		System.gc();
		Bitmap bitmap = null;
		try {
			// An index outside the template list yields a null bitmap, which applyBitmap ignores,
			// so postcardLoaded is left as it was.
			if (AppConfig.selectedId < 0
					|| AppConfig.selectedId >= activity.postcardTemplates.size()) {
				bitmap = null;
			} else {
				PhotoParams params = activity.postcardTemplates
						.get(AppConfig.selectedId);
				assetPath = params.caption;
				InputStream stream = activity.getAssets().open(assetPath);
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// Turns off density scaling so the bitmap keeps the asset's pixel size, which
				// setmPostcardBmp then takes as the postcard size.
				opt.inScaled = false;
				try {
					bitmap = BitmapFactory.decodeStream(stream, null, opt);
				} finally {
					stream.close();
				}
			}
		} catch (IOException e) {
			bitmap = null;
		}
		return bitmap;
	}

	protected void applyBitmap(Bitmap bitmap) {
		if (viewRef != null && bitmap != null) {
			PostcardView view = viewRef.get();
			if (view != null) {
				FrameSettings settings = activity.getFrameSettings(assetPath);
				view.setmPostcardBmp(bitmap);
				view.fitToView(activity.screenWidth, activity.screenHeight, false);
				view.setPostcardParams(settings);
				view.invalidate();
				activity.postcardLoaded = true;
			}
		}
	}

	@Override
	protected Bitmap doInBackground(Void... ids) {
		return this.decodeAsset(ids);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		this.applyBitmap(bitmap);
	}
}
