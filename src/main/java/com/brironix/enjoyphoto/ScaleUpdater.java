package com.brironix.enjoyphoto;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Applies one scale step on the UI thread and records it as a pending operation.
 */
class ScaleUpdater implements Runnable {

	/* ScaleRunnable */
	final ScaleRunnable scaleTask;
	
	/**
	 * Constructor
	 * 
	 * @param scaleTask ScaleRunnable thread
	 * @param scale Step added to the current scale factor
	 * @param bitmap Image to scale
	 */
	ScaleUpdater(final ScaleRunnable scaleTask, final float scale, final Bitmap bitmap){
		this.scaleTask = scaleTask;
		this.scale = scale;
		this.bitmap = bitmap;
	}
	
	private final float scale;
	
	private final Bitmap bitmap;
	
    @Override
    public void run() {
	        // Steps accumulate: a factor of 1.0 with two steps of 0.1 gives 1.2, always applied to
	        // the same source bitmap.
	        scaleTask.editor.scaleFactor += scale;
	        System.gc();
	        final ImageView imageView = scaleTask.editor.getImageView();
	        scaleTask.editor.setBitmapOnView(imageView, scaleTask.editor.rotateBitmap(bitmap,scaleTask.editor.scaleFactor));
	        // Operation 1, with the total factor as its value.
	        scaleTask.editor.filterState.count =1;
	        scaleTask.editor.filterState.scale =scaleTask.editor.scaleFactor;
	        scaleTask.editor.filterPending = true;
    }
}
