/*
 * Renders the cropped, rotated image for the page in the background, then fits the frame view and
 * the touch view to the page on the main thread. The frame view is held only weakly, and the last
 * step hands the touch view and frame settings to the magazine.
 */
package com.brironix.magazine;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.RelativeLayout;

import com.brironix.enjoyphoto.FrameView;
import com.brironix.enjoyphoto.TouchView;
import com.brironix.enjoyphoto.FrameSettings;
import com.brironix.enjoyphotoquqaagdl.R;

import java.lang.ref.WeakReference;

class LoadBackgroundTask extends AsyncTask<Integer, Void, Bitmap> {
    /**
     * A weak reference, so the task does not keep the frame view alive. If the view is gone by
     * onPostExecute, nothing is applied.
     */
    private final WeakReference frameRef;
    final Magazine magazine;
    private float scale = 1f;
    private TouchView touchView = null;
    private FrameSettings layerData = null;

    public LoadBackgroundTask(Magazine outerInstance,
                              TouchView touchView, FrameView layerView, float scale, FrameSettings layerData) {

        this.magazine = outerInstance;
        frameRef = new WeakReference(layerView);
        this.touchView = touchView;
        this.scale = scale;
        this.layerData = layerData;
    }
    /**
     * The images argument is ignored. The crop is sized to the magazine's page width and height,
     * and touchView must be non-null here.
     */
    protected Bitmap renderBitmap(Integer... images) {
        return touchView.getCroppedBitmapRotated(magazine.pageWidth,
                magazine.pageHeight);
    }
    protected void applyBitmap(Bitmap result) {
        // A null bitmap or a collected frame skips every layout step, including attachFrame.
        if ((frameRef == null) || (result == null)) return;
        final FrameView frame = (FrameView) frameRef.get();
        if (frame != null) {
            frame.processAndShow(magazine, result, 16);
            frame.createBitmap(magazine.pageWidth, magazine.pageHeight);
            frame.setmScaleFactor(scale);
            frame.recenter(magazine.screenWidth,magazine.screenHeight, magazine.landscape);
            if (touchView != null) {
                // The page size is multiplied by scale to give the on-screen size of the touch
                // view. For example, a 1000x1500 page at 0.5 gives 500x750.
                int w = (int) (magazine.pageWidth * scale);
                int h = (int) (magazine.pageHeight * scale);
                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(w, h);
                // -1 is RelativeLayout.TRUE, which turns the centring rule on.
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                float newXScale = (float) w / touchView.getmWidth();
                float newYScale = (float) h / touchView.getmHeight();
                // The smaller ratio is taken so the image fits both ways. For example, 500x750
                // over a 1000x1000 touch view gives 0.5 and 0.75, so 0.5 is used.
                float newScale = (newYScale < newXScale) ? (newYScale)
                        : (newXScale);
                touchView.setmScaleFactor(newScale);
                touchView.setLayoutParams(params);
            }
            magazine.attachFrame(touchView, layerData);
        }
    }
    @Override
    protected Bitmap doInBackground(Integer... args) {
        return renderBitmap(args);
    }
    @Override
    protected void onPostExecute(Bitmap result) {
        applyBitmap(result);
    }
    @Override
    protected void onPreExecute() {
        // touchView must be non-null here, since setMask is called on it without a check.
        super.onPreExecute();
        magazine.showProgress(R.string.downloading);
        touchView.setMask(true);
    }
}
