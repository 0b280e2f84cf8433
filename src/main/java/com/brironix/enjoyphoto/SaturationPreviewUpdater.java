/*
 * Runs on the UI thread from SaturationPreviewRunnable and reaches the Edit screen through that
 * runnable. It filters the source bitmap with a saturation colour matrix built from the current
 * seek value and shows the result. It then leaves the filter type and value in the editor's filter
 * state, so a later apply can commit them.
 */
package com.brironix.enjoyphoto;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Redraws the preview with saturation and records it as a pending filter.
 */
class SaturationPreviewUpdater implements Runnable {
    private final ImageView imageView;
    final SaturationPreviewRunnable runner;
    private final Bitmap bitmap;

    SaturationPreviewUpdater(SaturationPreviewRunnable saturationPreviewRunnable,
            ImageView imageView, Bitmap bitmap) {
        this.runner = saturationPreviewRunnable;
        this.imageView = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // apply effects here
        System.gc();
        // Saturation takes the raw seekValue, as contrast does.
        runner.editor.setBitmapOnView(imageView, 
                runner.editor.applyColorMatrix(bitmap, 
                        runner.editor.saturationMatrix(runner.editor.seekValue)));

        // Type 5 keeps the unscaled value, and the pending flag marks it for a later apply.
        runner.editor.filterState.count = 5;
        runner.editor.filterState.scale = runner.editor.seekValue;
        runner.editor.filterPending = true;
    }
}
