/*
 * Closes the dialog and returns the Effects activity to editing.
 */
package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.view.View;

class EffectsDialogPositiveListener implements View.OnClickListener
{
	final Effects effects;
	private final Dialog dialog;
	
	EffectsDialogPositiveListener(final Effects effects, final Dialog dialog)
    {
		this.effects = effects;
        this.dialog = dialog;
    }
	
	@Override
	public void onClick(final View v)
	{
		// The cancel comes before returnToEdit.
		this.dialog.cancel();
        this.effects.returnToEdit();
	}
}
