/*
 * Each click starts the editor's background save and then increments its counter, whose odd values
 * PreviewUpdater shows flipped.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class StepClickListener implements View.OnClickListener {
	
	/* Main Activity*/
	final Edit editor;
	
	StepClickListener(final Edit editor){
		this.editor = editor;
	}

    @Override
    public void onClick(final View v) {
            editor.runBackgroundSave();
            editor.counter += 1;
    }
}
