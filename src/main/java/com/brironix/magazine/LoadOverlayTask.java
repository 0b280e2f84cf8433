/*
 * Looks up the selected entry in the magazine's params on a background thread, loading its frame
 * settings and its asset bitmap. Back on the main thread, it places the bitmap on a frame view and
 * then places text on the current touch view using that frame's scale. The frame view is either
 * one passed in, held weakly, or the magazine's current one.
 */
package com.brironix.magazine;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.brironix.enjoyphoto.FrameView;
import com.brironix.enjoyphoto.TouchView;
import com.brironix.enjoyphoto.CollageSetup;
import com.brironix.enjoyphoto.PhotoParams;
import com.brironix.enjoyphoto.AppConfig;
import com.brironix.enjoyphoto.FrameSettings;

import java.lang.ref.WeakReference;

class LoadOverlayTask extends AsyncTask<Integer, Void, Bitmap> {
    final Magazine magazine;
    private final WeakReference viewRef;
    /**
     * Written in doInBackground and read in onPostExecute. AsyncTask makes the background write
     * visible to the main thread.
     */
    private FrameSettings layerData;
    public LoadOverlayTask(Magazine outerInstance) {
        this.magazine = outerInstance;
        viewRef = null;
    }
    public LoadOverlayTask(Magazine outerInstance, FrameView layerView) {
        this.magazine = outerInstance;
        viewRef = new WeakReference(layerView);
    }
    @Override
    protected Bitmap doInBackground(Integer... foo) {
        // With no params map there is nothing to load, so the result is null and onPostExecute
        // places nothing.
        if (magazine.params == null) return null;
        PhotoParams field =
                magazine.params.get(
                        AppConfig.selectedId);
        // An id with no entry returns null, and layerData stays null.
        if (field != null) {
            new CollageSetup().collectMemory();
            layerData = magazine.loadFrameSettings(field.label);
            return magazine.imageUtils.loadAssetBitmap(magazine, field.caption);
        }
        return null;
    }
    @Override
    protected void onPostExecute(Bitmap result) {
        // fall back to the current frame view when none was given
        FrameView frame = null;
        if (viewRef != null) {
            frame = (FrameView) viewRef.get();
        } else {
            frame = magazine.getFrameView();
        }
        if (frame != null) {
            final TouchView textField =
                    magazine.getTouchView();
            // Placement needs both a touch view and a loaded bitmap. If either is missing, nothing
            // changes.
            if ((textField != null) && (result != null)) {
                magazine.placeBitmap(
                        frame,
                        result);
                // The scale is read after placeBitmap, so it reflects whatever state placeBitmap
                // left on the frame.
                float scale = frame.getmScaleFactor();
                magazine.placeTextArt(
                        textField,
                        scale,
                        layerData);
            }
        }
    }
}
