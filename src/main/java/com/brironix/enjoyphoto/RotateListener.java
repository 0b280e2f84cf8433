/*
 * Subtracts the detector's reported degrees from the view's rotation whenever shouldRestart is
 * called, and always returns true.
 */
package com.brironix.enjoyphoto;

class RotateListener extends DefaultRotationListener {

    final PhotoView view;

    RotateListener(PhotoView view) {
        this.view = view;
    }

    @Override
    public boolean shouldRestart(RotationGestureDetector rotationDetector) {
        view.rotation = view.rotation - rotationDetector.getRotationDegrees();
        return true;
    }
}
