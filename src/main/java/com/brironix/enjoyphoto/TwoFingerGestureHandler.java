/*
 * Base for gestures that need two pointers, built on TouchGestureHandler's event tracking. On each
 * update it records the signed vector from pointer 0 to pointer 1, both in the gesture's start
 * event and in the current event. Subclasses can compare prevSpanX/prevSpanY with spanX/spanY to
 * derive how far the fingers spread or turned. isNearEdge lets a subclass tell when either of the
 * first two pointers sits within the edge slop of the display.
 */
package com.brironix.enjoyphoto;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public abstract class TwoFingerGestureHandler extends TouchGestureHandler {

    /**
     * Set once in the constructor, and compared by isNearEdge against raw coordinates on all four
     * sides.
     */
    private final float edgeSlop;
    /**
     * Extents from pointer 0 to pointer 1 in the start event. They are signed, so swapping the
     * fingers flips them.
     */
    protected float prevSpanX;
    protected float prevSpanY;
    /**
     * The same extents, taken from the current event.
     */
    protected float spanX;
    protected float spanY;
    /**
     * Written as a by-product of isNearEdge and overwritten on every call.
     */
    private float maxX;
    private float maxY;
    private float rotation;
    private float pinchScale;

    public TwoFingerGestureHandler(final Context context) {
        super(context);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        // Edge slop in pixels, already scaled to screen density by ViewConfiguration.
        edgeSlop = (float) viewConfiguration.getScaledEdgeSlop();
    }

    /**
     * The given pointer's screen X: its view X plus the first pointer's raw-minus-view X
     * difference. Returns 0 when the index is past the pointer count.
     */
    protected static float getPointerX(final MotionEvent e, final int index) {
        if (index < e.getPointerCount()) {
            return e.getX(index) + (e.getRawX() - e.getX());
        }
        return 0.0F;
    }

    /**
     * Y counterpart of getPointerX: the pointer's view Y shifted by the first pointer's
     * raw-minus-view offset, or 0 past the pointer count. Example: with getRawY 500 and getY 200,
     * a second pointer at view Y 250 maps to 550.
     */
    protected static float getPointerY(final MotionEvent e, final int index) {
        if (index < e.getPointerCount()) {
            return e.getY(index) + (e.getRawY() - e.getY());
        }
        return 0.0F;
    }

    @Override
    protected void updateEvents(final MotionEvent motionEvent) {
        super.updateEvents(motionEvent);
        final MotionEvent startEvent = this.startEvent;
        // Both are reset to -1 on every update, before the spans are recomputed.
        pinchScale = -1.0F;
        rotation = -1.0F;
        // Reads pointers 0 and 1 of both the start event and the current event, so each must carry
        // at least two pointers.
        final float x = startEvent.getX(0);
        final float y = startEvent.getY(0);
        final float x2 = startEvent.getX(1);
        final float y2 = startEvent.getY(1);
        // Example: start pointers at x 100 and 300 give prevSpanX 200.
        prevSpanX = x2 - x;
        prevSpanY = y2 - y;
        final float x3 = motionEvent.getX(0);
        final float y3 = motionEvent.getY(0);
        final float x4 = motionEvent.getX(1);
        final float y4 = motionEvent.getY(1);
        // Example: current pointers at x 80 and 320 give spanX 240, so against a prevSpanX of 200
        // the fingers have spread by a factor of 1.2.
        spanX = x4 - x3;
        spanY = y4 - y3;
    }

    // True when either of the first two pointers lies within the edge slop of the screen.
    protected boolean isNearEdge(final MotionEvent motionEvent) {
        final boolean nearEdge = true;
        final DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        // Recomputed on every call from the current display size. A width of 1080 with a slop of
        // 24 gives maxX 1056.
        this.maxX = displayMetrics.widthPixels - this.edgeSlop;
        this.maxY = displayMetrics.heightPixels - this.edgeSlop;
        final float edgeSlop = this.edgeSlop;
        final float maxX = this.maxX;
        final float maxY = this.maxY;
        // Pointer 0 is tested directly in raw screen coordinates.
        final float rawX = motionEvent.getRawX();
        final float rawY = motionEvent.getRawY();
        // With only one pointer these are 0. That counts as near the edge whenever edgeSlop is
        // positive.
        final float pointerX = getPointerX(motionEvent, 1);
        final float pointerY = getPointerY(motionEvent, 1);
        boolean firstNearEdge;
        // Example with slop 24 and maxX 1056: rawX 10 or 1070 is near the edge, while rawX 500 is
        // not unless one of the y tests holds.
        if (rawX < edgeSlop || rawY < edgeSlop || rawX > maxX || rawY > maxY) {
            firstNearEdge = true;
        } else {
            firstNearEdge = false;
        }
        boolean secondNearEdge;
        if (pointerX < edgeSlop || pointerY < edgeSlop || pointerX > maxX || pointerY > maxY) {
            secondNearEdge = true;
        } else {
            secondNearEdge = false;
        }
        if (firstNearEdge || secondNearEdge) {
            return nearEdge;
        }
        return false;
    }
}
