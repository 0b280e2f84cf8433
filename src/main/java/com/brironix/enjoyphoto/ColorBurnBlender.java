/*
 * Blends two bitmaps pixel by pixel: each top pixel brightens the matching bottom pixel by
 * dividing the bottom channel by the top channel's inverse. The change is weighted by the top
 * alpha, and the two alphas add up to at most 255. The output goes into a new bitmap or a supplied
 * target.
 */
package com.brironix.enjoyphoto;

import android.graphics.Bitmap;

public class ColorBurnBlender {
  public ColorBurnBlender(final float alphaTransparency) {

  }

  private static int clampChannel(int value) {
    if (value >= 0) {
      if (value > 255) {
        value = 255;
      }
    } else {
      value = 0;
    }
    return value;
  }

  private static int blendBurnPixel(final int collageColor, final int topColor) {
    int a = (topColor & 0xFF000000) >>> 24;
    int b = (collageColor & 0x00FF0000) >> 16;
    int c = (collageColor & 0x0000FF00) >> 8;
    int d = (collageColor & 0x000000FF);
    int e = (topColor & 0x00FF0000) >> 16;
    int f = (topColor & 0x0000FF00) >> 8;
    int g = (topColor & 0x000000FF);
    // A top channel of 255 would divide by zero, so it maps straight to 255; e.g. bottom 100 with
    // top 128 gives (100*256)/127 = 201.
    e = (e == 255) ? 255 : clampChannel(((b << 8) / (255 - e)));
    f = (f == 255) ? 255 : clampChannel(((c << 8) / (255 - f)));
    g = (g == 255) ? 255 : clampChannel(((d << 8) / (255 - g)));
    // Mixes the boosted value back toward the bottom by top alpha over 256: with alpha 255, 100
    // and 201 give (101*255>>8)+100 = 200.
    b = clampChannel(((e - b) * a >> 8) + b);
    c = clampChannel(((f - c) * a >> 8) + c);
    d = clampChannel(((g - d) * a >> 8) + d);
    a = minValue(((collageColor & 0xFF000000) >>> 24) + a, 255);
    return a << 24 | b << 16 | c << 8 | d;
  }

  private static int minValue(final int a, final int b) {
    return a < b ? a : b;
  }

  public Bitmap blend(final Bitmap bottom, final Bitmap top) {
    return blendInto(bottom, top, null);
  }

  public Bitmap blendInto(final Bitmap bottom, final Bitmap top, Bitmap target) {
    final int collageWidth = bottom.getWidth();
    final int topWidth = top.getWidth();
    final int height = bottom.getHeight();
    final int topHeight = top.getHeight();
    final int botColor[] = new int[collageWidth * height];
    final int topColors[] = new int[topWidth * topHeight];
    bottom.getPixels(botColor, 0, collageWidth, 0, 0, collageWidth, height);
    top.getPixels(topColors, 0, collageWidth, 0, 0, collageWidth, height);
    int i = 0;
    for (final int length = botColor.length; i < length; i++) {
      topColors[i] = blendBurnPixel(botColor[i], topColors[i]);
    }
    if (target == null) {
      target = Bitmap.createBitmap(collageWidth, height, Bitmap.Config.ARGB_8888);
    }
    target.setPixels(topColors, 0, topWidth, 0, 0, topWidth, topHeight);
    return target;
  }
}
