/*
 * Applies the tapped tool by its position, then calls toggleLists with false and true on the
 * FreeDraw screen.
 */
package com.brironix.enjoyphoto;

import android.view.View;
import android.widget.AdapterView;

class FreeDrawItemClickListener implements AdapterView.OnItemClickListener
{
	final FreeDraw drawing;
	
	FreeDrawItemClickListener(final FreeDraw drawing)
    {
		this.drawing = drawing;
    }
	
	@Override
	public void onItemClick(final AdapterView parent, final View view, final int position, final long id)
	{
		this.drawing.applyTool(position);
		this.drawing.toggleLists(false, true);			
	}
}
