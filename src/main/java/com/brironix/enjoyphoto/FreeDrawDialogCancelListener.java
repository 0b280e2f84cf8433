/*
 * Closes the dialog and reopens the editor from the FreeDraw screen.
 */
package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.view.View;

class FreeDrawDialogCancelListener implements View.OnClickListener
{
	final FreeDraw drawing;
	private final Dialog dialog;
	
	FreeDrawDialogCancelListener(final FreeDraw drawing, final Dialog dialog)
    {
		this.drawing = drawing;
        this.dialog = dialog;
    }
	
	@Override
	public void onClick(final View v)
	{
		// The dialog is cancelled before openEditor runs.
		this.dialog.cancel();
        this.drawing.openEditor();
	}
}
