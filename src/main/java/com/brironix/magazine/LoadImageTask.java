/*
 * Loads the user's chosen image, capped in size, in the background, then places it on a touch view
 * centred in the screen at a scale that fills the screen width. On failure it shows a message and
 * leaves the magazine. The target touch view is held only weakly.
 */
package com.brironix.magazine;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.brironix.enjoyphoto.TouchView;
import com.brironix.enjoyphoto.CollageSetup;
import com.brironix.enjoyphoto.AppConfig;
import com.brironix.enjoyphotoquqaagdl.R;

import java.lang.ref.WeakReference;

class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {
    final Magazine magazine;
    private final WeakReference viewRef;
    public LoadImageTask(Magazine outerInstance, TouchView touchView) {
        this.magazine = outerInstance;
        viewRef = new WeakReference(touchView);
    }
    protected Bitmap buildBitmap(Void... foo) {
        // prepare() runs on the background thread, before the bitmap is loaded.
        magazine.prepare();
        CollageSetup bitmapHelper = new CollageSetup(magazine);
        return bitmapHelper.loadCappedBitmap(
                magazine,
                magazine.imageUri,
                magazine.imagePath,
                magazine.pageSettings.getEnabled());
    }
    protected void showBitmap(Bitmap result) {

        // The progress indicator is hidden before the branch, so it goes away on both the failure
        // path and the success path.
        magazine.hideProgress();
        if ((viewRef == null) || (result == null)) {
            Toast.makeText(magazine, "" +
                    magazine.getString(R.string.could_not_load),
                    Toast.LENGTH_SHORT).show();
            magazine.exitMagazine();
            return;
        }

        // get bitmap and dimensions
        int width = result.getWidth();
        int height = result.getHeight();

        // calculate the scale
        float scaleWidth = ((float) magazine.screenWidth) / (float) width;
        float x, y;
        if (!magazine.landscape) {
            // Example for portrait: width 540 on a 1080 screen gives x = 270. y also subtracts
            // AppConfig.padding before halving.
            x = (magazine.screenWidth - width) / 2f;
            y = (magazine.screenHeight
                    - AppConfig.padding - height) / 2f;
        } else {
            // In landscape the screen dimensions swap roles. For example, a 540-wide image with
            // screenHeight 1080 gives x = (1080 - 540) / 2 = 270.
            x = (magazine.screenHeight - width) / 2f;
            y = (magazine.screenWidth
                    - AppConfig.padding - height) / 2f;
        }

        TouchView view = (TouchView) viewRef.get();
        if (view != null) {

            // Image, id, scale, attachment and position are all set before invalidate, so the
            // redraw sees the final values.
            view.setmImage(result);
            view.setId(10215);
            view.setmScaleFactor(scaleWidth);
            view.attach(magazine, 5);
            view.setmPosX(x);
            view.setmPosY(y);
            view.invalidate();
        }
    }
    @Override
    protected Bitmap doInBackground(Void... foo) {
        return buildBitmap(foo);
    }
    @Override
    protected void onPostExecute(Bitmap result) {
        showBitmap(result);
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        magazine.showProgress(R.string.downloading);
    }
}
