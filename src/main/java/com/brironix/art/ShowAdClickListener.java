/*
 * Handles the exit dialog's Yes button: closes the dialog, then saves through showInterstitial;
 * any exception there is only printed.
 */
package com.brironix.art;

import android.app.Dialog;
import android.view.View;

class ShowAdClickListener implements View.OnClickListener
{
	final Art art;
	private final Dialog dialog;

	ShowAdClickListener(Art art, Dialog dialog)
	{
		super();
		this.art = art;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		try{
			art.showInterstitial();
		}catch(Exception ex){
				ex.printStackTrace();
		}
	}
}
