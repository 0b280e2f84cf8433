/*
 * Opens a color picker preset to AppConfig.activeId, passing the editor dialog as its
 * ColorListener callback.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class ColorClickListener implements View.OnClickListener {

	final TextEditorDialog dialog;

	ColorClickListener(TextEditorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		new ColorPickerDialog(dialog.context, dialog, AppConfig.activeId).show();
	}
}
