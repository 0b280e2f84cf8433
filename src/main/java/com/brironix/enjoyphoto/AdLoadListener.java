/*
 * Hides and disables the editor dialog's banner when an ad request fails, so no empty ad space is
 * left.
 */
package com.brironix.enjoyphoto;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class AdLoadListener extends AdListener {

	final TextEditorDialog dialog;

	AdLoadListener(TextEditorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		dialog.adView.setEnabled(false);
		dialog.adView.setVisibility(View.GONE);
	}
}
