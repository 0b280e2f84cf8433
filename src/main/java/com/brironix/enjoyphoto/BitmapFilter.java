package com.brironix.enjoyphoto;

import android.graphics.Bitmap;

/**
* A bitmap filter transforms the pixels in a bitmap.
*/
public interface BitmapFilter
{
	/**
	* Returns the transformed bitmap. @param src
	*/
	public Bitmap apply(final Bitmap src);
}
