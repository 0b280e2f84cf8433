package com.brironix.enjoyphoto;

public class PixelUtils
{
	/**
	* Clamps a value to the range [min, max]. @param value
	*/
    public static int clamp(final int value, final int min, final int max)
	{
    	int result;
    	if (value < min)
    	{
    		result = min;
    	}
    	else if (value > max)
    	{
    		result = max;
    	}
    	else
    	{
    		result = value;
    	}
    	return result;
	}
	
    /** Converts a non-premultiplied ARGB source pixel into a premultiplied pixel.
    * Alpha has to be the most significant byte in the int.
    *
    * @param pixels The int array containing the pixels
    * @param offset how far into the array to start
    * @param len number of pixels to convert
    */
	public static void premultiply(final int[] pixels, int offset, final int len)
    {
    	// offset is the loop cursor and end is exclusive; offset+len must not exceed
    	// pixels.length.
    	for (int end = (offset + len); offset < end; offset++)
    	{
    		final int argb = pixels[offset];
    		final int a = (argb >> 24) & 0xff;
    		// Multiplying by 1/255 truncates. For example, a=128 and r=255 give 128.
    		final float alpha = a * 0.003921569f; // divide by 255
    		final int r = ((int)(((argb >> 16) & 0xff) * alpha));
    		final int g = ((int)(((argb >> 8) & 0xff) * alpha));
    		final int b = ((int)((argb & 0xff) * alpha));
    		final int premultiplied = (a << 24) | (r << 16) | (g << 8) | b;
    		pixels[offset] = premultiplied;
    	}
    }

	/**
	* Converts a premultiplied ARGB pixel to a non-premultiplied pixel.
	* Alpha has to be the most significant byte in the int.
	*/
	public static void unpremultiply(final int[] pixels, int offset, final int len)
	{
		for (int end = (offset + len); offset < end; offset++)
		{
			final int argb = pixels[offset];
			final int a = (argb >> 24) & 0xff;
			int r = (argb >> 16) & 0xff;
			int g = (argb >> 8) & 0xff;
			int b = argb & 0xff;
			// Fully transparent and fully opaque pixels are left unchanged; zero alpha would
			// otherwise divide by zero.
			if (a != 0 && a != 255)
			{
				final float multiply = 255.0f / a;
				// For example, a=128 and r=128 give 255.
				r = (int)(r * multiply);
				g = (int)(g * multiply);
				b = (int)(b * multiply);
				// A channel larger than its alpha would exceed 255, so it is capped.
				if (r > 255)
				{
					r = 255;
				}
				if (g > 255)
				{
					g = 255;
				}
				if (b > 255)
				{
					b = 255;
				}
				pixels[offset] = (a << 24) | (r << 16) | (g << 8) | b;
			}
		}
	}
}
