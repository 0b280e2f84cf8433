/*
 * When the dialog's banner ad fails to load, disables its view and sets it to GONE so it no longer
 * takes layout space.
 */
package com.brironix.enjoyphoto;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class AdFailureListener extends AdListener {
	final AlbumPickerDialog dialog;
	
	AdFailureListener( AlbumPickerDialog dialog )
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onAdFailedToLoad(int errorCode) {
		dialog.adView.setEnabled( false );
		dialog.adView.setVisibility(View.GONE);
	}
 
}
