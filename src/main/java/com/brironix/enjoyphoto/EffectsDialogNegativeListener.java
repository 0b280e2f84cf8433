/*
 * Closes the dialog and then tells the Effects activity to apply the selected effect.
 */
package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.view.View;

class EffectsDialogNegativeListener implements View.OnClickListener
{
	final Effects effects;
	private final Dialog dialog;
	
	EffectsDialogNegativeListener(final Effects effects, final Dialog dialog)
    {
		this.effects = effects;
        this.dialog = dialog;
    }
	
	@Override
	public void onClick(final View v)
	{
		// The dialog is cancelled first, before applySelectedEffect runs.
		this.dialog.cancel();
        this.effects.applySelectedEffect();
	}
}
