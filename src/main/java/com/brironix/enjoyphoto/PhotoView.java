/*
 * Shows one photo that the user can pan, pinch-zoom, rotate and flip. onDraw applies these as a
 * translate, then a rotate, a scale and a flip, each turning about the bitmap's center. setStyle
 * must come before any touch: it stores the activity and posts GestureSetupTask, which creates the
 * two detectors. onTouchEvent passes every event to those detectors and then handles one-finger
 * panning and selection itself. renderBitmap repeats the on-screen transform into a new white
 * bitmap and recycles the source, and getParams and setParams move the photo's look between views.
 */
package com.brironix.enjoyphoto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

@SuppressLint("ViewConstructor")
public class PhotoView extends View {

    private Bitmap bitmap;
    private Brush paint;
    private final int viewId;
    private int bitmapHeight;
    private int bitmapWidth;
    private EditCollage activity;
    /**
     * Sentinel value for pointerId meaning that no finger is being tracked.
     */
    private final int noPointer = -1;
    private float lastX;
    private float lastY;
    private float flipX, flipY;
    private float posX = 0f;
    private float posY = 0f;
    /**
     * scale and rotation are package-visible because ScaleListener and RotateListener write to
     * them directly.
     */
    float scale = 1f;
    float rotation = 0f;
    private int pointerId = noPointer;
    private Matrix matrix;
    ScaleGestureDetector scaleDetector;
    RotationGestureDetector rotationDetector;
    private AppConfig utils;
    private PhotoRect rect;

    public PhotoView(Context context, int id) {
        super(context);
        viewId = id;
        flipX = 1f;
        flipY = 1f;
        matrix = new Matrix();
        paint = new Brush();
        utils = new AppConfig();
    }

    private void setupGestures(Context context) {
        // Resets scale and rotation, then builds the detectors on the UI thread; until that task
        // runs, scaleDetector and rotationDetector are null.
        this.scale = 1.0f;
        this.rotation = 0.0f;
        activity.runOnUiThread(new GestureSetupTask(this, context));
    }

    public Bitmap renderBitmap(float box_diff, int padding) {
        // Example: a 300x200 rect with padding 10 and box_diff 2 gives a 620x420 output.
        Bitmap out = Bitmap.createBitmap((int) ((rect.getWidth() + padding) * box_diff), (int) ((rect.getHeight() + padding) * box_diff), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        // Uses the same translate, rotate, scale and flip order as onDraw.
        canvas.translate(posX, posY);
        canvas.rotate(rotation, (float) (bitmapWidth) / 2.0f, (float) (bitmapHeight) / 2.0f);
        canvas.scale(scale, scale, (float) (bitmapWidth) / 2.0f, (float) (bitmapHeight) / 2.0f);
        canvas.scale(flipX, flipY, (float) (bitmapWidth) / 2.0f, (float) (bitmapHeight) / 2.0f);
        canvas.drawBitmap(bitmap, matrix, paint);
        // The source bitmap is recycled here. Afterwards getBitmap returns null and onDraw draws
        // nothing until a new bitmap is set.
        bitmap.recycle();
        bitmap = null;
        System.gc();
        return out;
    }

    public void flipHorizontal() {
        // flipX toggles between 1 and -1, while flipY is forced back to 1.
        flipX *= -1;
        flipY = 1;
        invalidate();
    }

    public void recycleResources() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        rect = null;
        paint = null;
        matrix = null;
        scaleDetector = null;
        rotationDetector = null;
        utils = null;

    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public PhotoParams getParams() {
        PhotoParams pp = new PhotoParams();
        // The bitmap and paint are shared, not copied. Position and scale are not carried over.
        pp.bitmap = bitmap;
        pp.paint = paint;
        pp.flipX = flipX;
        pp.flipY = flipY;
        pp.rotation = rotation;
        return pp;
    }

    public PhotoRect getRect() {
        return rect;
    }

    public int getViewId() {
        return viewId;
    }

    public int getmBitmapHeight() {
        return bitmapHeight;
    }

    public int getmBitmapWidth() {
        return bitmapWidth;
    }

    public float getmPosX() {
        return posX;
    }

    public float getmPosY() {
        return posY;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.translate(posX, posY);
            // The pivots are the bitmap's center, so rotation, zoom and flip all happen in place
            // around it after the pan offset.
            canvas.rotate(rotation, (float) (bitmapWidth) / 2.0f, (float) (bitmapHeight) / 2.0f);
            canvas.scale(scale, scale, (float) (bitmapWidth) / 2.0f, (float) (bitmapHeight) / 2.0f);
            canvas.scale(flipX, flipY, (float) (bitmapWidth) / 2.0f, (float) (bitmapHeight) / 2.0f);
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean isTouched = false;
        // Both detectors see every event before the one-finger handling below.
        scaleDetector.onTouchEvent(ev);
        rotationDetector.handleTouch(ev);

        final int action = (ev.getAction() & MotionEvent.ACTION_MASK);
        int pointerIndex;
        float fx, fy;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                pointerId = ev.getPointerId(0);
                // map the touch point back into the unrotated, unscaled bitmap space
                float[] v = utils.rotatePoint(-rotation, 1 / scale, lastX, lastY, this.posX + bitmapWidth / 2, this.posY + bitmapHeight / 2);
                // Only a hit here returns true. On a miss the view declines the gesture and
                // receives none of its later moves.
                if (v[0] >= this.posX && v[0] <= this.posX + bitmapWidth && v[1] >= this.posY && v[1] <= this.posY + bitmapHeight) {
                    activity.selectView(viewId);
                    isTouched = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                pointerIndex = ev.findPointerIndex(pointerId);
                fx = ev.getX(pointerIndex);
                fy = ev.getY(pointerIndex);
                // Panning pauses during a pinch, but lastX and lastY keep updating so the image
                // does not jump when the pinch ends.
                if (!scaleDetector.isInProgress()) {
                    float dx = fx - lastX;
                    float dy = fy - lastY;
                    posX += dx;
                    posY += dy;
                    invalidate();
                }
                lastX = fx;
                lastY = fy;
                break;
            case MotionEvent.ACTION_UP:
                setFocusable(false);
                pointerId = noPointer;
                break;
            case MotionEvent.ACTION_CANCEL:
                pointerId = noPointer;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Example: with two fingers down, if the tracked finger at index 0 lifts, the
                // finger at index 1 becomes tracked and its position resets lastX and lastY.
                final int pubPointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = ev.getPointerId(pubPointerIndex);
                if (pointerId == this.pointerId) {
                    final int newPointerIndex = pubPointerIndex == 0 ? 1 : 0;
                    lastX = ev.getX(newPointerIndex);
                    lastY = ev.getY(newPointerIndex);
                    this.pointerId = ev.getPointerId(newPointerIndex);
                }
                break;
        }
        invalidate();
        return isTouched;
    }

    public void setColorFilter(int position) {
        ColorFilters cf = new ColorFilters();
        ColorMatrix cm = new ColorMatrix();

        // Positions 0 to 10 are handled. Any other value leaves the current filter in place but
        // still redraws.
        switch (position) {
            case 0:
                paint.setColorFilter(null);
                break;
            case 1:
                paint.setColorFilter(new ColorMatrixColorFilter(cf.vintageMatrix()));
                break;
            case 2:
                paint.setColorFilter(new ColorMatrixColorFilter(cf.lightenMatrix()));
                break;
            case 3:
                paint.setColorFilter(new ColorMatrixColorFilter(cf.sepiaMatrix()));
                break;
            case 4:
                // postConcat applies each added matrix after the previous one, so cases 4 to 6
                // chain two filters in the order listed.
                cm.postConcat(cf.vintageMatrix());
                cm.postConcat(cf.saturateMatrix());
                paint.setColorFilter(new ColorMatrixColorFilter(cm));
                break;
            case 5:
                cm.postConcat(cf.lightenMatrix());
                cm.postConcat(cf.vintageMatrix());
                paint.setColorFilter(new ColorMatrixColorFilter(cm));
                break;
            case 6:
                cm.postConcat(cf.crossProcessMatrix());
                cm.postConcat(cf.vintageMatrix());
                paint.setColorFilter(new ColorMatrixColorFilter(cm));
                break;
            case 7:
                paint.setColorFilter(new ColorMatrixColorFilter(cf.saturateMatrix()));
                break;
            case 8:
                paint.setColorFilter(new ColorMatrixColorFilter(cf.blendMatrix()));
                break;
            case 9:
                paint.setColorFilter(new ColorMatrixColorFilter(cf.crossProcessMatrix()));
                break;
            case 10:
                paint.setColorFilter(new ColorMatrixColorFilter(cf.hueSaturationMatrix(1f, 1.75f, 2.15f)));
                break;
        }

        invalidate();
    }

    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        // The cached size sets the transform pivots and the bounds used by the touch hit test.
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
    }

    public void setRect(PhotoRect r) {
        rect = r;
    }

    public void setParams(PhotoParams pp) {
        bitmap = pp.bitmap;
        paint = pp.paint;
        flipX = pp.flipX;
        flipY = pp.flipY;
        rotation = pp.rotation;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
    }

    public void setRotateDegree(float v) {
        // Adds to the current angle rather than replacing it.
        rotation = rotation + v;
        invalidate();
    }

    public void setScale(float v) {
        // Replaces the scale without the 0.1 to 6.0 clamp that ScaleListener applies.
        scale = v;
        invalidate();
    }

    public void setStyle(EditCollage act) {
        // Must run before touches reach onTouchEvent, which uses the activity and both detectors.
        this.activity = act;
        setupGestures(act);

    }

    public void setmPosX(float x) {
        // No redraw is requested here, so the caller must invalidate.
        posX = x;
    }

    public void setmPosY(float y) {
        posY = y;
    }
}
