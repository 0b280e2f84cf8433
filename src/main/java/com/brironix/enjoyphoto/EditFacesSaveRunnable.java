/*
 * Flattens the face editor's picture and its sticker overlays into one bitmap. With no overlay
 * views or no original image view it returns to the edit screen. Otherwise it draws the base
 * bitmap through the image view's matrix onto an image-sized canvas, then draws each overlay's
 * render on top. It stores the result in the TheLikepics cache and calls exitToEdit.
 */
package com.brironix.enjoyphoto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.brironix.enjoyphotoquqaagdl.R;

import java.util.List;

class EditFacesSaveRunnable implements Runnable {
    private final Bitmap baseBitmap;
    private final TheLikepics callback;
    final EditFaces owner;

    EditFacesSaveRunnable(EditFaces owner, Bitmap baseBitmap, TheLikepics callback) {
        this.owner = owner;
        this.baseBitmap = baseBitmap;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.owner.bitmapHelper.collectMemory();
        ImageView imageView = (ImageView) this.owner.findViewById(R.id.Orig_Image);
        if (this.owner.views.size() == 0 || imageView == null) {
            this.owner.openEditScreen();
            return;
        }
        Bitmap result = Bitmap.createBitmap((int) this.owner.imageWidth, (int) this.owner.imageHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        Brush brush = new Brush();
        // Scaling by the inverse of imageScale about the image centre and shifting by the negative
        // offsets maps screen placement back to image pixels. For example, imageScale 2 gives a
        // canvas scale of 0.5.
        float s = 1.0f / this.owner.imageScale;
        c.scale(s, s, this.owner.imageWidth / 2.0f, this.owner.imageHeight / 2.0f);
        c.translate(-this.owner.offsetX, -this.owner.offsetY);
        c.drawBitmap(this.baseBitmap, imageView.getImageMatrix(), brush);
        Bitmap bitmap = null;
        // Draw the overlays in the order given by their tap counters
        for (Integer intValue : (List<Integer>) new AppConfig().getSortedViewIds(this.owner.views)) {
            int requestedId = intValue.intValue();
            // Each sorted value is compared with every view's tapCount, so overlays are drawn in
            // the sorted list's order, whatever order the map iterates in.
            for (Integer key : this.owner.views.keySet()) {
                TouchView view = this.owner.views.get(key);
                if (view != null && requestedId == view.tapCount) {
                    bitmap = view.render(false);
                    if (bitmap != null) {
                        c.drawBitmap(bitmap, 0.0f, 0.0f, brush);
                    }
                }
            }
        }
        if (!(bitmap == null || bitmap.isRecycled())) {
            bitmap.recycle();
        }
        this.callback.setCachedBitmap(result);
        this.owner.exitToEdit();
    }
}
