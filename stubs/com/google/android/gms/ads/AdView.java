// Stand-in for Google Mobile Ads' AdView (not served by Maven Central): a plain empty View; no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}

	/**
	 * The listener is dropped, so its callbacks never run; the library's AdView calls them when
	 * loading fails or an ad closes.
	 */
	public void setAdListener(AdListener listener) {
	}

	public void destroy() {
	}
}
