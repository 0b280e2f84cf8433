/*
 * Inverts the red, green and blue of each pixel and keeps its alpha; e.g. 0xFF102030 becomes
 * 0xFFEFDFCF.
 */
package com.brironix.enjoyphoto;

public class InvertColorBlender extends PixelFilter {
	
	@Override
	protected int filterPixel(int x, int y, int pixel) {
		int a = 0xFF000000 & pixel;
		int nrgb = (~pixel) & 0xFFFFFF;
		return a | nrgb;
	}

}
