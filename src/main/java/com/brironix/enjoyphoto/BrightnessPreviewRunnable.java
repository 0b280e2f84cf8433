/*
 * Carries the editor, view and source bitmap over to the UI thread. run only posts a
 * BrightnessPreviewUpdater through the editor's runOnUiThread, and that updater does the drawing.
 */
package com.brironix.enjoyphoto;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * May run on any thread; it hands the view update to BrightnessPreviewUpdater.
 */
class BrightnessPreviewRunnable implements Runnable {
    private final ImageView imageView;
    /**
     * Package-visible so the updater can reach the editor through this runner.
     */
    final Edit editor;
    private final Bitmap bitmap;

    BrightnessPreviewRunnable(Edit edit, ImageView imageView,
            Bitmap bitmap) {
        this.editor = edit;
        this.imageView = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        /*
         * update the preview image in the UI thread
         */
        editor.runOnUiThread(new BrightnessPreviewUpdater(this, imageView, bitmap));
    }
}
