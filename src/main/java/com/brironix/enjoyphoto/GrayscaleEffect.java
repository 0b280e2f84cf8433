package com.brironix.enjoyphoto;

public class GrayscaleEffect extends PixelFilter
{
	public GrayscaleEffect()
	{
		super();
	}
	
	@Override
	protected int filterPixel(final int x, final int y, final int color)
	{
		// Get the greyscale value based on the brightness formula:
		// Y = (0.299 * R + 0.587 * G + 0.114 * B)
		// As per Y = ((77 * R) + (151 * G) + (28 * B)) >> 8
		final int gray = (((color >> 16 & 0xff) * 77 + (color >> 8 & 0xff) * 151 + (color & 0xff) * 28) >> 8);
		// Save the alpha value to pass back
		final int alpha = color & ~0xffffff;
		// Combine the alpha with the gray value in each color channel
		return alpha | gray << 16 | gray << 8 | gray;
	}
}
