package com.brironix.enjoyphoto;

import android.graphics.Bitmap;
import android.widget.ImageView;

class PreviewUpdater implements Runnable {

	
	/* PreviewRunnable */
	final PreviewRunnable parent;
	
	/**
	 * Constructor
	 * 
	 * @param parent PreviewRunnable 
	 * @param bitmap Bitmap to apply the changes
	 */
	PreviewUpdater(final PreviewRunnable parent, final Bitmap bitmap){
		
		this.parent = parent;
	   
	   this.bitmap = bitmap;
	}
	
	private final Bitmap bitmap;
    @Override
    public void run() {
            System.gc();
            // Operation 2 is recorded before the image is shown.
            parent.editor.filterState.count =2;
            final ImageView imageView = parent.editor.getImageView();
            // an odd counter means the image is shown flipped
            if(parent.editor.counter != 0 && parent.editor.counter % 2 != 0){
            	parent.editor.setBitmapOnView(imageView, parent.editor.flipHorizontal(bitmap));
            }else
			if(imageView != null){
				imageView.setImageBitmap(bitmap);
			}
                // Set whichever branch ran, so the shown image is always marked as pending.
                parent.editor.filterPending = true;
    }
}
