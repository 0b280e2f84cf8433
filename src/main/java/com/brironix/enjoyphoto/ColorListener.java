/*
 * Callback receiving the color int chosen in the color wheel picker.
 */
package com.brironix.enjoyphoto;

public interface ColorListener {
    void onColorSelected(final int color);
}
