package com.brironix.enjoyphoto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;

/**
 * Background task that loads the selected item's bitmap as an ARGB_8888 copy
 * and shows it in the background frame view.
 */
class FilterTask extends AsyncTask<Integer, Void, Bitmap> {

    final Main activity;

    FilterTask(Main activity) {
        this.activity = activity;
    }

    /**
     * Loads the bitmap of the selected item off the UI thread.
     *
     * How:
     * 1) Looks up the selected item by AppConfig.selectedId.
     * 2) Loads its bitmap.
     * 3) Copies it to a mutable ARGB_8888 bitmap and returns it.
     */
    @Override
    protected Bitmap doInBackground(Integer... params) {

        if (activity.thumbInfos != null) {
            // selectedId is read when the background work runs, not when the task was created.
            PhotoParams item = activity.thumbInfos.get(AppConfig.selectedId);
            if (item != null) {
                new CollageSetup().collectMemory();

                Bitmap photo = activity.collageSettings.loadAssetBitmap(activity, item.caption);

                if (photo != null) {
                    // need an ARGB_8888 bitmap...
                    Bitmap argbBitmap = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);

                    Canvas canvas = new Canvas(argbBitmap);

                    Paint p = new Paint();
                    canvas.drawBitmap(photo, 0, 0, p);

                    // release the source bitmap
                    photo.recycle();

                    return argbBitmap;
                }
            }
        }

        // Null when there is no thumb list, no selected item or the load failed; onPostExecute
        // then only clears isBusy.
        return null;
    }

    /**
     * Apply result on the UI thread.
     *
     * - Grabs the background frame view.
     * - Passes the bitmap to FrameView.processAndShow(context, bitmap, mode).
     * - Calls invalidate() to schedule a redraw.
     * - Clears isBusy to allow further user actions after work completes.
     */
    @Override
    protected void onPostExecute(Bitmap result) {

        FrameView frame = activity.getBackgroundFrame();

        if (frame != null && result != null) {
            frame.processAndShow(activity, result, 12);

            // Runs after processAndShow has given the frame the new bitmap.
            frame.storeToGallery(activity);

            frame.invalidate();
        }
        activity.isBusy = false;
    }
}
