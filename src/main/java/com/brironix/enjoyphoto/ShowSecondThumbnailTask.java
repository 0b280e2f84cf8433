/*
 * UI-thread counterpart for the second thumbnail: makes thumbButton2 visible and shows the bitmap
 * BackgroundThread decoded from the second-to-last cursor row.
 */
package com.brironix.enjoyphoto;

import android.graphics.Bitmap;
import android.view.View;

class ShowSecondThumbnailTask implements Runnable {
    final BackgroundThread loaderThread;
    private final Bitmap bitmap;

    ShowSecondThumbnailTask(BackgroundThread loaderThread, Bitmap bitmap) {
        this.loaderThread = loaderThread;
        this.bitmap = bitmap;
    }

    public void run() {
        loaderThread.welcome.thumbButton2.setVisibility(View.VISIBLE);
        loaderThread.welcome.thumbButton2.setImageBitmap(bitmap);
    }
}
