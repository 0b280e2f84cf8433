/*
 * Produces a blurred, color-burned version of a photo at a chosen blur level. The constructor
 * shrinks the input so its longer side is at most 500 pixels, or the smaller constructor size if
 * that is lower. The first render builds a grayscale mask and an inverted copy of it and caches
 * both. Every render box-blurs the inverted copy and blends it with the mask by color burn.
 */
package com.brironix.enjoyphoto;

import android.graphics.Bitmap;

public class ImageEditor {

    private int height;
    private int width;
    private Bitmap source;
    private Bitmap scaled;
    private int level;
    private Bitmap maskBitmap;
    private Bitmap blurredBitmap;

    public ImageEditor(Bitmap bmp, int dstWidth, int deviceWidth) {
        width = dstWidth;
        height = deviceWidth;
        source = bmp;
        scaled = scaleToLimit(bmp);
        level = 4;
    }

    /**
     * Example: with constructor sizes 1080 and 1920 the limit is 500, so a 2000x1000 bitmap
     * becomes 500x250. A bitmap already within the limit is returned unchanged.
     */
    private Bitmap scaleToLimit(Bitmap bitmap) {
        int maxDimension = Math.min(Math.min(width, height), 500);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width > maxDimension || height > maxDimension) {
            if (width <= height) {
                width = maxDimension * width / height;
                height = maxDimension;
            } else {
                height = maxDimension * height / width;
                width = maxDimension;
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }

    public Bitmap render(int level) {
        System.gc();
        // The level is clamped to 0..100 and then used as both blur radii.
        if (level < 0) {
            level = 0;
        } else if (level > 100) {
            level = 100;
        }

        this.level = level;
        BoxBlurFilter boxBlurFilter = new BoxBlurFilter(level, level, 2);
        ColorBurnBlender colorBurnBlender = new ColorBurnBlender(1.0f);

        // Later calls skip the grayscale and invert steps, so changing the level only reruns the
        // blur and the blend.
        if (blurredBitmap != null) {
            System.gc();
            Bitmap bmp = boxBlurFilter.apply(blurredBitmap);
            System.gc();
            bmp = colorBurnBlender.blend(bmp, maskBitmap);
            return bmp;
        }

        GrayscaleEffect grayscaleEffect = new GrayscaleEffect();
        InvertColorBlender invertColorBlender = new InvertColorBlender();

        maskBitmap = grayscaleEffect.apply(scaled);
        blurredBitmap = invertColorBlender.apply(maskBitmap);

        System.gc();
        Bitmap bmp = boxBlurFilter.apply(blurredBitmap);
        System.gc();
        bmp = colorBurnBlender.blend(bmp, maskBitmap);

        return bmp;
    }
}
