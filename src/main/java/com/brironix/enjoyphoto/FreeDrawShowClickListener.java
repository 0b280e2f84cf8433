/*
 * On click, calls toggleLists(false, true) on the FreeDraw screen.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class FreeDrawShowClickListener implements View.OnClickListener
{
	final FreeDraw drawing;
	
	FreeDrawShowClickListener(final FreeDraw drawing)
    {
		this.drawing = drawing;
    }
	
	@Override
	public void onClick(final View v)
	{
		this.drawing.toggleLists(false, true);
	}
}
