/*
 * Base for per-pixel filters. applyFilter copies all pixels into one row-major ARGB array,
 * replaces each with filterPixel's result and writes them to output, which is a new ARGB_8888
 * bitmap of the same size when null.
 */
package com.brironix.enjoyphoto;

import android.graphics.Bitmap;

public abstract class PixelFilter implements BitmapFilter {
	protected abstract int filterPixel( int x, int y, int color );
	@Override
	public Bitmap apply( Bitmap bitmap )
	{
		return applyFilter(bitmap,null);
	}
	
	public Bitmap applyFilter( Bitmap bitmap,Bitmap output )
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int [] pixels = new int[width*height];
		int x;
		int y;
		bitmap.getPixels( pixels, 0, width, 0, 0, width, height );
 
		for (y=0;y<height;y++)
		{
			for (x=0;x<width;x++)
			{
				int index = y*width+x;
				pixels[index] = filterPixel(0,0, pixels[index] );
			}
		}
		
	if ( output == null )
		output = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
		
		// A supplied output must be mutable and large enough, or setPixels throws.
		output.setPixels( pixels, 0, width, 0, 0, width, height );
		return output;
	}
	
}
