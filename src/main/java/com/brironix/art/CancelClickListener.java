/*
 * Sends Cancel-button taps to confirmExit, which may ask about unsaved changes first.
 */
package com.brironix.art;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{

	final Art art;

	CancelClickListener(Art art)
	{
		super();
		this.art = art;
	}

	@Override
	public void onClick(View v) {
		art.confirmExit();	
	}

	

}
