// Stand-in for the Sileria toolkit's HorzListView (not served): a horizontal AdapterView, the platform's Gallery.
package com.sileria.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class HorzListView extends Gallery {

	public HorzListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
