/*
 * Paint preset with antialiasing, dithering and bitmap filtering switched on.
 */
package com.brironix.enjoyphoto;

import android.graphics.Paint;

public class Brush extends Paint {
    public Brush() {
        super();
        setAntiAlias(true);
        setDither(true);
        setFilterBitmap(true);
    }
}
