/*
 * Closes the dialog and saves the drawing through FreeDraw's saveBitmap.
 */
package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.view.View;

class FreeDrawDialogOkListener implements View.OnClickListener
{
	final FreeDraw drawing;
	private final Dialog dialog;
	
	FreeDrawDialogOkListener(final FreeDraw drawing, final Dialog dialog)
    {
		this.drawing = drawing;
        this.dialog = dialog;
    }
	
	@Override
	public void onClick(final View v)
	{
		// The cancel comes before the save.
		this.dialog.cancel();
        this.drawing.saveBitmap();
	}
}
