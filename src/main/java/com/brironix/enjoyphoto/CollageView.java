/*
 * Draws a collage backdrop into a private square bitmap and shows it centered and scaled on
 * screen. The constructor loads asset images and then twelve colors into one list, and picks a
 * random starting entry. drawBackground paints the chosen entry and the EffectList's effects into
 * the square, and onDraw copies the square to the screen using the offset and scale that
 * setFrameSize computes. Nothing is drawn until setRectArray supplies an EffectList. After release
 * the view draws nothing, because rectArray is then null.
 */
package com.brironix.enjoyphoto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@SuppressLint("ViewConstructor")
public class CollageView extends View {

    private EffectList rectArray;
    private Bitmap frameBitmap;
    private Canvas frameCanvas;
    private Brush paint;
    private AppConfig utils;
    private float scaleFactor = 1.0f;
    private Context context;
    private int background = 0;
    private float mPosX;
    private float mPosY;
    /**
     * Mixed list: asset Drawables come first, in listing order, followed by color Integers, and
     * background is an index into it.
     */
    ArrayList backgrounds = new ArrayList(1);

    public CollageView(Context context) {
        super(context);
        Random random = new Random();
        this.context = context;
        paint = new Brush();
        utils = new AppConfig();
        // The frame is a square with AppConfig.maxHeight on each side, whatever the screen's
        // shape.
        frameBitmap = Bitmap.createBitmap(AppConfig.maxHeight, AppConfig.maxHeight, Bitmap.Config.ARGB_8888);
        frameCanvas = new Canvas(frameBitmap);
        // The starting background is a random index from 0 to 9.
        background = random.nextInt(10);
        initBackgrounds();
    }

    /**
     * An IOException from any asset ends the loop but keeps the Drawables already added; the error
     * is only printed.
     */
    private void loadBackgrounds() {
        try {
            List<String> catlist = (List<String>) utils.listAssets(context, "backgrounds");
            for (String catname : catlist) {
                InputStream ims = context.getAssets().open("backgrounds/" + catname);
                Drawable d = Drawable.createFromStream(ims, null);
                ims.close();
                backgrounds.add(d);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initBackgrounds() {
        // Assets are loaded first so their Drawables take the low indices and the colors follow
        // them.
        loadBackgrounds();
        backgrounds.add(Color.parseColor("#7079d8"));
        backgrounds.add(Color.parseColor("#d8f1f8"));
        backgrounds.add(Color.parseColor("#f8f0d9"));
        backgrounds.add(Color.parseColor("#e9f8d9"));
        backgrounds.add(Color.parseColor("#405960"));
        backgrounds.add(Color.parseColor("#613860"));
        backgrounds.add(Color.parseColor("#715031"));
        backgrounds.add(Color.parseColor("#788188"));
        backgrounds.add(Color.parseColor("#808978"));
        backgrounds.add(Color.parseColor("#706768"));
        backgrounds.add(Color.parseColor("#ffffff"));
        backgrounds.add(Color.parseColor("#00f8f8"));
    }

    public void release() {
        if (frameBitmap != null) {
            frameBitmap.recycle();
            frameBitmap = null;
        }
        frameCanvas = null;
        rectArray.effects.clear();
        rectArray = null;
        paint = null;
        utils = null;

        backgrounds.clear();
        backgrounds = null;
    }

    public void setFrameSize(int screen_width, int screen_height, int extra_px, boolean side_resized) {
        // Example: if maxHeight were 800 and the screen 1080 wide, scaleFactor is 1.35 and mPosX
        // is 140. Scaling about the frame's center (400, 400) after that shift maps frame x 0 to
        // screen 0 and frame x 800 to 1080, so the frame fills the width. mPosY also keeps
        // AppConfig.padding free above and below.
        scaleFactor = (float) (screen_width) / (float) (AppConfig.maxHeight);
        mPosX = (screen_width - AppConfig.maxHeight) / 2.0f;
        mPosY = (screen_height - AppConfig.maxHeight - AppConfig.padding * 2.0f) / 2.0f;
    }

    public void drawBackground(Canvas canvas) {
        // Indices 0 to 18 are cast to BitmapDrawable and tiled across the square in both axes; any
        // other index is read as a packed color Integer.
        if (background >= 0 && background <= 18) {
            BitmapDrawable b = (BitmapDrawable) backgrounds.get(background);
            b.setBounds(0, 0, AppConfig.maxHeight, AppConfig.maxHeight);
            b.setTileModeX(Shader.TileMode.REPEAT);
            b.setTileModeY(Shader.TileMode.REPEAT);
            b.draw(canvas);
        } else {
            canvas.drawColor((Integer) backgrounds.get(background));
        }

        // Effects are painted after the backdrop so they sit on top of it.
        rectArray.drawEffects(canvas, false);
    }

    public Bitmap getFrameBitmap() {
        return frameBitmap;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public float getmPosX() {
        return mPosX;
    }

    public float getmPosY() {
        return mPosY;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rectArray != null) {
            // The square is rebuilt on every draw, so a new background or effect shows after the
            // next invalidate.
            drawBackground(frameCanvas);

            // Translating before scaling keeps the scale pivot at the frame's center in frame
            // coordinates.
            canvas.translate(mPosX, mPosY);
            canvas.scale(scaleFactor, scaleFactor, AppConfig.maxHeight / 2.0f, AppConfig.maxHeight / 2.0f);

            if (frameBitmap != null && !frameBitmap.isRecycled()) {
                canvas.drawBitmap(frameBitmap, 0, 0, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false declines the gesture, so touches pass to views below and this view gets
        // no further events of that gesture.
        return false;
    }

    public void setBackground(int i) {
        // This takes effect on the next onDraw; no redraw is requested here.
        background = i;
    }

    public void setRectArray(EffectList layoutRects) {
        rectArray = layoutRects;
    }

}
