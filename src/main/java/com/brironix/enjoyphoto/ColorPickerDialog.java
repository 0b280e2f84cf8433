/*
 * Dialog hosting a color wheel: the constructor keeps the outside listener and the starting color.
 * onCreate builds the wheel with a bridge in between, so a confirmed pick reaches that listener
 * and also closes the dialog.
 */
package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.brironix.enjoyphotoquqaagdl.R;

public class ColorPickerDialog extends Dialog {
    // Dependencies
    ColorListener listener;
    // State
    private int color;

    public ColorPickerDialog(final Context context, final ColorListener listener, final int color) {
        super(context);
        this.listener = listener;
        this.color = color;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ColorPickerBridge colorListener = new ColorPickerBridge(this);
        final ColorWheelView view = new ColorWheelView(getContext(), colorListener, color);
        setContentView(view);
        setTitle(R.string.pick_color);
    }
}
