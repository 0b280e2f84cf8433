/*
 * Each shouldRestart call subtracts the detector's rotation degrees from the TouchView's
 * rotateDegree; for example, 30 minus 10 leaves 20.
 */
package com.brironix.enjoyphoto;

class TouchRotationListener extends DefaultRotationListener {
    final TouchView touchView;

    TouchRotationListener(TouchView touchView) {
        this.touchView = touchView;
    }

    @Override
    public boolean shouldRestart(RotationGestureDetector view) {
        touchView.rotateDegree = touchView.rotateDegree - view.getRotationDegrees();
        return true;
    }
}
