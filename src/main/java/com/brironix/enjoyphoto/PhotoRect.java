/*
 * Holds one collage cell's bounds and builds its rounded outline for drawing or erasing. The
 * corner radius is fixed at construction. getRoundPath turns the bounds into a path, and clearArea
 * erases that path's area to transparent.
 */
package com.brironix.enjoyphoto;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public class PhotoRect {
    public float left;
    public float top;
    public float right;
    public float bottom;
    private int padding;
    private int radius;

    PhotoRect(float l, float t, float r, float b, int pd) {
        left = l;
        top = t;
        right = r;
        bottom = b;
        padding = pd;
        // A zero AppConfig.cornerRadius keeps the corners square; otherwise the padding is added
        // to it, so a radius of 10 with padding 4 gives 14.
        if (AppConfig.cornerRadius == 0) radius = 0;
        else radius = AppConfig.cornerRadius + pd;
    }

    public int getWidth() {
        return (int) (right - left);
    }

    public int getHeight() {
        return (int) (bottom - top);
    }

    public Path getRoundPath(float gap, boolean action_drag) {
        Path path = new Path();
        int r;
        if (action_drag) r = 0;
        else r = radius;
        // All four edges shift by padding plus gap, so the rectangle is moved, not inset. Dragging
        // uses square corners.
        path.addRoundRect(new RectF(left + padding + gap, top + padding + gap, right + padding + gap, bottom + padding + gap), r, r, Path.Direction.CCW);

        return path;
    }

    public void clearArea(Canvas canvas, boolean action_drag) {
        Brush brush = new Brush();
        brush.setStyle(Paint.Style.FILL);
        // The CLEAR mode makes the pixels under the path transparent instead of painting a color.
        brush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPath(getRoundPath(0f, action_drag), brush);
    }
}
