/*
 * Applies a 3x3 convolution kernel to a bitmap's RGB channels, dividing each weighted sum by
 * factor, adding offset and clamping to 0..255, while alpha is kept from the source pixel.
 */
package com.brironix.enjoyphoto;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ConvolutionFilter {
  private static int clampChannel(int value) {
    if (value > 255) {
      value = 255;
    } else if (value < 0) {
      value = 0;
    }
    return value;
  }

  public Bitmap applyConvolution(final Bitmap bmp, final float[] matrix, final float factor, final int offset) {
    final int w = 3;
    final int h = 3;
    final int width = bmp.getWidth();
    final int height = bmp.getHeight();
    final int pixels[] = new int[width * height];
    bmp.getPixels(pixels, 0, width, 0, 0, width, height);
    // Working on a copy means every sum reads original pixels, and the one-pixel border, which the
    // loops never reach, keeps its source values.
    final int result[] = pixels.clone();
    int alpha;
    int red;
    int green;
    int blue;
    float r, g, b;
    for (int x = 0, maxX = width - w + 1; x < maxX; x++) {
      for (int y = 0, maxY = height - h + 1; y < maxY; y++) {
        r = 0;
        g = 0;
        b = 0;
        final int xy = (x + 1) + (y + 1) * width;
        for (int mx = 0; mx < w; mx++) {
          for (int my = 0; my < h; my++) {
            final int rgb = pixels[(x + mx) + (y + my) * width];
            // The kernel is read row by row at index mx + my*3; e.g. all nine weights 1 with
            // factor 9 and offset 0 averages the neighborhood.
            final float k = matrix[mx + my * h];
            r += Color.red(rgb) * k;
            g += Color.green(rgb) * k;
            b += Color.blue(rgb) * k;
          }
        }
        red = clampChannel((int) (r / factor + offset));
        green = clampChannel((int) (g / factor + offset));
        blue = clampChannel((int) (b / factor + offset));
        alpha = Color.alpha(pixels[xy]);
        result[xy] = Color.argb(alpha, red, green, blue);
      }
    }
    return Bitmap.createBitmap(result, width, height, bmp.getConfig());
  }
}
