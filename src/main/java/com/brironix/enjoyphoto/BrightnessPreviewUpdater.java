/*
 * Runs on the UI thread. It builds a brightness matrix from the editor's current seekValue,
 * applies it to the source bitmap and shows the result. It then writes the filter type and value
 * into the editor's filterState, so the change can be applied to the full image later.
 */
package com.brironix.enjoyphoto;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Redraws the preview with brightness and records it as a pending filter.
 */
class BrightnessPreviewUpdater implements Runnable {
    private final ImageView imageView;
    final BrightnessPreviewRunnable runner;
    private final Bitmap bitmap;

    BrightnessPreviewUpdater(BrightnessPreviewRunnable brightnessPreviewRunnable,
            ImageView imageView, Bitmap bitmap) {
        this.runner = brightnessPreviewRunnable;
        this.imageView = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // apply effects here
        System.gc();
        // Brightness takes seekValue divided by 100, so a seek value of 50 gives 0.5f.
        runner.editor.setBitmapOnView(imageView, 
                runner.editor.applyColorMatrix(bitmap, 
                        runner.editor.brightnessMatrix(runner.editor.seekValue / 100f)));

        // Type 3 stores the same scaled value, and the pending flag marks it for a later apply.
        runner.editor.filterState.count = 3;
        // For example, seekValue 50 stores scale 0.5f, the same value the preview was drawn with.
        runner.editor.filterState.scale = runner.editor.seekValue / 100f;
        runner.editor.filterPending = true;
    }
}
