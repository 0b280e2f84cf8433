/*
 * Plain holder that carries a photo's bitmap, paint, flips and rotation through getParams and
 * setParams.
 */
package com.brironix.enjoyphoto;

import android.graphics.Bitmap;

public class PhotoParams {

    public Bitmap bitmap;
    public float flipX, flipY;
    public float rotation;
    public Brush paint;
    public String label;
    public String caption;
    public int filterIndex;

}
