package com.brironix.enjoyphoto;

import android.graphics.Bitmap;

class PreviewRunnable implements Runnable {
    
	/* Main Activity */
	final Edit editor;
	
	/**
	 * Constructor
	 * 
	 * @param editor Main Activity
	 * @param bitmap Image to preview
	 */
	PreviewRunnable(final Edit editor, final Bitmap bitmap){
		
		this.editor = editor;
	   
	   this.bitmap = bitmap;
	}
	
	private final Bitmap bitmap;
    
	/**
	 * Show the new image view after applying changes
	 */
    @Override
    public void run() { 
    	// The bitmap is shown through the UI thread, since views must not be touched from other
    	// threads.
    	editor.runOnUiThread(new PreviewUpdater(this,bitmap));
    }
}
