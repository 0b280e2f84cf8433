/*
 * Moves the newest stroke and its paint to the undone lists and redraws. Redo is enabled, and undo
 * is disabled when no strokes remain.
 */
package com.brironix.enjoyphoto;

import android.view.View;
import android.widget.ImageButton;

import com.brironix.enjoyphotoquqaagdl.R;

class UndoClickListener implements View.OnClickListener
{
	final FreeDraw drawing;
	private final AppConfig history;
	
	UndoClickListener(final FreeDraw drawing, final AppConfig history)
    {
		this.drawing = drawing;
        this.history = history;
    }
	
	@Override
	public void onClick(final View v)
	{
		if (this.drawing.app.paths.size() > 0)
		{
			// Removing from the end of paths and paints together keeps them paired, and redo pops
			// them back in reverse order.
			this.drawing.app.undonePaths.add(this.drawing.app.paths.remove(this.drawing.app.paths.size() - 1));
			this.drawing.app.undonePaints.add(this.drawing.app.paints.remove(this.drawing.app.paints.size() - 1));
			final DrawingView drawView = this.drawing.getDrawView();
			if (drawView != null)
			{
				drawView.invalidate();
			}
			final ImageButton redoButton = (ImageButton)this.drawing.findViewById(R.id.redo_button);
			if (redoButton != null)
			{
				// Redo becomes available as soon as one stroke is undone.
				this.history.setButtonImageEnabled(redoButton, R.drawable.redo_normal);
			}
			if (this.drawing.app.paths.size() == 0)
			{
				ImageButton controlWidget = (ImageButton)this.drawing.findViewById(R.id.undo_button);
				if (controlWidget != null)
				{
					this.history.setButtonImageDisabled(controlWidget, R.drawable.undo_disabled);
				}
			}
		}	
	}
}
