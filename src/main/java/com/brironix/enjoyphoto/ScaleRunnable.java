package com.brironix.enjoyphoto;

import android.graphics.Bitmap;

/**
 * Scale runnable thread
 */

class ScaleRunnable implements Runnable {
	
	/* Main Activity */
	final Edit editor;
	
	/**
	 * Constructor
	 * 
	 * @param editor Main Activity
	 * @param scale Step added to the current scale factor
	 * @param bitmap Image to update
	 */
	ScaleRunnable(final Edit editor, final float scale, final Bitmap bitmap){
		
		this.editor = editor;
		this.scale = scale;
		this.bitmap = bitmap;
	}
	
	private final float scale;
	
	private final Bitmap bitmap;
	
    @Override
    public void run() {	
	        // View changes must happen on the UI thread, so the update is posted there from
	        // whatever thread runs this.
	        editor.runOnUiThread(new ScaleUpdater(this,scale,bitmap));
    }
}
