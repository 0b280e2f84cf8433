/*
 * Replaces the TouchView's scale and rotation gesture detectors with new ones built on the given
 * context; their listeners write scale and rotation back into that same TouchView.
 */
package com.brironix.enjoyphoto;

import android.content.Context;
import android.view.ScaleGestureDetector;

class RefreshRunnable implements Runnable {
    final TouchView touchView;
    private final Context context;

    RefreshRunnable(TouchView touchView, Context context) {
        this.touchView = touchView;
        this.context = context;
    }

    public void run() {
        touchView.scaleDetector = new ScaleGestureDetector(context, new TouchScaleListener(touchView));
        touchView.touchTracker = new RotationGestureDetector(context, new TouchRotationListener(touchView));
    }
}
