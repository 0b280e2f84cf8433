/*
 * One preset: a color plus either an asset fontPath or a ready Typeface, chosen by useSystemFont
 * in createPreviewView.
 */
package com.brironix.enjoyphoto;

import android.graphics.Typeface;

public class TextStyle {

	public String name;
	public int color;
	public Typeface typeface;
	public String fontPath;
	public boolean useSystemFont;
	public float textSize;
	public int shadowColor;
	public float shadowRadius;
	public float shadowOffset;
	public float letterSpacing;
	public float lineSpacing;
	public float alignment;
}
