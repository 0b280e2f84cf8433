/*
 * Flattens the collage into one ARGB bitmap: the base image goes down first with its on-screen
 * matrix, then each overlay view's rendering in drawing order. The result is handed to the
 * callback and the collage exits, or the collage returns to editing when there is nothing to draw.
 */
package com.brironix.enjoyphoto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.brironix.enjoyphotoquqaagdl.R;

import java.util.List;

class CollageRenderTask implements Runnable {
  final CollagePhotos collage;
  private final Bitmap bitmap;
  private final TheLikepics callback;

  CollageRenderTask(CollagePhotos collage, Bitmap bitmap, TheLikepics callback) {
    this.collage = collage;
    this.bitmap = bitmap;
    this.callback = callback;
  }

  @Override
  public void run() {
    new CollageSetup().collectMemory();
    ImageView imgView = (ImageView) collage.findViewById(R.id.Orig_Image);
    if (collage.views.size() != 0 && imgView != null) {
      Bitmap viewBitmap = null;
      final Bitmap collage_bitmap = Bitmap.createBitmap((int) (collage.imageWidth), (int) (collage.imageHeight),
          Bitmap.Config.ARGB_8888);
      final Canvas canvas = new Canvas(collage_bitmap);
      final Brush render_brush = new Brush();
      // Undoing the zoom about the image center and then the pan offset maps screen coordinates
      // back into image pixels, so the base bitmap lands where it appears on screen.
      canvas.scale(1.0f / collage.scale, 1.0f / collage.scale, collage.imageWidth / 2.0f, collage.imageHeight / 2.0f);
      canvas.translate(-collage.offsetX, -collage.offsetY);
      canvas.drawBitmap(bitmap, imgView.getImageMatrix(), render_brush);
      AppConfig appConfig = new AppConfig();
      final List<Integer> indices = (List<Integer>) appConfig.getSortedViewIds(collage.views);
      // Views are matched by tapCount against the sorted order, so a view whose tapCount is not in
      // the list is never drawn.
      for (Integer i : indices) {
        for (Integer j : collage.views.keySet()) {
            TouchView v = collage.views.get(j);
            if (v != null && i.intValue() == v.tapCount) {
                viewBitmap = v.render(AppConfig.showGrid);
                if (viewBitmap != null) {
                    canvas.drawBitmap(viewBitmap, 0.0f, 0.0f, render_brush);
                }
            }
        }
      }
      collage.effectNames = null;
      if (viewBitmap != null && !viewBitmap.isRecycled()) {
          viewBitmap.recycle();
      }
      callback.setCachedBitmap(collage_bitmap);
      collage.exit();
    } else {
      collage.backToEdit();
    }
  }
}
