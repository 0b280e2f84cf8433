package com.brironix.enjoyphoto;

import android.view.View;

import com.brironix.enjoyphotoquqaagdl.R;

/**
 * Open and Show contrast menu 
 */
class ContrastMenuAltListener implements View.OnClickListener {

	/* Main Activity */
	final Edit editor;
	
	/**
	 * Constructor
	 * 
	 * @param editor Main Activity
	 */
	ContrastMenuAltListener(final Edit editor){
		
		this.editor = editor;
	}
	
	/**
	 * Show the contrast panel
	 */
    @Override
    public void onClick(final View v) {
    	
    	//Hide the tools panel 
		editor.switchPanel(R.layout.sub_ll_tools, R.id.ll_edit_parent, R.id.ll_detail_contrast, R.id.ll_tools, 3);
    	// The tools row gives way to the contrast detail first, then the done row to apply/cancel.
    	editor.switchPanel(R.layout.sub_ll_done, R.id.ll_edit_parent, R.id.ll_apply_cancel, R.id.ll_done, 0);
    	editor.previousPanelId = R.id.ll_done;
    	editor.currentPanelId = R.id.ll_tools;
    	
    	// Only redraws the view; unlike ContrastMenuListener, it does not call applyPendingFilter.
    	editor.refreshImageView();
    } 
}
