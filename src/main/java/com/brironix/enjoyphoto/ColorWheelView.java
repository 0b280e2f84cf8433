/*
 * Draws a hue ring around a filled center circle and turns touches into a color choice: touching
 * the ring sets the center to the color at that angle, and pressing then releasing inside the
 * center reports that color to the listener. Sizes come from screen density, and the view measures
 * itself to a fixed square.
 */
package com.brironix.enjoyphoto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

class ColorWheelView extends View {
    /**
     * Static, so the initializer below overwrites them for every instance; densities under 160
     * keep whatever values were last set, first 100, 100 and 32.
     */
    private static int centerX = 100;
    private static int centerY = 100;
    private static int centerRadius = 32;
    // Dependencies
    private ColorListener listener;
    // State
    private boolean selecting;
    private boolean centerPressed;
    // Resources
    private final int colors[] = {0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000, 0xFFFFFFFF, 0x00000000};
    private Paint wheelPaint;
    private Paint centerPaint;

    {
        if (160 <= AppConfig.density && AppConfig.density < 240) {
            centerX = 100;
            centerY = 100;
            centerRadius = 32;
        } else if (240 <= AppConfig.density && AppConfig.density < 320) {
            centerX = 150;
            centerY = 150;
            centerRadius = 48;
        } else if (AppConfig.density >= 320) {
            centerX = 200;
            centerY = 200;
            centerRadius = 64;
        }
    }

    ColorWheelView(final Context context, final ColorListener listener, final int color) {
        super(context);
        this.listener = listener;

        final Shader shader = new SweepGradient(0, 0, colors, null);

        wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wheelPaint.setStyle(Style.STROKE);
        wheelPaint.setShader(shader);
        // Ring thickness equals the center radius, so it scales with density too.
        wheelPaint.setStrokeWidth(centerRadius);

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(color);
        centerPaint.setStrokeWidth(5);
    }

    private int interpolateChannel(int a, int b, float p) {
        return a + Math.round(p * (b - a));
    }

    /**
     * Maps unit 0..1 onto the same stops the gradient uses, so the picked color matches the ring;
     * e.g. unit 0.3 gives p = 2.4, mixing blue toward cyan by 0.4, so green = round(0.4*255) =
     * 102.
     */
    private int interpolateColor(final int colors[], float unit) {
        if (unit <= 0.0f) {
            return colors[0];
        } else if (unit >= 1.0f) {
            return colors[colors.length - 1];
        }

        float p = unit * (colors.length - 1);
        final int i = (int) p;
        p -= i;

        // Now p is just the fractional part [0...1) and i is the index.
        final int c0 = colors[i];
        final int c1 = colors[i + 1];
        final int a = interpolateChannel(Color.alpha(c0), Color.alpha(c1), p);
        final int r = interpolateChannel(Color.red(c0), Color.red(c1), p);
        final int g = interpolateChannel(Color.green(c0), Color.green(c1), p);
        final int b = interpolateChannel(Color.blue(c0), Color.blue(c1), p);
        return Color.argb(a, r, g, b);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // The ring's centerline is pulled in by half the stroke, so its outer edge meets the
        // view's edge at centerX.
        float r = centerX - wheelPaint.getStrokeWidth() * 0.5F;
        canvas.translate(centerX, centerX);
        canvas.drawOval(new RectF(-r, -r, r, r), wheelPaint);
        canvas.drawCircle(0, 0, centerRadius, centerPaint);
        // setAlpha changes the paint color, so the color is saved first and put back after the
        // highlight ring is drawn.
        if (selecting) {
            final int color = centerPaint.getColor();
            centerPaint.setStyle(Style.STROKE);
            // Fully opaque while the finger stays in the center, half transparent once it slides
            // out.
            if (centerPressed) {
                centerPaint.setAlpha(0xFF);
            } else {
                centerPaint.setAlpha(0x80);
            }
            canvas.drawCircle(0, 0, centerRadius + centerPaint.getStrokeWidth(), centerPaint);
            centerPaint.setStyle(Style.FILL);
            centerPaint.setColor(color);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(centerX * 2, centerY * 2);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        final float x = event.getX() - centerX;
        final float y = event.getY() - centerY;
        final boolean inCenter = Math.sqrt(x * x + y * y) <= centerRadius;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                selecting = inCenter;
                if (inCenter) {
                    centerPressed = true;
                    invalidate();
                    break;
                }
                // Touching the wheel picks its color right away
            case MotionEvent.ACTION_MOVE:
                // While a center press is held, moving only toggles the pressed look; the color
                // changes only for touches that began on the ring.
                if (selecting) {
                    if (centerPressed != inCenter) {
                        centerPressed = inCenter;
                        invalidate();
                    }
                } else {
                    float angle = (float) Math.atan2(y, x);
                    // Need to turn angle [-PI ... PI] into unit [0....1]
                    float unit = angle / 6.283185F;
                    if (unit < 0) {
                        unit = unit + 1;
                    }

                    centerPaint.setColor(interpolateColor(colors, unit));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // The color is reported only if the finger is released inside the center;
                // releasing elsewhere cancels.
                if (selecting) {
                    if (inCenter) {
                        listener.onColorSelected(centerPaint.getColor());
                    }
                    selecting = false;
                    invalidate();
                }
                break;
        }
        return true;
    }
}
