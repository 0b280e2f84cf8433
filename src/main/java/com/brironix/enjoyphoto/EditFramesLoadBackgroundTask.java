/*
 * Takes the picture held in the shared TheLikepics cache and sets it as the photo in the frame
 * editor. If no bitmap is cached, or it has been recycled, it sends the source's current activity
 * back to the welcome screen instead. Otherwise the owner records the bitmap size as frameWidth
 * and frameHeight. The weakly held TouchView then receives the bitmap, centred and scaled to the
 * screen width.
 */
package com.brironix.enjoyphoto;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

class EditFramesLoadBackgroundTask extends AsyncTask {
    final EditFrames owner;
    private TheLikepics source;
    private final WeakReference viewRef;

    public EditFramesLoadBackgroundTask(EditFrames owner, TouchView curGroup, TheLikepics source) {
        this.owner = owner;
        this.viewRef = new WeakReference(curGroup);
        this.source = source;
        System.gc();
    }

    protected Bitmap loadImage(Integer... pos) {
        return this.source.getCachedBitmap();
    }

    protected void applyImage(Bitmap bmp) {
        if (this.viewRef == null || bmp == null || bmp.isRecycled()) {
            AppConfig config = new AppConfig();
            if (this.source != null) {
                Activity currentActivity = this.source.getCurrentActivity();
                if (currentActivity != null) {
                    config.returnToWelcome(currentActivity);
                }
            }
            return;
        }
        TouchView view = (TouchView) this.viewRef.get();
        if (view != null) {
            this.owner.frameWidth = (float) bmp.getWidth();
            this.owner.frameHeight = (float) bmp.getHeight();
            view.attach(this.owner, -1);
            view.setmImage(bmp);
            // Example: a 1080x1920 screen, padding 120 and a 720x960 bitmap give posX 180, posY
            // (1920-120-960)/2 = 420 and a scale factor of 1080/720 = 1.5.
            float posX = (((float) this.owner.screenWidth) - this.owner.frameWidth) / 2.0f;
            float posY = ((((float) this.owner.screenHeight) - ((float) AppConfig.padding)) - this.owner.frameHeight) / 2.0f;
            view.setmPosX(posX);
            view.setmPosY(posY);
            view.setmScaleFactor(((float) this.owner.screenWidth) / this.owner.frameWidth);
            view.invalidate();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadImage((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object bmp) {
        applyImage((Bitmap) bmp);
    }
}
