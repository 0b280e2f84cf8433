/*
 * Works in three steps. onPreExecute shows the downloading progress on Main. doInBackground loads
 * a size-capped bitmap from Main's imageUri and imagePath. onPostExecute hides the progress and
 * either places the bitmap on the TouchView, scaled to screen width and centred, or shows an error
 * and returns to Welcome. Main is held strongly, but the view only weakly, so the view is fetched
 * again once loading ends.
 */
package com.brironix.enjoyphoto;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.brironix.enjoyphotoquqaagdl.R;

import java.lang.ref.WeakReference;

/**
 * Background task that loads the selected image into the touch view.
 */
class MainLoadImageTask extends AsyncTask<Void, Void, Bitmap> {

    /**
     * Strong reference to Main, which supplies the Uri and path, the screen size, showGrid and the
     * progress methods.
     */
    final Main activity;

    /** Weak reference to the main canvas view which will receive the loaded photo. */
    private final WeakReference<TouchView> touchViewRef;

    public MainLoadImageTask(Main activity, TouchView touchView) {
        this.activity = activity;
        touchViewRef = new WeakReference<TouchView>(touchView);
    }

    /**
     * Work executed in the background thread.
     *
     * Loads a size-capped bitmap of the selected image (see CollageSetup loader).
     */
    protected Bitmap doInBackground(Void... params) {
        CollageSetup setup = new CollageSetup(activity);

        // Reads Main's fields from the background thread, so imageUri, imagePath and collageApp
        // must be set before execute.
        return setup.loadCappedBitmap(activity, activity.imageUri, activity.imagePath,
                activity.collageApp.getEnabled());
    }

    /**
     * UI work executed on the main UI thread after background work completes.
     *
     * - Calculates the image's position so it is centered on the screen.
     * - Applies the loaded bitmap to TouchView, sets a stable id and scale factor, then calls
     *   attach(...) and sets the position.
     * - If loading failed, shows a message and returns to the welcome screen.
     */
    protected void onPostExecute(final Bitmap result) {
        // Hidden first, on both the success and the failure path.
        activity.hideProgress();
        // Success depends on a non-null bitmap. Whether the view still exists is checked only
        // after get().
        if (touchViewRef != null && result != null) {
            int w = result.getWidth();
            int h = result.getHeight();

            // Fits the width to the screen: screenWidth 1080 and w 2160 give 0.5.
            float f = (float)activity.screenWidth/(float)w;

            float x, y;
            // With the grid shown, screen width and height swap roles. On a 1080x1920 screen with
            // w 1000, x is 40 without the grid and 460 with it.
            if (!activity.showGrid) {
                x = (float) (activity.screenWidth-w)/2.0f;
                // AppConfig.padding is taken off the vertical space before centering.
                y = (float) (activity.screenHeight-AppConfig.padding-h)/2.0f;
            }
            else {
                x = (float) (activity.screenHeight-w)/2.0f;
                // Example with the grid shown: screenWidth 1080, padding 80 and h 600 give y (1080
                // - 80 - 600) / 2 = 200.
                y = (float) (activity.screenWidth-AppConfig.padding-h)/2.0f;
            }

            TouchView touchView = touchViewRef.get();
            if (touchView != null) {
                touchView.setmImage(result);
                // The same fixed id is given on every load.
                touchView.setId(10215);

                // Only the width enters the scale, so height plays no part in fitting.
                touchView.setmScaleFactor(f);
                // attach is called after the image, id and scale are set and before the position.
                touchView.attach(activity, 5);

                // The position is worked out from the bitmap's unscaled width and height, not from
                // w times f.
                touchView.setmPosX(x);
                touchView.setmPosY(y);

                // Requests a redraw so the new image, scale and position appear.
                touchView.invalidate();
            }
        }
        else {
            // Reached only when the bitmap is null; a collected touch view is skipped without a
            // message.
            Toast.makeText(activity, "" + activity.getString(R.string.could_not_load),
                    Toast.LENGTH_SHORT).show();
            // Called after the toast is queued, so the message stays visible after this screen
            // leaves.
            activity.goToWelcome();
        }
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before the background work starts, so the progress is already
        // showing while the bitmap loads.
        activity.showProgress(R.string.downloading);
    }
}
