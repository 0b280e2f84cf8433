/*
 * Click handler that passes the cancel button on to EditFaces.confirmExit.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class CancelFaceListener implements View.OnClickListener {

	 final EditFaces faces;

	CancelFaceListener(EditFaces editFaces) {
	     	faces=editFaces;		    
	       }

		    @Override
		    public void onClick(View v) {
		    	faces.confirmExit();
		    }
		}
