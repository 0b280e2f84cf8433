/*
 * Hands the grid's checked paths to the caller chosen by the dialog's mode, through
 * AppConfig.cachedList, then dismisses the dialog. With nothing checked it only reports the count.
 */
package com.brironix.enjoyphoto;

import android.view.View;
import android.widget.Toast;

import com.brironix.enjoyphotoquqaagdl.R;

class ApplyClickListener implements View.OnClickListener {
	final AlbumPickerDialog dialog;
	
	ApplyClickListener( AlbumPickerDialog dialog )
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		if ( AppConfig.cachedList!= null )
			AppConfig.cachedList.clear();
		// getSelectedPaths builds a fresh list, so clearing the old one above cannot empty it.
		AppConfig.cachedList = dialog.photoAdapter.getSelectedPaths();
		Toast.makeText(dialog.activity, new StringBuilder( dialog.activity.getString( R.string.total_selected_photos  )).append(" ").append( AppConfig.cachedList.size()).toString(), Toast.LENGTH_SHORT).show();
	
		if ( AppConfig.cachedList.size() > 0 )
		{
			// Mode numbers follow the MODE_ constants of AlbumPickerDialog. A missing target is
			// skipped, but the dialog still closes.
			if ( dialog.mode == 0  )
			{
				if ( dialog.editTarget != null )
					dialog.editTarget.openCollage();
			}
			else if ( dialog.mode == 1 )
			{
				if ( dialog.startCollage!= null )
					dialog.startCollage.openEditor();		
			}
			else if ( dialog.mode == 2 )
			{
				if ( dialog.editCollage!= null )
					dialog.editCollage.updateLayout( ActionType.ADD_MORE);
			}
			else if ( dialog.mode == 3 )
			{
				if ( dialog.collagePhotos != null )
					dialog.collagePhotos.applyFilters();
			}
			
			if ( dialog.adView != null )
				dialog.adView.destroy();
			dialog.dismiss();
			System.gc();
		}
	}
}
