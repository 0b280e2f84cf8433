/*
 * Plain holder with public mutable fields and no logic. Which fields are read depends on type and
 * on the kind of frame. Unset ints read as 0, floats as 0.0, and strings as null.
 */
package com.brironix.enjoyphoto;

/**
 * Where a frame's window lies and what shape it has. type 0 is a circle at x, y with radius
 * value; 1 is the rectangle innerX, innerY, outerX, outerY; 2 is a polygon whose points are the
 * "XxY" tokens of text. x, y also anchor the photo. A magazine page names its texts in
 * magazineData; a postcard gives the photo's centre offsetX, offsetY and the side frameSize of
 * the square it fits in.
 */
public class FrameSettings {
	public int type, x, y, value, innerX, innerY, outerX, outerY;
	public String text;
	public String magazineData;
	public float offsetX, offsetY;
	public int frameSize;
}
