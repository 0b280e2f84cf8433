package com.brironix.enjoyphoto;

import android.view.View;

import com.brironix.enjoyphotoquqaagdl.R;

/**
 * Show/Display brightness menu
 */
class BrightnessMenuAltListener implements View.OnClickListener {

	/* Main Activity */
	final Edit editor;
	
	/**
	 * Constructor
	 * 
	 * @param editor Main Activity
	 */
	BrightnessMenuAltListener(final Edit editor){
		
		this.editor = editor;
	}
	
	/**
	 * Show the brightness panel
	 */
    @Override
    public void onClick(final View v) {
    	//Hide the tools panel 
		editor.switchPanel(R.layout.sub_ll_tools, R.id.ll_edit_parent, R.id.ll_detail_brightness, R.id.ll_tools, 3);
    	// The tools row gives way to the brightness detail first, then the done row to
    	// apply/cancel.
    	editor.switchPanel(R.layout.sub_ll_done, R.id.ll_edit_parent, R.id.ll_apply_cancel, R.id.ll_done, 0);
    	editor.previousPanelId = R.id.ll_done;
    	editor.currentPanelId = R.id.ll_tools;
    	
    	// Only redraws the view; unlike BrightnessMenuListener, it does not call
    	// applyPendingFilter.
    	editor.refreshImageView();
    } 
}
