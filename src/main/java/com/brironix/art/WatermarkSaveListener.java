/*
 * Handles the watermark dialog's save button: closes the dialog, then stores the entered name and
 * whether the watermark option is checked, and applies both to the preview.
 */
package com.brironix.art;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

class WatermarkSaveListener implements View.OnClickListener {
	private final Dialog dialog;
	private final RadioButton button;
	private final EditText text;

	WatermarkSaveListener(Art art, Dialog dialog, EditText text,
			RadioButton watermark) {
		super();		
		this.art = art;
		this.dialog = dialog;
		this.text = text;
		button = watermark;
	}

	final Art art;
	@Override
	public void onClick(View v) {

		dialog.cancel();
		//save watermark settings
		art.saveWatermarkSettings(text, button);
	}

}
