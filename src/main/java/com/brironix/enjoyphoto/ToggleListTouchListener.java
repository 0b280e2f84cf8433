/*
 * Flips a list between visible and invisible on each touch of the view it is attached to.
 */
package com.brironix.enjoyphoto;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

class ToggleListTouchListener implements View.OnTouchListener
{
	final Effects effects;
	private final ListView listView;
	
	ToggleListTouchListener(final Effects effects, final ListView listView)
    {
		this.effects = effects;
        this.listView = listView;
    }

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(final View v, final MotionEvent event)
	{
		// Returns false so the touch still reaches other handlers; only an exception makes it
		// true. A GONE list is left as it is.
		boolean handled = false;
		try
		{
			if (this.listView.getVisibility() == View.VISIBLE)
			{
				this.listView.setVisibility(View.INVISIBLE);
			}
			else if (this.listView.getVisibility() == View.INVISIBLE)
			{
				this.listView.setVisibility(View.VISIBLE);
			}
		}
		catch (final Exception e) 
        {
			handled = true;
        }
		return handled;
	}
}
