/*
 * Multiplies the view's scale by each pinch step's factor, clamps it to 0.1 to 6.0, and redraws.
 * For example, 5.0 times 1.5 gives 7.5, which is kept at 6.0.
 */
package com.brironix.enjoyphoto;

import android.view.ScaleGestureDetector;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    final PhotoView view;

    ScaleListener(PhotoView view) {
        this.view = view;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        view.scale *= detector.getScaleFactor();
        view.scale = Math.max(0.1f, Math.min(view.scale, 6.0f));
        view.invalidate();
        return true;
    }
}
