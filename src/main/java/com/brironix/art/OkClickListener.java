/*
 * OK-button handler: shows an interstitial if loaded, otherwise saves the image directly.
 */
package com.brironix.art;

import android.view.View;

class OkClickListener implements View.OnClickListener
{
	final Art art;

	OkClickListener(Art art)
	{
		super();
		this.art = art;
	}

	@Override
	public void onClick(View v) {
		art.showInterstitial();
	}

}
