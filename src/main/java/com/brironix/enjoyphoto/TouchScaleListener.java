/*
 * Compounds pinch scaling into the TouchView: each onScale multiplies scaleFactor by the
 * detector's step factor, so 1.0 × 1.1 × 1.1 gives 1.21, then triggers a redraw.
 */
package com.brironix.enjoyphoto;

import android.view.ScaleGestureDetector;

class TouchScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final TouchView touchView;

    TouchScaleListener(TouchView touchView) {
        this.touchView = touchView;
    }

    public boolean onScale(ScaleGestureDetector detector) {
        touchView.scaleFactor = touchView.scaleFactor * detector.getScaleFactor();
        touchView.invalidate();
        return true;
    }
}
