/*
 * Loads the user's chosen photo as a scaled bitmap on a background thread while a progress message
 * is shown. The bitmap comes from the activity's image helper, using its URI, path and preference
 * flag. On the UI thread the progress is hidden and the bitmap becomes the photo drawn inside the
 * postcard. A null result shows a short error toast and leaves the editor.
 */
package com.brironix.postcard;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.brironix.enjoyphoto.AppConfig;
import com.brironix.enjoyphotoquqaagdl.R;

import java.lang.ref.WeakReference;

class DownloadImageTask extends AsyncTask<Void, Void, Bitmap> {
	final PostcardActivity activity;
	private final WeakReference<PostcardView> viewRef;

	public DownloadImageTask(PostcardActivity activity, PostcardView view) {
		this.activity = activity;
		viewRef = new WeakReference<PostcardView>(view);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(R.string.downloading);
	}

	protected Bitmap loadBitmap(Void... ids) {
		// Sets a shared static mode before loading. It affects every user of AppConfig.
		AppConfig.viewMode = 380;
		return activity.imageHelper.loadScaledBitmap(activity, activity.imageUri, activity.imagePath, activity.preferences.getEnabled());
	}

	protected void showBitmap(Bitmap bitmap) {

		activity.hideProgress();

		if (viewRef == null || bitmap == null) {
			Toast.makeText(activity, "" + activity.getString(R.string.could_not_load),
					Toast.LENGTH_SHORT).show();
			activity.exitEditor();
		} else {
			PostcardView view = viewRef.get();
			// If the view was collected in the meantime, the decoded bitmap is dropped with no
			// toast and the editor stays open.
			if (view != null) {
				view.setmImageBmp(bitmap);
				view.invalidate();
			}
		}
	}

	@Override
	protected Bitmap doInBackground(Void... ids) {
		return this.loadBitmap(ids);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		this.showBitmap(bitmap);
	}
}
