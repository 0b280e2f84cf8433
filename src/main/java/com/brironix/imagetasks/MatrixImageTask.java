/*
 * Puts a given bitmap and matrix onto a weakly held ImageView. The background step only returns
 * the bitmap it was built with, so the view update happens in onPostExecute on the UI thread. A
 * null bitmap or a collected view leaves the view unchanged.
 */
package com.brironix.imagetasks;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class MatrixImageTask extends AsyncTask<Integer, Integer, Bitmap> {

    private final WeakReference viewRef;

    private final Matrix matrix;

    private Bitmap bitmap;

    public MatrixImageTask(ImageView view, Bitmap bitmap, Matrix matrix) {
        this.viewRef = new WeakReference<ImageView>(view);
        this.bitmap = bitmap;
        this.matrix = matrix;
    }

    protected Bitmap getBitmap(Integer... unused) {
        return this.bitmap;
    }


    protected void applyToView(Bitmap bitmap) {

        if (this.viewRef != null && bitmap != null) {

            final ImageView view = (ImageView)this.viewRef.get();
            if (view != null) {
                view.setImageBitmap(bitmap);
                // The matrix is applied after the bitmap, so it positions the new image.
                view.setImageMatrix(this.matrix);
            }
        }
    }

    @Override
    protected Bitmap doInBackground(Integer... unused) {
        return getBitmap(unused);}

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        applyToView(bitmap);}

}
