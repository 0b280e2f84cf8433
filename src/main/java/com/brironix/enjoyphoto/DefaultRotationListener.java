/*
 * Baseline RotationListener: every gesture may start, a running one never replaces its start
 * event, and the end is ignored.
 */
package com.brironix.enjoyphoto;

public class DefaultRotationListener implements RotationListener {

    @Override
    public boolean shouldRestart(RotationGestureDetector detector) {
        return false;
    }

    @Override
    public boolean shouldStart(RotationGestureDetector detector) {
        return true;
    }

    @Override
    public void onRotationEnd(RotationGestureDetector detector) {

    }
}
