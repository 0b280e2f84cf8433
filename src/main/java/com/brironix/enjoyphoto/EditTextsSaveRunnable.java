/*
 * Flattens the text editor's picture and its text overlays into one bitmap. With no text views or
 * no original image view it leaves through exitToEdit. Otherwise it undoes the editor's scale and
 * offset on an image-sized canvas and draws the base bitmap through the image view's matrix. Each
 * text view's render follows in the map's key order, then the result is cached in TheLikepics and
 * cancelEdit is called.
 */
package com.brironix.enjoyphoto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.brironix.enjoyphotoquqaagdl.R;


class EditTextsSaveRunnable implements Runnable {
    private final Bitmap baseBitmap;
    private final TheLikepics callback;
    final EditTexts owner;

    EditTextsSaveRunnable(EditTexts owner, Bitmap baseBitmap, TheLikepics callback) {
        this.owner = owner;
        this.baseBitmap = baseBitmap;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.owner._handler.collectMemory();
        ImageView imageView = (ImageView) this.owner.findViewById(R.id.Orig_Image);
        if (this.owner._textViews.size() == 0 || imageView == null) {
            this.owner.exitToEdit();
            return;
        }
        Bitmap result = Bitmap.createBitmap((int) this.owner.imageWidth, (int) this.owner.imageHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        Brush brush = new Brush();
        // Example: with scale 2 and a 1000x800 image, the canvas shrinks by half about (500, 400)
        // before the offsets are removed.
        float s = 1.0f / this.owner.scale;
        c.scale(s, s, this.owner.imageWidth / 2.0f, this.owner.imageHeight / 2.0f);
        c.translate(-this.owner.offsetX, -this.owner.offsetY);
        c.drawBitmap(this.baseBitmap, imageView.getImageMatrix(), brush);
        Bitmap bitmap = null;
        for (Integer intValue : this.owner._textViews.keySet()) {
            TouchView tView = this.owner._textViews.get(intValue);
            if (tView != null) {
                bitmap = tView.render(false);
                if (bitmap != null) {
                    c.drawBitmap(bitmap, 0.0f, 0.0f, brush);
                }
            }
        }
        if (!(bitmap == null || bitmap.isRecycled())) {
            bitmap.recycle();
        }
        this.callback.setCachedBitmap(result);
        this.owner.cancelEdit();
    }
}
