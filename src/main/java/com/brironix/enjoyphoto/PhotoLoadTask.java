/*
 * Loads the photos listed in AppConfig.cachedList into movable views on a background thread,
 * behind a progress dialog. Each file is decoded downsampled for the screen density, rotated per
 * its EXIF orientation, placed at a random spot, given the next drawing order and stored in
 * collage.views. Back on the UI thread, views not yet shown are added to the frame layout and the
 * last one visited is selected.
 */
package com.brironix.enjoyphoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

class PhotoLoadTask extends AsyncTask<Void, Void, Void> {
  final CollagePhotos collage;

  PhotoLoadTask(CollagePhotos collage) {
    this.collage = collage;
  }

  @Override
  protected Void doInBackground(Void... params) {
    return loadPhotos(params);
  }
  
  @Override
  protected void onPostExecute(Void result) { 
    showLoadedPhotos(result);
  }
  
  @Override
  protected void onPreExecute() {
    collage.progressDialog.show();
    super.onPreExecute();
  }
  
  protected Void loadPhotos(Void... params) {
    final Random random = new Random();
    try {
      int THUMBNAIL_SIZE;
      if (160 <= collage.displayMetrics.densityDpi && collage.displayMetrics.densityDpi < 240) {
          THUMBNAIL_SIZE = 250;
      } else if (240 <= collage.displayMetrics.densityDpi && collage.displayMetrics.densityDpi < 320) {
          THUMBNAIL_SIZE = 350;
      } else if (collage.displayMetrics.densityDpi >= 320) {
          THUMBNAIL_SIZE = 430;
      } else {
          THUMBNAIL_SIZE = 200;
      }
      for (String file : AppConfig.cachedList) {
        float x = random.nextInt(collage.screenWidth / 2);
        float y = random.nextInt(collage.screenHeight / 2);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass reads only the dimensions, so the sample size can be chosen before any
        // pixels are allocated.
        BitmapFactory.decodeFile(file, options);

        int scale = 1;
        // Doubles the sample size while half the scaled size is still at least the target; e.g.
        // 4000x3000 with 350 stops at 8, decoding about 500x375.
        while (true) {
          if ((options.outWidth / scale / 2) >= THUMBNAIL_SIZE || (options.outHeight / scale / 2) >= THUMBNAIL_SIZE)
            scale *= 2;
          else
            break;
        }

        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        System.gc();
        final Bitmap bitmap = BitmapFactory.decodeFile(file, options);
        // A file that does not decode is skipped, and the photos after it still load.
        if (bitmap == null)
          continue;

        final Matrix matrix = new Matrix();
        matrix.postRotate(collage.readExifOrientation(file));
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The id is the time of day as an integer, e.g. 14:03:05.120 gives 140305120, and it keys
        // collage.views.
        int viewId = Integer.parseInt(new SimpleDateFormat("HHmmssSSS", Locale.US).format(new Date()));
        TouchView view = new TouchView(collage, rotated, viewId, (float) 1.0);
        view.attach(collage, 0);
        // When the random spot would push the photo past the right or bottom edge, it is shifted
        // back to fit with a 10 pixel margin.
        if (rotated.getWidth() + x > collage.imageWidth) x = collage.imageWidth - rotated.getWidth() - 10.0f;
        if (rotated.getHeight() + y > collage.imageHeight) y = collage.imageHeight - rotated.getHeight() - 10.0f;
        view.setmPosX(x);
        view.setmPosY(y);
        view.setClickable(true);
        // Give the view the next drawing order
        if (view.tapCount == 0) {
          AppConfig.count++;
          view.tapCount = AppConfig.count;
        }
        collage.views.put(viewId, view);
        view.invalidate();
      }
    } catch (Exception e) {
      return null;
    }
    return null;
  }

  protected void showLoadedPhotos(final Void result) {
    super.onPostExecute(result);
    if (collage.progressDialog != null && collage.progressDialog.isShowing()) {
      collage.progressDialog.dismiss();
    }
      TouchView v = null;
      for (Integer i : collage.views.keySet()) {
      v = collage.views.get(i);
      if (v != null && collage.frameLayout != null) {
        // getState marks views already added to the layout, so each view is added once; views
        // already shown are just deselected.
        if (!v.getState()) {
          collage.frameLayout.addView(v); // Display
          v.setState(true);
          // Give the view the next drawing order
          if (v.tapCount < AppConfig.count) {
              AppConfig.count++;
              v.tapCount = AppConfig.count;
          }
          continue;
        }
        v.setmSelected(false);
        v.invalidate();
      }
    }
    if (v != null) {
        // v is the last view the loop visited, and it becomes the selected view brought to the
        // front.
        collage.selectedIndex = v.getViewId();
        v.bringToFront();
        v.setmSelected(true);
        v.invalidate();
    }
    collage.updateToolButtons();
  }

}
