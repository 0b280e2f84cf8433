/*
 * Blurs a bitmap by running repeated box blurs and then a final pass for the fractional part of
 * each radius, all on an int ARGB array. blur copies the pixels out and premultiplies alpha. For
 * each iteration it runs a horizontal pass from inPixels to outPixels and a vertical pass back.
 * Every pass writes its output transposed, so running the same row routine with width and height
 * swapped blurs the columns and restores the orientation. Two triangleBlurPass calls then handle
 * the fractional radii, and the result is unpremultiplied and written into dest or a new bitmap.
 */
package com.brironix.enjoyphoto;

import android.graphics.Bitmap;
import android.util.Log;

public class BoxBlurFilter implements BitmapFilter {

    private float horizontalRadius;
    private float verticalRadius;
    private int iterations = 1;
    private boolean premultiplyAlpha = true;

    public BoxBlurFilter(final float horizontalRadius, final float verticalRadius,
            final int iterations) {
        this.horizontalRadius = horizontalRadius;
        this.verticalRadius = verticalRadius;
        this.iterations = iterations;
    }

    /**
     * Blurs each row with a sliding window of 2*radius+1 pixels, where radius is the integer part
     * of hRadius. Row y is stored as column y of the output, so the output array is height-wide.
     */
    private void boxBlurPass(final int[] inPixels, final int[] outPixels, final int width,
            final int height, final float hRadius) {
        final int widthLessOne = width - 1;
        final int radius = (int) hRadius;
        final int tableSize = 2 * radius + 1;
        // Replaces division with a lookup: divide[sum] = sum / tableSize for every possible
        // channel sum up to 255*tableSize. Example: radius 2 gives tableSize 5 and a 1280-entry
        // table, and a window summing to 1000 maps to 200.
        final int[] divide = new int[256 * tableSize];

        for (int i = 0; i < 256 * tableSize; i++) {
            divide[i] = i / tableSize;
        }

        int inIndex = 0;

        for (int y = 0; y < height; y++) {
            int outIndex = y;
            int ta = 0, tr = 0, tg = 0, tb = 0;

            // Primes the running sums for the window centred on x = 0. The indices are bounded to
            // 0..width-1, so the left edge pixel is counted radius+1 times.
            for (int i = -radius; i <= radius; i++) {
                final int rgb = inPixels[inIndex
                        + PixelUtils.clamp(i, 0, (width - 1))];
                ta += (rgb >> 24) & 0xff;
                tr += (rgb >> 16) & 0xff;
                tg += (rgb >> 8) & 0xff;
                tb += rgb & 0xff;
            }

            for (int x = 0; x < width; x++) {

                outPixels[outIndex] = (divide[ta] << 24) | (divide[tr] << 16)
                        | (divide[tg] << 8) | divide[tb];
                // Slides the window one step: it adds the pixel entering at x+radius+1 and drops
                // the one leaving at x-radius, both clamped to the row. Each output pixel
                // therefore costs the same whatever the radius.
                int i0 = x + radius + 1;
                if (i0 > widthLessOne) {
                    i0 = widthLessOne;
                }

                int i1 = x - radius;
                if (i1 < 0) {
                    i1 = 0;
                }
                int rgb1 = inPixels[inIndex + i0];
                int rgb2 = inPixels[inIndex + i1];

                ta += ((rgb1 >> 24) & 0xff) - ((rgb2 >> 24) & 0xff);
                // The masked difference is an exact multiple of the channel's weight, so shifting
                // the signed difference gives the channel change directly.
                tr += (((rgb1 & 0xff0000) - (rgb2 & 0xff0000)) >> 16);
                tg += (((rgb1 & 0xff00) - (rgb2 & 0xff00)) >> 8);
                tb += (rgb1 & 0xff) - (rgb2 & 0xff);

                outIndex += height;
            }
            inIndex += width;
        }
    }

    /**
     * Applies the leftover fraction f of the radius as a three-tap kernel (f, 1, f) scaled by
     * 1/(1+2f), again writing transposed. The first and last pixel of each row are copied
     * unchanged. Example: radius 2.5 gives f 0.5 and norm 0.5, so neighbours 100, 200, 100 give
     * 0.5*(200+100) = 150. With a whole-number radius the pass only transposes.
     */
    private void triangleBlurPass(final int[] inPixels, final int[] outPixels,
            final int width, final int height, final float radius) {
        final int r = (int) radius;
        final float f = radius - r;
        final float norm = 1 / (1 + 2 * f);
        int index = 0;

        for (int y = 0; y < height; y++) {
            outPixels[y] = inPixels[index];
            int outIndex = y + height;

            for (int x = 1; x < width - 1; x++) {
                final int i = index + x;
                final int rgb0 = inPixels[i - 1];
                final int rgb1 = inPixels[i];
                final int rgb2 = inPixels[i + 1];
                int a0 = (rgb0 >> 24) & 0xff;
                int r0 = (rgb0 >> 16) & 0xff;
                int g0 = (rgb0 >> 8) & 0xff;
                int b0 = rgb0 & 0xff;
                final int a1 = (rgb1 >> 24) & 0xff;
                final int r1 = (rgb1 >> 16) & 0xff;
                final int g1 = (rgb1 >> 8) & 0xff;
                final int b1 = rgb1 & 0xff;
                final int a2 = (rgb2 >> 24) & 0xff;
                final int r2 = (rgb2 >> 16) & 0xff;
                final int g2 = (rgb2 >> 8) & 0xff;
                final int b2 = rgb2 & 0xff;

                a0 = (int) (norm * (a1 + (int) (f * (a0 + a2))));
                r0 = (int) (norm * (r1 + (int) (f * (r0 + r2))));
                g0 = (int) (norm * (g1 + (int) (f * (g0 + g2))));
                b0 = (int) (norm * (b1 + (int) (f * (b0 + b2))));
                outPixels[outIndex] = (a0 << 24) | (r0 << 16) | (g0 << 8) | b0;
                outIndex += height;
            }
            outPixels[outIndex] = inPixels[index + width - 1];
            index += width;
        }
    }

    @Override
    public Bitmap apply(final Bitmap bitmap) {
        return blur(bitmap, null);
    }

    /**
     * A given dest must be at least as large as src, because setPixels writes w by h pixels into
     * it; null creates a new ARGB_8888 bitmap.
     */
    public Bitmap blur(final Bitmap src, final Bitmap dest) {
        final int w = src.getWidth();
        final int h = src.getHeight();

        final int[] inPixels = new int[w * h];
        final int[] outPixels = new int[w * h];
        src.getPixels(inPixels, 0, w, 0, 0, w, h);
        // Premultiplying first stops the colour of transparent pixels from bleeding into their
        // neighbours during averaging.
        if (premultiplyAlpha) {
            PixelUtils.premultiply(inPixels, 0, inPixels.length);
        }
        for (int i = 0; i < iterations; i++) {
            final long time1Hblur = System.currentTimeMillis();
            boxBlurPass(inPixels, outPixels, w, h, horizontalRadius);
            final long time2Hblur = System.currentTimeMillis();
            Log.d("PICFUN", "Total hblur time taken = "
                    + (time2Hblur - time1Hblur));

            final long time1Vblur = System.currentTimeMillis();
            boxBlurPass(outPixels, inPixels, h, w, verticalRadius);
            final long time2Vblur = System.currentTimeMillis();
            Log.d("PICFUN", "Total vblur time taken = "
                    + (time2Vblur - time1Vblur));
        }
        // After the loop the data is back in inPixels in normal orientation. The two transposing
        // triangle passes therefore end in inPixels too.
        triangleBlurPass(inPixels, outPixels, w, h, horizontalRadius);
        triangleBlurPass(outPixels, inPixels, h, w, verticalRadius);

        if (premultiplyAlpha) {
            PixelUtils
                    .unpremultiply(inPixels, 0, inPixels.length);
        }
        Bitmap newBitmap = null;
        Log.d("PICFUN", "Creating blurred empty bitmap....");
        if (dest == null) {
            newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } else {
            newBitmap = dest;
        }

        Log.d("PICFUN", "Created blurred empty bitmap...");
        newBitmap.setPixels(inPixels, 0, w, 0, 0, w, h);
        Log.d("PICFUN", "Returning blurred bitmap...");
        return newBitmap;
    }

    @Override
    public String toString() {
        return "Blur/Box Blur...";
    }
}
