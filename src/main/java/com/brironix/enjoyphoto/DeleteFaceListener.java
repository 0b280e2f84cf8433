/*
 * Removes the selected face view from the frame layout and from views, resets the selection to 0
 * and lowers AppConfig.count.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class DeleteFaceListener implements View.OnClickListener {
	
	final EditFaces faces;
	
	DeleteFaceListener(EditFaces editFaces){
		faces=editFaces;
	}

	@Override
	public void onClick(View v) {
		TouchView deletedView;
		if(faces.views.size()>0){
			deletedView=faces.views.get(faces.selectedIndex);
		
		if(deletedView!=null){
			if(faces.frameLayout!=null){
				faces.frameLayout.removeView(deletedView);
				faces.views.remove(Integer.valueOf(faces.selectedIndex));
				faces.selectedIndex=0;
				AppConfig.count--;
			}
		}
		}
		// Runs even when nothing was removed, so the tools are hidden whenever views is empty.
		if(faces.views.size()==0){
			faces.setCollageToolsVisible(false);
		}

	}

}
