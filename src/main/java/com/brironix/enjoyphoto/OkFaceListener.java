/*
 * Click handler that makes EditFaces save the image.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class OkFaceListener implements View.OnClickListener {
	
	final EditFaces faces;

	OkFaceListener(EditFaces editFaces) {
	     	faces=editFaces;
	 }

		    @Override
		    public void onClick(View v) {
		    	faces.saveImage();
		    }
		}
