/*
 * Fetches the source's cached bitmap off the UI thread and puts it into an ImageView that is held
 * weakly. When the bitmap is null or recycled, it instead returns the source's current activity,
 * if there is one, to the welcome screen through AppConfig. If the view has been collected,
 * nothing is shown.
 */
package com.brironix.imagetasks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.brironix.enjoyphoto.AppConfig;
import com.brironix.enjoyphoto.TheLikepics;

import java.lang.ref.WeakReference;

public class BitmapLoadTask extends AsyncTask<Integer, Integer, Bitmap> {

    private final WeakReference viewRef;

    private TheLikepics source;

    public BitmapLoadTask(ImageView view, TheLikepics source) {
        this.viewRef = new WeakReference<ImageView>(view);
        this.source = source;
    }

    protected Bitmap loadBitmap(Integer... unused) {
        return this.source.getCachedBitmap();
    }


    protected void onBitmapLoaded(Bitmap bitmap) {

            // A recycled bitmap is treated like a missing one, since an ImageView cannot draw it.
            if (this.viewRef != null && bitmap != null &&
                                                    !bitmap.isRecycled()) {

                final ImageView view = (ImageView)this.viewRef.get();

                if (view != null) {
                    view.setImageBitmap(bitmap);

                }
            } else {

                AppConfig appconfig = new AppConfig();

                if (this.source != null) {

                    final Activity currentActivity = this.source.getCurrentActivity();

                    if (currentActivity != null)
                        appconfig.returnToWelcome(currentActivity);
                }

            }

    }

    @Override
    protected Bitmap doInBackground(Integer... unused) {
        return loadBitmap(unused);}

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        onBitmapLoaded(bitmap);}

}
