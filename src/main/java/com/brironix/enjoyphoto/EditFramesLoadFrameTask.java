/*
 * Loads the frame picked by AppConfig.selectedId from the assets and fits the editor's photo
 * inside it. The background step keeps the frame entry's caption in key and decodes that asset
 * without density scaling. The UI step gives the bitmap to the weakly held FrameView, centres it,
 * sets the changed flag and resizes the photo view. It then calls positionFrame with the photo
 * view, the frame scale and key.
 */
package com.brironix.enjoyphoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

class EditFramesLoadFrameTask extends AsyncTask {
    private String key;
    final EditFrames owner;
    private final WeakReference viewRef;

    public EditFramesLoadFrameTask(EditFrames owner, FrameView view) {
        this.owner = owner;
        this.viewRef = new WeakReference(view);
    }

    protected Bitmap loadFrame(Integer... params) {
        // A selection outside the frame list, or a failed asset read, yields null, and showFrame
        // then changes nothing.
        if (AppConfig.selectedId < 0 || AppConfig.selectedId >= this.owner.frames.size()) {
            return null;
        }
        try {
            this.key = ((PhotoParams) this.owner.frames.get(AppConfig.selectedId)).caption;
            InputStream buffer = this.owner.getAssets().open(this.key);
            BitmapFactory.Options bfo = new BitmapFactory.Options();
            bfo.inScaled = false;
            try {
                return BitmapFactory.decodeStream(buffer, null, bfo);
            } finally {
                buffer.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    protected void showFrame(Bitmap bmp) {
        if (this.viewRef != null && bmp != null) {
            FrameView view = (FrameView) this.viewRef.get();
            if (view != null) {
                view.setmBitmap(bmp);
                view.centerInView(this.owner.screenWidth, this.owner.screenHeight, false);
                view.invalidate();
                this.owner.changed = true;
                TouchView photoView = this.owner.getPhotoView();
                float frameWidth = (float) view.getmWidth();
                float frameHeight = (float) view.getmHeight();
                // The owner's frameWidth and frameHeight hold the photo size, so the smaller ratio
                // fits the photo inside the frame on both axes. For a 600x800 frame and a
                // 1200x1200 photo, rx is 0.5 and ry about 0.67, so the scale is 0.5.
                float rx = frameWidth / this.owner.frameWidth;
                float ry = frameHeight / this.owner.frameHeight;
                photoView.setmScaleFactor(ry < rx ? ry : rx);
                photoView.invalidate();
                float fs = view.getmScaleFactor();
                // The layout size is the frame's on-screen size less six pixels; a 600-wide frame
                // at scale 1.5 gives 894.
                int newWidth = ((int) (((float) view.getmWidth()) * fs)) - 6;
                int newHeight = ((int) (((float) view.getmHeight()) * fs)) - 6;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(newWidth, newHeight);
                params.addRule(13, -1);
                photoView.setLayoutParams(params);
                System.gc();
                this.owner.positionFrame(photoView, fs, this.key);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadFrame((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object bmp) {
        showFrame((Bitmap) bmp);
    }
}
