/*
 * Loads one sticker image off the UI thread and places it in the face editor. The background step
 * looks up the sticker entry at the constructor's position, opens its caption as an asset path and
 * decodes it. The UI step then sets up the weakly held TouchView, registers it in the owner's
 * views map under a new id and adds it to the frame layout. Last, it makes that id the selected
 * index and refreshes the selection and tool buttons. If the view has been collected by then,
 * nothing is added.
 */
package com.brironix.enjoyphoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

class EditFacesLoadStickerTask extends AsyncTask {
    final EditFaces owner;
    private final int position;
    private final WeakReference viewRef;

    public EditFacesLoadStickerTask(EditFaces owner, TouchView view, int position) {
        this.owner = owner;
        this.viewRef = new WeakReference(view);
        this.position = position;
    }

    /**
     * The varargs are ignored. The method returns null for a position outside the sticker list or
     * when the asset cannot be read, and showBitmap then does nothing.
     */
    protected Bitmap loadBitmap(Integer... params) {
        if (this.position < 0 || this.position >= this.owner.stickers.size()) {
            return null;
        }
        try {
            InputStream buffer = this.owner.getAssets().open(((PhotoParams) this.owner.stickers.get(Integer.valueOf(this.position))).caption);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inScaled false the bitmap keeps the asset's pixel size instead of being scaled
            // for screen density.
            options.inScaled = false;
            try {
                return BitmapFactory.decodeStream(buffer, null, options);
            } finally {
                buffer.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    protected void showBitmap(Bitmap bmp) {
        if (this.viewRef != null && bmp != null) {
            TouchView view = (TouchView) this.viewRef.get();
            if (view != null) {
                Random rand = new Random();
                // View id derived from the current time of day plus a random offset
                int timeStamp = Integer.parseInt(new SimpleDateFormat("HHmmssSSS", Locale.US).format(new Date()));
                // Example: at 14:05:09.123 the formatted value is 140509123, so the id falls
                // between 140509123 and 140509222.
                int viewId = rand.nextInt(100) + timeStamp;
                view.setViewId(viewId);
                view.setmImage(bmp);
                view.setmScaleFactor(1.2f);
                view.attach(this.owner, 3);
                this.owner.views.put(viewId, view);
                this.owner.frameLayout.addView(view);
                this.owner.selectedIndex = viewId;
                // A fresh view has tapCount zero and takes the next value of the static
                // AppConfig.count. The save step matches these counters against its sorted id list
                // to fix the drawing order.
                if (view.tapCount == 0) {
                    AppConfig.count++;
                    view.tapCount = AppConfig.count;
                }
                this.owner.updateSelection();
                this.owner.updateToolButtons();
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadBitmap((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object bmp) {
        showBitmap((Bitmap) bmp);
    }
}
