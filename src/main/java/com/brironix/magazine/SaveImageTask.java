/*
 * Composes the touch view and both frame views into one bitmap in the background and saves it to
 * the gallery under a timestamped name. It then opens the results screen with the saved file. On
 * the main thread it clears the magazine's busy flag, hides progress and finishes the magazine.
 */
package com.brironix.magazine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.brironix.enjoyphoto.FrameView;
import com.brironix.enjoyphoto.Results;
import com.brironix.enjoyphoto.TouchView;
import com.brironix.enjoyphoto.CollageSetup;
import com.brironix.enjoyphotoquqaagdl.R;

import java.text.SimpleDateFormat;
import java.util.Date;

class SaveImageTask extends AsyncTask<Void, Void, Void> {

    final Magazine magazine;

    private final TouchView textView;
    private final FrameView frameView, overlayFrameView;

    /**
     * The third argument is stored as frameView and the fourth as overlayFrameView, so the order
     * of arguments decides each view's role in composition.
     */
    SaveImageTask(Magazine outerInstance, TouchView textView,
                  FrameView backgroundFrameView, FrameView frameView) {

        magazine = outerInstance;
        this.textView = textView;
        this.frameView = backgroundFrameView;
        this.overlayFrameView = frameView;
    }

    @SuppressLint("SimpleDateFormat")
    protected Void saveImage(Void... items) {

        System.gc();

        CollageSetup helper = new CollageSetup(magazine);
        Bitmap bitmap = magazine.composeBitmap(textView, frameView, overlayFrameView, magazine.landscape);
        // The name is "IMG_" plus the local time as yyyyMMdd_HHmmss, so saves in the same second
        // get the same name.
        String imageFile = helper.saveBitmapToGallery(bitmap, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss")
                        .format(new Date()).toString(),
                magazine.getContentResolver(), "EnjoyPhoto");

        // The results screen is started from the background thread, before onPostExecute finishes
        // the magazine.
        Intent intent = new Intent(magazine, Results.class);
        intent.putExtra("IMAGE_DATA", imageFile);
        magazine.startActivity(intent);

        System.gc();

        return null;
    }

    protected void onSaveFinished(Void result) {
        super.onPostExecute(result);
        // busy is cleared before finish so the flag does not stay set.
        magazine.busy = false;
        magazine.hideProgress();
        magazine.finish();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return saveImage(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        this.onSaveFinished(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        magazine.showProgress(R.string.please_wait);
    }
}
