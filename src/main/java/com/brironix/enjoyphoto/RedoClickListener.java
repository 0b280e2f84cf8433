/*
 * Restores the most recently undone stroke and its paint to the drawing lists, then redraws and
 * refreshes the undo icon. Redo is greyed out once nothing is left to redo.
 */
package com.brironix.enjoyphoto;

import android.view.View;
import android.widget.ImageButton;

import com.brironix.enjoyphotoquqaagdl.R;

class RedoClickListener implements View.OnClickListener
{
	final FreeDraw drawing;
	private final AppConfig history;
	
	RedoClickListener(final FreeDraw drawing, final AppConfig history)
    {
		this.drawing = drawing;
        this.history = history;
    }
	
	@Override
	public void onClick(final View v)
	{
		if (this.drawing.app.undonePaths.size() > 0)
		{
			// Paths and paints are popped from the end together so the lists stay paired.
			this.drawing.app.paths.add(this.drawing.app.undonePaths.remove(this.drawing.app.undonePaths.size() - 1));
			this.drawing.app.paints.add(this.drawing.app.undonePaints.remove(this.drawing.app.undonePaints.size() - 1));
			final DrawingView drawView = this.drawing.getDrawView();
			if (drawView != null)
			{
	    	    drawView.invalidate();
			}
			this.drawing.applyUndoIcon();
			if (this.drawing.app.undonePaths.size() == 0)
			{
				ImageButton controlWidget = (ImageButton)this.drawing.findViewById(R.id.redo_button);
				if (controlWidget != null)
				{
					this.history.setButtonImageDisabled(controlWidget, R.drawable.redo_disabled);
				}
			}
		}
	}
}
