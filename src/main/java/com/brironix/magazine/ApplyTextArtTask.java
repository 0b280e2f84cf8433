/*
 * Defers adding one text style to the magazine through an asynchronous task whose background step
 * does no work.
 */
package com.brironix.magazine;

import android.os.AsyncTask;

import com.brironix.enjoyphoto.TextStyle;

/**
 * onPreExecute passes the magazine's layer index and the style's lineSpacing to updateLoading.
 * After that, addTextArt runs in onPostExecute on the main thread, so the two calls always happen
 * in that order.
 */
class ApplyTextArtTask extends AsyncTask<Void, Void, Void> {
    final Magazine magazine;
    private final TextStyle textArt;
    ApplyTextArtTask(Magazine outerInstance, TextStyle textArt) {
        this.magazine = outerInstance;
        this.textArt = textArt;
    }
    protected Void runInBackground(Void... params) {
        return null;
    }
    /**
     * The result parameter is ignored; the text style comes from the constructor.
     */
    protected void applyTextArt(Void params) {
        magazine.addTextArt(textArt);
    }
    @Override
    protected Void doInBackground(Void... params) {
        return runInBackground(params);
    }
    protected void onPostExecute(Void result) {
        applyTextArt(result);
    }
    @Override
    protected void onPreExecute() {
        magazine.updateLoading(magazine.layerIndex,
                textArt.lineSpacing);
    }
}
