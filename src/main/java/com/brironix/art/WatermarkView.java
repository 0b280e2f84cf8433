/*
 * Draws an original bitmap, a processed bitmap over it, and a colored box with text in the image's
 * bottom-right corner, all shifted by posX/posY and scaled by scaleFactor around the image center.
 * width and height come from the original bitmap in setOriBitmap. They set the size of the
 * processed copy, the text size and the box position, so setOriBitmap must come before
 * setProcessedBitmap and setText. drawContent serves both the on-screen onDraw and getFinalBitmap,
 * which renders at image size. After release the bitmaps and paints are gone, so the view must not
 * be drawn or configured again.
 */
package com.brironix.art;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import com.brironix.enjoyphoto.Brush;

public class WatermarkView extends View {
    private boolean showWatermark = true;
    private float posX;

    private String text;

    private float posY;

    private float scaleFactor;

    private int   width;
    private int   height;

    private Bitmap oriBitmap;
    private Bitmap processedBitmap;

    private Brush overlayPaint;         // Paint for the processed bitmap
    private Brush imagePaint;
    private Brush backgroundPaint;
    private Brush textPaint;

    private int   textWidth;            // Holds the width of the text
    private int   textHeight;           // Holds the height of the text
    private float textBottom;

    public WatermarkView(Context c) {

        super(c);

        initPaints();
    }


    /**
     * Codes 0 to 15 map to fixed colors; any other code, negatives included, gets the default
     * color.
     */
    private int getPresetColor(int code) {
        switch (code) {

            case 0:
                return Color.parseColor("#945f4f");

            case 1:
                return Color.parseColor("#344a73");

            case 2:
                return Color.parseColor("#376356");

            case 3:
                return Color.parseColor("#3e6c7b");

            case 4:
                return Color.parseColor("#6e91bb");

            case 5:
                return Color.parseColor("#b17462");

            case 6:
                return Color.parseColor("#9c84ab");

            case 7:
                return Color.parseColor("#50585b");

            case 8:
                return Color.parseColor("#ba7740");

            case 9:
                return Color.parseColor("#816b78");

            case 10:
                return Color.parseColor("#a07a55");

            case 11:
                return Color.parseColor("#3e64a5");

            case 12:
                return Color.parseColor("#753e3b");

            case 13:
                return Color.parseColor("#963928");

            case 14:
                return Color.parseColor("#683d4e");

            case 15:
                return Color.parseColor("#b28c67");

            default:
                return Color.parseColor("#d24b39");


        }
    }


    /**
     * Coordinates inside are image pixels. The canvas is translated, then scaled around the image
     * center, so both bitmaps are drawn at origin 0,0.
     */
    private void drawContent(Canvas canvas) {

        canvas.translate(this.posX, this.posY);
        canvas.scale(this.scaleFactor, this.scaleFactor,
                this.width / 2f, this.height / 2f);

        // The original is drawn only while the overlay alpha is below 255. An opaque overlay would
        // cover it, and overlayPaint starts at 254, so both layers are drawn by default.
        if ((this.oriBitmap != null) && !this.oriBitmap.isRecycled() &&
                (getCurrentAlpha() != 255)) {

            canvas.drawBitmap(this.oriBitmap, 0, 0, this.imagePaint);

        }

        if ((this.processedBitmap != null) &&
                !this.processedBitmap.isRecycled()) {

            canvas.drawBitmap(this.processedBitmap, 0, 0, this.overlayPaint);

            if (this.showWatermark) {

                // Add 20pix. space to the width
                // Offset the box and the text by 1 pixel
                canvas.drawRect(this.width - (this.textWidth + 20f) + 1f,
                        this.height - this.textHeight * 2f + 1f,
                        this.width, this.height, this.backgroundPaint);

                canvas.drawText(this.text, (this.width - this.textWidth / 2f) - 10f + 1f,
                        (this.height - this.textHeight + textBottom) + 1f,
                        this.textPaint);
            }
        }
    }


    /**
     * The bounds are measured before the alignment changes; bounds width does not depend on
     * alignment. textBottom is the font's extent below the baseline and lifts the text off the
     * box's bottom edge.
     */
    private void measureText(String text, float textSize) {

        Rect                bounds             = new Rect();
        Paint.FontMetrics   textFontMetrics    = new Paint.FontMetrics();

        // Load default font
        this.textPaint.setTypeface(Typeface.DEFAULT);
        this.textPaint.setTextSize(textSize);
        this.textPaint.setColor(Color.WHITE);

        // Get the bounds of the text
        this.textPaint.getTextBounds(text, 0, text.length(), bounds);
        this.textPaint.setTextAlign(Paint.Align.CENTER);

        // Store the height and width of the text
        this.textHeight = bounds.height();
        this.textWidth  = bounds.width();

        this.textPaint.getFontMetrics(textFontMetrics);

        this.textBottom = textFontMetrics.bottom;
    }


    private void initPaints() {

        this.imagePaint     = new Brush();
        this.overlayPaint   = new Brush();
        this.overlayPaint.setAlpha(254);
        this.backgroundPaint = new Brush();
        this.textPaint       = new Brush();
    }


    /**
     * The branches cover every int, so the initial 1f is never returned. For example, a width of
     * 1080 falls in 961 to 1200 and gives 25.
     */
    private float computeTextSize() {

        float textSize = 1f;

        if (this.width <= 500) {

            textSize = 12f;

        } else if ((500 < this.width) && (this.width <= 800)) {

            textSize = 14f;

        } else if ((800 < this.width) && (this.width <= 960)) {

            textSize = 22f;

        } else if ((960 < this.width) && (this.width <= 1200)) {

            textSize = 25f;

        } else if (1200 < this.width) {

            textSize = 27f;
        }

        return textSize;
    }

    private int getCurrentAlpha() {return this.overlayPaint.getAlpha();}

    /**
     * Nulling the paints means any later drawContent, setAlpha or setWaterMarkColor call would
     * dereference null.
     */
    public void release() {

        if (this.oriBitmap != null) {
            this.oriBitmap.recycle();
            this.oriBitmap = null;
        }

        if (this.processedBitmap != null) {
            this.processedBitmap.recycle();
            this.processedBitmap = null;
        }

        this.imagePaint     = null;
        this.overlayPaint   = null;
        this.backgroundPaint = null;
        this.textPaint       = null;

        System.gc();
    }

    public void setShowWatermark(boolean b) {
        this.showWatermark = b;
        this.invalidate();
    }


    /**
     * The upload uses 75% of the original's size; a 2000x1500 original gives 1500x1125. oriBitmap
     * must already be set.
     */
    public Bitmap getBitmapForUpload() {

        final int sx = (int) (this.width * 0.75f);
        final int sy = (int) (this.height * 0.75f);

        return Bitmap.createScaledBitmap(this.oriBitmap, sx, sy, true);
    }


    /**
     * The inverse scale and translation cancel the translate and scale inside drawContent. The
     * image is therefore drawn at 1:1 into a bitmap of exactly width by height, ignoring the
     * on-screen position and zoom.
     */
    public Bitmap getFinalBitmap() {

        final Bitmap bitmap = Bitmap.createBitmap(this.width, this.height,
                Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(bitmap);
        canvas.scale((1f / this.scaleFactor), (1f/ this.scaleFactor),
                this.width / 2f, this.height / 2f);

        canvas.translate(-this.posX, -this.posY);
        canvas.save();

        this.drawContent(canvas);
        canvas.restore();

        return bitmap;
    }


    public Bitmap getOriBitmap() {return this.oriBitmap;}



    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        this.drawContent(canvas);
    }


    /**
     * At 255 drawContent stops drawing the original beneath the overlay.
     */
    public void setAlpha(int alpha) {
        this.overlayPaint.setAlpha(alpha);
        this.invalidate();
    }


    /**
     * This does not invalidate or recompute the text size; callers set the text afterwards.
     */
    public void setOriBitmap(Bitmap bitmap) {

        this.oriBitmap = bitmap;

        this.width  = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }

    public void setPosX(float x) {
        this.posX = x;
    }

    public void setPosY(float y) {this.posY = y;}

    public void setProcessedBitmap(Bitmap bitmap) {

        System.gc();

        // Scaling to the original's size makes the overlay line up pixel for pixel with the
        // original at 0,0.
        this.processedBitmap = Bitmap.createScaledBitmap(bitmap, this.width,
                this.height, true);
        this.invalidate();
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /**
     * The text size depends on width, so this must run after setOriBitmap, as LoadImageTask does.
     */
    public void setText(String text) {
        this.text = text;

        float textSize = this.computeTextSize();

        this.measureText(this.text, textSize);
    }

    public void setWaterMarkColor(int code) {

        final int presetColor = this.getPresetColor(code);

        // Set the defaults
        this.backgroundPaint.setColor(presetColor);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        // Alpha is set after the color because setColor also replaces the paint's alpha with the
        // color's own, which is opaque for these #rrggbb values.
        this.backgroundPaint.setAlpha(220);
    }
}
