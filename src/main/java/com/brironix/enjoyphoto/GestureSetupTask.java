/*
 * Creates a PhotoView's pinch-scale and rotation detectors, whose listeners write straight into
 * that view's scale and rotation; PhotoView.setupGestures posts this to the UI thread.
 */
package com.brironix.enjoyphoto;

import android.content.Context;
import android.view.ScaleGestureDetector;

class GestureSetupTask implements Runnable {
    final PhotoView view;
    private final Context context;

    GestureSetupTask(PhotoView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void run() {
        view.scaleDetector = new ScaleGestureDetector(context, new ScaleListener(view));
        view.rotationDetector = new RotationGestureDetector(context, new RotateListener(view));
    }
}
