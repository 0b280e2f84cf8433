package com.brironix.enjoyphoto;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.RelativeLayout;

import com.brironix.enjoyphotoquqaagdl.R;

import java.lang.ref.WeakReference;

/**
 * Background task that renders the touch view content into a bitmap and shows it in the frame view.
 */
class FrameLoadTask extends AsyncTask<Integer, Void, Bitmap> {

    final Main activity;

    /** Weak reference to the frame view. */
    private final WeakReference<FrameView> frameRef;
    
    private float scaleFactor = 1.0f;
    
    private TouchView touchView = null;

    private FrameSettings settings = null;
    
    public FrameLoadTask(Main activity, TouchView view, FrameView frameView, float scaleFactor, FrameSettings settings) {
        this.activity = activity;
        frameRef = new WeakReference<FrameView>(frameView);
        
        touchView = view;
        this.scaleFactor = scaleFactor;
        this.settings = settings;
    }

    /**
     * Renders the touch view content into a 954x954 bitmap off the UI thread.
     */
    @Override
    protected Bitmap doInBackground(Integer... imgs) {
    	// Fixed 954x954 size. createBitmap and the layout width below use the same number, so
    	// change them together.
    	return this.touchView.getCroppedBitmap(954.0f, 954.0f);
    }

    /**
     * Displays the rendered bitmap on the UI thread.
     *
     * - Sets the frame bitmap into the FrameView
     * - Calls createBitmap(w,h) to finalize internal bitmap state using target size
     * - Resizes/centers touch content afterward so it visually matches the frame
     */
    @Override
    protected void onPostExecute(Bitmap result) {
        if (frameRef == null || result == null)
            return;

        final FrameView frameView = frameRef.get();

        // The frame view is held weakly and may be gone by now; then nothing is shown or resized.
        if (frameView != null) {
        	frameView.processAndShow(activity, result, 16);
        	frameView.createBitmap(954.0f, 954.0f); // so that frame bitmap is ready
        	
        	// The scale factor is applied before recenter is called.
        	frameView.setmScaleFactor(scaleFactor);
        	frameView.recenter(activity.screenWidth, activity.screenHeight, activity.showGrid);
        	
        	// resize to match the bkg frame
        	if (touchView != null) {
	    		// The cast happens before 24 px are taken off: scaleFactor 0.5 gives (int)477.0 -
	    		// 24 = 453 px square.
	    		int newWidth = (int)(954.0f*scaleFactor)-24;
	    		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(newWidth, newWidth);
	    		lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
	    		
		    	// now resize its scale factor
		    	float scaleW = (float)newWidth/(float)touchView.getmWidth();
		    	float scaleH = (float)newWidth/(float)touchView.getmHeight();
		    	// The smaller ratio keeps the whole image inside the square. For example, 906x453
		    	// into 453 gives scaleW 0.5 and scaleH 1.0, so 0.5 is used.
		    	touchView.setmScaleFactor(scaleH < scaleW ? scaleH : scaleW);
	        	
	        	touchView.setLayoutParams(lp);
        	}

	    	// now apply appropriate mask or color filters to touch view
    		activity.applyPipInfo(touchView, settings);
        }
    }

    /**
     * UI work executed on the main thread before the background task starts.
     * Shows a progress indicator and turns on the touch view mask.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showProgress(R.string.downloading);
        touchView.setMask(true);
    }
}
