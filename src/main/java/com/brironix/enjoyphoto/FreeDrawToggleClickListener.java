/*
 * On click, calls toggleLists(true, false) on the FreeDraw screen, the reverse of the show
 * listener's flags.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class FreeDrawToggleClickListener implements View.OnClickListener
{
	final FreeDraw drawing;
	
	FreeDrawToggleClickListener(final FreeDraw drawing)
    {
		this.drawing = drawing;
    }
	
	@Override
	public void onClick(final View v)
	{
		this.drawing.toggleLists(true, false);
	}
}
