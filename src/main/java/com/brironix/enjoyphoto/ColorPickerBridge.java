/*
 * Forwards a color picked on the wheel to the dialog's listener, then dismisses that dialog.
 */
package com.brironix.enjoyphoto;

class ColorPickerBridge implements ColorListener {
  final ColorPickerDialog dialog;

  ColorPickerBridge(ColorPickerDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onColorSelected(int color) {
    dialog.listener.onColorSelected(color);
    dialog.dismiss();
  }
}
