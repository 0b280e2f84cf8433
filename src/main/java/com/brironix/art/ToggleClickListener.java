/*
 * Forwards show/hide button clicks to toggleList, which slides the thumbnail strip.
 */
package com.brironix.art;

import android.view.View;

class ToggleClickListener implements View.OnClickListener
{
	final Art art;

	ToggleClickListener(Art art)
	{
		super();
		this.art = art;
	}

	/** onClick */
	@Override
	public void onClick(View v) {
		art.toggleList(v);
	}

}
