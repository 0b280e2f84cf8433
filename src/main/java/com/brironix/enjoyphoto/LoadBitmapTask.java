/*
 * Decodes the image file named by Results.imageData on a background thread. Back on the UI thread
 * it shows the image in an ImageView sized to the screen height and toasts the saved path. The
 * view is held weakly so it can be collected while decoding runs. A null bitmap or a cleared
 * reference means nothing is shown and no toast appears.
 */
package com.brironix.enjoyphoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.Toast;

import com.brironix.enjoyphotoquqaagdl.R;

import java.lang.ref.WeakReference;

public class LoadBitmapTask extends AsyncTask<Integer, Void, Bitmap> {

    final Results results;
    private final WeakReference<ImageView> myImageViewWeakReference;

    public LoadBitmapTask(final Results results, final ImageView imageView) {
        super();
        this.results = results;
        myImageViewWeakReference = new WeakReference<ImageView>(imageView);
    }

    @Override
    protected Bitmap doInBackground(final Integer... params) {
        // Decodes at full resolution without sampling, so a large photo takes its full pixel
        // memory.
        return BitmapFactory.decodeFile(results.imageData);
    }

    @Override
    protected void onPostExecute(final Bitmap bitmap) {
        showBitmap(bitmap);
    }

    protected void showBitmap(final Bitmap bitmap) {

        if (myImageViewWeakReference != null && bitmap != null) {
            final ImageView imageView = myImageViewWeakReference.get();

            if (imageView != null) {
                final DisplayMetrics displaymetrics = new DisplayMetrics();
                results.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                final int screenHeight = displaymetrics.heightPixels;
                // Scale the width so the image fills the screen height with its aspect ratio kept
                final int newImageWidth = bitmap.getWidth()
                        * screenHeight
                        / bitmap.getHeight();

                // Example: a 3000x4000 image on a screen 1920 px tall gives a width of
                // 3000*1920/4000 = 1440.
                imageView.getLayoutParams().width = newImageWidth;
                imageView.getLayoutParams().height = screenHeight;

                imageView.setImageBitmap(bitmap);
                Toast.makeText(
                        results,
                        results.getString(R.string.photo_saved) + " "
                        + results.imageData, Toast.LENGTH_LONG).show();
            }
        }
    }
}
