/*
 * Loads the image Art points to on a background thread, then on the UI thread fits it to the
 * screen and configures the WatermarkView. onPreExecute shows Art's progress, doInBackground calls
 * decodeBitmap, and onPostExecute calls onBitmapDecoded. The view is held only weakly. If it has
 * been collected, its settings are skipped but the progress is still hidden. A null bitmap shows a
 * toast and sends Art back to its welcome screen.
 */
package com.brironix.art;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.brironix.enjoyphoto.AppConfig;
import com.brironix.enjoyphoto.CollageSetup;
import com.brironix.enjoyphotoquqaagdl.R;

import java.lang.ref.WeakReference;

class LoadImageTask extends AsyncTask<Void, Integer, Bitmap> {

    final Art art;
    private final WeakReference viewRef;

    public LoadImageTask(Art art,
                         WatermarkView view) {
        this.art = art;
        this.viewRef = new WeakReference<WatermarkView>(view);
    }

    protected Bitmap decodeBitmap(Void... unused) {

        // Decoding runs off the UI thread and is capped at app.getEnabled().
        return new CollageSetup(this.art).loadScaledHighRes(this.art,
                    art.imageUri, art.imagePath, art.app.getEnabled());

    }

    protected void onBitmapDecoded(Bitmap bitmap) {

        if (this.viewRef != null && bitmap != null) {

            int oriWidth = bitmap.getWidth();
            int oriHeight = bitmap.getHeight();

            // The scale is the smaller of the width and height ratios, so the whole image fits.
            // For a 2160x2160 bitmap on a 1080x1920 screen with padding 60, sx = 0.5, sy =
            // 1800/2160 ≈ 0.83, and s = 0.5.
            float sx = (float) art.screenWidth / oriWidth;

            float sy = (float) (art.screenHeight - AppConfig.padding * 2) /
                                                                oriHeight;

            float s = Math.min(sx, sy);

            // The position centers the unscaled bitmap; WatermarkView scales around the image
            // center, so it stays centered after scaling. In the example above, x = (1080 - 2160)
            // / 2 = -540.
            float x = (art.screenWidth - oriWidth) / 2f;
            float y = (art.screenHeight - AppConfig.padding - oriHeight) / 2f;

            // Cache some the settings to be applied to the new view
            String  text = art.getWatermarkText();
            boolean show = art.isWatermarkEnabled();


            // get() returns null once the view has been garbage collected.
            WatermarkView view = (WatermarkView) this.viewRef.get();

            if (view != null) {

                view.setId(art.processedViewId);
                view.setOriBitmap(bitmap);
                view.setScaleFactor(s);
                view.setPosX(x);
                view.setPosY(y);
                view.setText(text);
                view.setShowWatermark(show);

            }

            art.hideProgress();

        } else {

            Toast.makeText(art, art.getString(R.string.could_not_load), Toast.LENGTH_SHORT)
                    .show();

            art.returnToWelcome();

        }
    }

    @Override
    protected Bitmap doInBackground(Void... unused) {
        return decodeBitmap(unused);}

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        onBitmapDecoded(bitmap);}

    @Override
    protected void onPreExecute() {
        this.art.showProgress(R.string.downloading);
    }



}
