/*
 * Detects a two-finger rotation on top of TwoFingerGestureHandler, whose fields it reads and sets.
 * A second pointer going down records a start event and asks the listener whether to begin. Moves
 * then update the spans, and the angle is the difference between the previous and current
 * directions from one finger to the other. The rotating flag holds the result of isNearEdge; while
 * it is set, the listener is not asked to start and no end is reported.
 */
package com.brironix.enjoyphoto;

import android.content.Context;
import android.view.MotionEvent;

public class RotationGestureDetector extends TwoFingerGestureHandler {

    private boolean rotating;
    private final RotationListener listener;

    public RotationGestureDetector(final Context context, final RotationListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Clearing rotating too means each new gesture starts unflagged.
     */
    @Override
    protected void recycleEvents() {
        super.recycleEvents();
        rotating = false;
    }

    @Override
    protected void onGestureStart(final int action, final MotionEvent event) {
        switch (action) {
        // While the last check found the gesture sloppy, each move checks again and offers the
        // listener a start once it no longer is.
        case MotionEvent.ACTION_MOVE:
            if (rotating) {
                rotating = isNearEdge(event);
                if (!rotating) {
                    tracking = listener.shouldStart(this);
                }
            }
            break;

        // State is cleared, and a copy of this event becomes the baseline for later angles.
        case MotionEvent.ACTION_POINTER_DOWN:
            recycleEvents();
            startEvent = MotionEvent.obtain(event);
            timeDelta = 0;
            updateEvents(event);
            rotating = isNearEdge(event);
            if (!rotating) {
                tracking = listener.shouldStart(this);
            }
            break;

        case MotionEvent.ACTION_POINTER_UP:
            if (!rotating) {
            }
            break;
        }
    }

    @Override
    protected void onGestureUpdate(final int action, final MotionEvent event) {
        switch (action) {
        case MotionEvent.ACTION_MOVE:
            updateEvents(event);
            // While the current pressure stays above 67% of the starting pressure and the listener
            // agrees, this event replaces the start event, moving the reference point for later
            // comparisons.
            if (currentPressure / startPressure > 0.67f && listener.shouldRestart(this)) {
                startEvent.recycle();
                startEvent = MotionEvent.obtain(event);
            }
            break;

        case MotionEvent.ACTION_CANCEL:
            if (!rotating) {
                listener.onRotationEnd(this);
            }
            recycleEvents();
            break;

        case MotionEvent.ACTION_POINTER_UP:
            updateEvents(event);
            if (!rotating) {
                listener.onRotationEnd(this);
            }
            recycleEvents();
            break;
        }
    }

    /**
     * Returns the previous span direction minus the current one, in degrees. Example: a previous
     * span of (1, 0) and a current span of (0, 1) give 0 - 90 = -90.
     */
    public float getRotationDegrees() {
        final double rad1 = Math.atan2(prevSpanY, prevSpanX);
        final double rad2 = Math.atan2(spanY, spanX);
        return (float) ((rad1 - rad2) * 180 / Math.PI);
    }

}
