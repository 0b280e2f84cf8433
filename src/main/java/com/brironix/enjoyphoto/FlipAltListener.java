package com.brironix.enjoyphoto;

import android.view.View;

import com.brironix.enjoyphotoquqaagdl.R;

/**
 * Show the Flip panel after clicking the Flip button 
 */
class FlipAltListener implements View.OnClickListener {

	/* Main Activity */
	final Edit editor;
	
	/**
	 * Constructor
	 * 
	 * @param editor Main Activity
	 */
	FlipAltListener(final Edit editor){
		
		this.editor = editor;
	}
	
	/**
	 * Show the Flip panel and hide the tool list
	 */
    @Override
    public void onClick(final View v) {
    	
    	//Hide the tools panel 
		editor.switchPanel(R.layout.sub_ll_tools, R.id.ll_edit_parent, R.id.ll_detail_flip, R.id.ll_tools, 3);
    	editor.switchPanel(R.layout.sub_ll_done, R.id.ll_edit_parent, R.id.ll_apply_cancel, R.id.ll_done, 0);
    	editor.previousPanelId = R.id.ll_done;
    	editor.currentPanelId = R.id.ll_tools;
    	
    	// Same panel switch as FlipToolsListener, but the view is only refreshed; a pending filter
    	// is not applied before counter resets.
    	editor.refreshImageView();
    	editor.counter = 0;
    } 
}
