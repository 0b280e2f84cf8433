/*
 * Runs on the UI thread. It builds a contrast matrix from the editor's current seekValue, applies
 * it to the source bitmap and shows the result. It then writes the filter type and value into the
 * editor's filterState, so the change can be applied to the full image later.
 */
package com.brironix.enjoyphoto;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Redraws the preview with contrast and records it as a pending filter.
 */
class ContrastPreviewUpdater implements Runnable {
    private final ImageView imageView;
    final ContrastPreviewRunnable runner;
    private final Bitmap bitmap;

    ContrastPreviewUpdater(ContrastPreviewRunnable contrastPreviewRunnable,
            ImageView imageView, Bitmap bitmap) {
        this.runner = contrastPreviewRunnable;
        this.imageView = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // apply effects here
        System.gc();
        // Contrast takes the raw seekValue, unlike brightness, which divides it by 100.
        runner.editor.setBitmapOnView(imageView, 
        		runner.editor.applyColorMatrix(bitmap, 
        		        runner.editor.contrastMatrix(runner.editor.seekValue)));

        // Type 4 keeps the unscaled value, and the pending flag marks it for a later apply.
        runner.editor.filterState.count = 4;
        // For example, seekValue 50 stores scale 50, the same value the preview matrix was built
        // from.
        runner.editor.filterState.scale = runner.editor.seekValue;
        runner.editor.filterPending = true;
    }
}
