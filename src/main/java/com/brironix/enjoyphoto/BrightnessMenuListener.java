package com.brironix.enjoyphoto;

import android.view.View;

import com.brironix.enjoyphotoquqaagdl.R;

/**
 * Show/Display brightness menu
 */
class BrightnessMenuListener implements View.OnClickListener {

	/* Main Activity */
	final Edit editor;
	
	/**
	 * Constructor
	 * 
	 * @param editor Main Activity
	 */
	BrightnessMenuListener(final Edit editor){
		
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
    	
    	// Applies any pending filter before brightness editing starts, unlike the Alt listener,
    	// which only refreshes.
    	editor.applyPendingFilter();
    } 
}
