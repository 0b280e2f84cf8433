/*
 * A view that draws one text bitmap at a stored position and scale, with an optional dashed red
 * border. On a touch-down it checks whether the point falls on the bitmap and, if so, hands its
 * text style to the magazine. Callers must give it a bitmap through setTextBitmap and a magazine
 * through setMagazine before it draws or takes touches. After recycle() it draws nothing.
 */
package com.brironix.magazine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.brironix.enjoyphoto.Brush;
import com.brironix.enjoyphoto.AppConfig;
import com.brironix.enjoyphoto.TextStyle;

public class DraggableBitmapView extends View {

    /**
     * Receives selectTextArt calls on a hit. It is set only through setMagazine and is cleared by
     * recycle().
     */
    private Magazine magazine;

    private boolean borderVisible = true;
    private Bitmap textBitmap;

    // positioning parameters
    private float posX, posY;
    /**
     * Set on each ACTION_DOWN and used only for that down event's hit test.
     */
    private float touchX, touchY;
    private float scaleFactor = 1.0f;
    /**
     * Cached from the bitmap in setTextBitmap, so a bitmap later swapped in by other means would
     * not update these values.
     */
    private int bitmapWidth;
    private int bitmapHeight;

    // color and style
    private Brush paint;
    // draw border
    private Brush borderPaint;

    // matrix for calculations
    private AppConfig matrix;

    /**
     * Starts as an empty style from the constructor until setTextArt replaces it. It is the object
     * passed to the magazine on a hit.
     */
    private TextStyle textArt;

    private void drawContent(Canvas canvas) {
        canvas.translate(posX, posY);
        // The scale pivots on the bitmap's centre after translating. For example, a 200x100 bitmap
        // at scale 2 spans from posX-100 to posX+300 horizontally.
        canvas.scale(scaleFactor, scaleFactor, (float)bitmapWidth / 2f, (float)bitmapHeight / 2f);
        canvas.drawBitmap(textBitmap, 0, 0, paint);
    }

    /**
     * Releases the bitmap's pixels and drops every drawing and callback reference. onDraw then
     * finds null fields and skips drawing.
     */
    public void recycle() {

        if (textBitmap != null) {

            textBitmap.recycle();
            textBitmap = null;
        }
        paint = null;
        borderPaint = null;
        textArt = null;
        magazine = null;
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public Bitmap getTextBitmap() {
        return textBitmap;
    }

    public float getmPosX() {
        return posX;
    }

    public float getmPosY() {
        return posY;
    }

    public DraggableBitmapView(Context context) {
        super(context);

        // Alternates 4-pixel dashes with 8-pixel gaps for the border outline.
        DashPathEffect dashPath = new DashPathEffect(new float[]{4f, 8f}, 0);

        paint = new Brush();

        borderPaint = new Brush();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setColor(Color.RED);
        borderPaint.setPathEffect(dashPath);
        borderPaint.setStrokeWidth(2f);

        // Used only by the touch hit test, to map the touch point around the bitmap's centre.
        matrix = new AppConfig();

        textArt = new TextStyle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each of these null and recycled checks is needed after recycle(), or before a bitmap is
        // set, to avoid drawing with released objects.
        if ((textBitmap != null) && (!textBitmap.isRecycled()) && (paint != null) && (borderPaint != null)) {

            drawContent(canvas);

            // The border is drawn after drawContent on the same translated and scaled canvas, so
            // it outlines the scaled bitmap.
            if (borderVisible) {
                canvas.drawRect(0, 0, bitmapWidth, bitmapHeight, borderPaint);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is handled. Returning false for a miss means, per Android's touch
        // rules, that the rest of that gesture is not delivered here.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                touchX = ev.getX();
                touchY = ev.getY();
                // The touch is mapped with the inverse scale 1/scaleFactor around the bitmap's
                // centre. This lets the result be compared against the unscaled rectangle from
                // posX,posY to posX+width,posY+height.
                float point[] = matrix.rotatePoint(0,
                        (1 / scaleFactor),
                        touchX , touchY,
                        posX + ((float)bitmapWidth / 2f),
                        posY + ((float)bitmapHeight / 2f));

                if ((point[0] >= posX) &&
                        (point[0] <= posX + bitmapWidth) &&
                        (point[1] >= posY) &&
                        (point[1] <= posY + bitmapHeight)) {

                    // magazine must be set through setMagazine before touches; recycle() sets it to
                    // null.
                    magazine.selectTextArt(textArt);
                    return true;
                }
                break;
        }
        return false;
    }

    public void setIsBorder(boolean isBorder) {
        this.borderVisible = isBorder;
    }

    public void setMagazine(Magazine magazine) {
        this.magazine = magazine;
    }

    public void setScaleFactor(float scale) {
        this.scaleFactor = scale;
    }

    public void setTextArt(TextStyle textArt) {
        this.textArt = textArt;
    }

    /**
     * textBitmap must be non-null, because its width and height are read at once.
     */
    public void setTextBitmap(Bitmap textBitmap) {

        this.textBitmap = textBitmap;
        this.bitmapWidth = textBitmap.getWidth();
        this.bitmapHeight = textBitmap.getHeight();
    }

    public void setmPosX(float posX) {
        this.posX = posX;
    }

    public void setmPosY(float posY) {
        this.posY = posY;
    }
}
