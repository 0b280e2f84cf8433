/*
 * Posted by BackgroundThread to run on the UI thread, where it makes thumbButton1 visible and
 * shows the decoded bitmap in it.
 */
package com.brironix.enjoyphoto;

import android.graphics.Bitmap;
import android.view.View;

class ShowFirstThumbnailTask implements Runnable {
    final BackgroundThread loaderThread;
    private final Bitmap bitmap;

    ShowFirstThumbnailTask(BackgroundThread loaderThread, Bitmap bitmap) {
        this.loaderThread = loaderThread;
        this.bitmap = bitmap;
    }

    public void run() {
        loaderThread.welcome.thumbButton1.setVisibility(View.VISIBLE);
        loaderThread.welcome.thumbButton1.setImageBitmap(bitmap);
    }
}
