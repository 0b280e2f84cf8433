/*
 * Fetches a list of text styles for a key from the magazine's cache in the background. On the main
 * thread it adds a converted copy of each style, adjusted to the current frame's scale and
 * vertical offset and to screen density. startLoading is called with the layer index before any of
 * this.
 */
package com.brironix.magazine;

import android.os.AsyncTask;

import com.brironix.enjoyphoto.FrameView;
import com.brironix.enjoyphoto.TextStyle;

import java.util.List;

class LoadTextArtTask extends AsyncTask<Void, Void, Void> {
    final Magazine magazine;
    private final String key;
    /**
     * Filled only by loadFromCache. Its background write is visible in onPostExecute through
     * AsyncTask's ordering.
     */
    List< TextStyle> items = null;
    LoadTextArtTask(Magazine outerInstance, String key) {
        magazine = outerInstance;
        this.key = key;
    }
    protected Void loadFromCache(Void... text) {
        // A key with no entry leaves items null, and then nothing is added.
        items = magazine
                .textArtCache.get(key);
        return null;
    }
    protected void applyItems(Void result) {
        // A current frame view is required here, since its scale and height are read without a
        // null check.
        FrameView frame = magazine.getFrameView();
        float scale = frame.getmScaleFactor();
        int height = frame.getmHeight();
        // Half the leftover screen height. For example, screenHeight 1920, frame height 1000 and
        // scale 1.2 give (1920 - 1200) / 2 = 360.
        float moveUp = (magazine.screenHeight
                - (height * scale)) / 2;
        if (items != null) {
            float displayScale = magazine.getResources()
                    .getDisplayMetrics().density;
            for ( TextStyle item : items) {
                // Each item is copied into a new TextStyle, so the cached entries themselves are
                // never modified.
                TextStyle textArt = new TextStyle();
                textArt.lineSpacing = item.lineSpacing;
                textArt.name = item.name;
                textArt.color = item.color;
                textArt.letterSpacing = item.letterSpacing;
                textArt.shadowRadius = item.shadowRadius;
                textArt.fontPath = item.fontPath;
                textArt.shadowColor = item.shadowColor;
                // Pixels are turned back into density-independent units. For example, 48 at
                // density 3 becomes 16.
                textArt.textSize = item.textSize / displayScale;
                // The frame scale and the offset are stored in the shadowOffset and alignment
                // fields of the copy.
                textArt.shadowOffset = scale;
                textArt.alignment = moveUp;
                magazine.addTextArt(textArt);
            }
        }
    }
    @Override
    protected Void doInBackground(Void... text) {
        return loadFromCache(text);
    }
    @Override
    protected void onPostExecute(Void result) {
        applyItems(result);
    }
    @Override
    protected void onPreExecute() {
        magazine.startLoading(magazine.layerIndex);
    }
}
