package com.brironix.enjoyphoto;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * Background task that applies the image effect of the currently selected item to its photo
 * and shows the result in the frame view.
 */
class ProcessImageTask extends AsyncTask<Integer, Void, Bitmap> {

    private FrameSettings settings;
    /** Source activity used to access views and shared UI state. */
    final Main activity;

    private final WeakReference<FrameView> frameRef;


    public ProcessImageTask(Main activity) {
        this.activity = activity;
        // With no frame given, onPostExecute uses activity.getFaceFrame() instead.
        frameRef = null;
    }

    public ProcessImageTask(Main activity, FrameView frame) {
        this.activity = activity;
        frameRef = new WeakReference<FrameView>(frame);
    }

    /**
     * Heavy work executed on a background thread.
     *
     * Steps:
     * 1) Find the selected item using AppConfig.selectedId.
     * 2) Make sure the corner bitmaps are loaded and load the item's bitmap.
     * 3) Look up the frame settings for the item and apply the image effect to the bitmap.
     */
    protected Bitmap doInBackground(Integer... params) {
        if (activity.thumbInfos != null) {
            PhotoParams item = activity.thumbInfos.get(AppConfig.selectedId);
            if (item != null) {
                // Corner bitmaps are loaded before the item bitmap, still off the UI thread.
                activity.loadCornerBitmaps();
                CollageSetup pro = new CollageSetup();

                pro.collectMemory();

                Bitmap foto = activity.collageSettings.loadAssetBitmap(activity, item.caption);

                if (foto != null) {
                    // Written on the background thread and read in onPostExecute; AsyncTask makes
                    // these field writes visible there. It stays null when nothing was loaded.
                    settings = activity.findPipInfo(item.label);
                    return activity.collageDecor.addBorder(foto);
                }
            }
        }

        return null;
    }

    /**
     * UI-thread callback after doInBackground completes.
     *
     * - Uses the given FrameView, or the activity's face frame when none was given.
     * - If the touch view exists and the result is valid, updates the frame with the bitmap
     *   and fits the touch view to the frame's scale factor using the item's frame settings.
     */
    protected void onPostExecute(Bitmap result) {

        // A given frame that has been collected yields null and nothing is updated; there is no
        // fallback to the face frame in that case.
        FrameView frame = this.frameRef != null ? this.frameRef.get() : activity.getFaceFrame();
        if (frame != null) {
            TouchView touchView = activity.getTouchView();
            // A null result leaves the frame and touch view unchanged.
            if (touchView != null && result != null) {
                activity.setFrameBitmap(frame, result);
                activity.placePip(touchView, frame.getmScaleFactor(), settings);
            }
        }
    }
}
