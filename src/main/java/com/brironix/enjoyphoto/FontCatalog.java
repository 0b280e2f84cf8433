/*
 * Creates the text style presets for the editor dialog, each pairing a color with either a bundled
 * font file or a built-in Android typeface. Only color, useSystemFont and one of fontPath or
 * typeface are set, and the other TextStyle fields keep their Java defaults. The list is a raw
 * ArrayList, so readers such as TextStyleAdapter and createPreviewView cast each entry to
 * TextStyle. A preset's color is what previews show when no custom color is active, and grid cells
 * always show it.
 */
package com.brironix.enjoyphoto;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;

/**
 * Builds the text style presets. A style's list position is the index kept in AppConfig.state and
 * selectedStyle, so reordering entries changes which style a stored index refers to.
 */
public class FontCatalog {
	/**
	 * Paths are relative to the app's assets folder; createPreviewView loads them with
	 * Typeface.createFromAsset.
	 */
	private final String fontArlrdbd = "fonts/ARLRDBD.TTF";
	private final String fontArmmod = "fonts/ARMMOD.TTF";
	private final String fontTitle = "fonts/title.ttf";
	private final String fontHarngton = "fonts/HARNGTON.TTF";
	private final String fontRavie = "fonts/RAVIE.TTF";
	private final String fontJokerman = "fonts/JOKERMAN.TTF";
	private final String fontUvnLydo = "fonts/UVNLYDO.TTF";
	private final String fontPorkys = "fonts/PORKY'S.TTF";
	private final String fontShowg = "fonts/SHOWG.TTF";
	private final String fontUvnBayBuom = "fonts/UVNBayBuom_N.TTF";
	private final String fontUvnConThuy = "fonts/UVNConThuy.TTF";
	private final String fontUvnBuiDoi = "fonts/UVNBuiDoi.TTF";
	private final String fontVnithufap = "fonts/vnithufap.ttf";
	private final String fontVniTruck = "fonts/VNITruck.ttf";
	private final String fontVniYh = "fonts/VNIYH.ttf";
	private final String fontVnwhimsy = "fonts/Vnwhimsy.ttf";

	private final String fontOswaldStencil = "fonts/Oswald-Stencil.otf";
	private final String fontHarlowsi = "fonts/HARLOWSI.TTF";
	private final String fontPalab = "fonts/palab.ttf";
	private final String fontNoteworthy = "fonts/Noteworthy-Light.ttf";
	private final String fontMvboli = "fonts/mvboli.ttf";
	private final String fontDejavuSerifBoldItalic = "fonts/DejaVuSerif-BoldItalic.ttf";
	private final String fontUvnMauTim = "fonts/UVNMauTim1.TTF";
	private final String fontUvnSangSong = "fonts/UVNSangSong.TTF";
	private final String fontUvnVienDu = "fonts/UVNVienDu.TTF";
	private final String fontUvnViVi = "fonts/UVNViVi.TTF";

	public ArrayList buildStyles() {
		// Capacity 30 equals the final count: 12 entries added first, 3 inserted at the front and
		// 15 appended afterwards.
		ArrayList styles = new ArrayList(30);
		// Built first, but after the three front inserts it ends at index 3; the twelve styles
		// added in this block end at indexes 3 to 14.
		TextStyle style = new TextStyle();
		style.fontPath = fontArmmod;
		style.useSystemFont = false;
		// Color constants and parseColor both yield packed ARGB ints that are stored in color.
		style.color = Color.RED;
		styles.add(style);

		style = new TextStyle();
		style.fontPath = fontTitle;
		style.useSystemFont = false;
		style.color = Color.BLUE;
		styles.add(style);

		style = new TextStyle();
		style.fontPath = fontRavie;
		style.useSystemFont = false;
		style.color = Color.GREEN;
		styles.add(style);

		style = new TextStyle();
		style.fontPath = fontUvnLydo;
		style.useSystemFont = false;
		// parseColor throws IllegalArgumentException on a malformed string, which would abort the
		// whole build.
		style.color = Color.parseColor("#ff1493");
		styles.add(style);

		style = new TextStyle();
		style.fontPath = fontPorkys;
		style.useSystemFont = false;
		style.color = Color.parseColor("#8b4513");
		styles.add(style);

		style = new TextStyle();
		style.fontPath = fontShowg;
		style.useSystemFont = false;
		style.color = Color.YELLOW;
		styles.add(style);

		style = new TextStyle();
		style.fontPath = fontArlrdbd;
		style.useSystemFont = false;
		style.color = Color.parseColor("#708090");
		styles.add(style);

		// System-font entries set typeface and leave fontPath null, and useSystemFont true makes
		// createPreviewView use the typeface. These three end at indexes 10, 11 and 12.
		style = new TextStyle();
		style.useSystemFont = true;
		style.typeface = Typeface.SANS_SERIF;
		style.color = Color.parseColor("#f5deb3");
		styles.add(style);

		style = new TextStyle();
		style.useSystemFont = true;
		style.typeface = Typeface.SERIF;
		style.color = Color.parseColor("#ff8c00");
		styles.add(style);

		style = new TextStyle();
		style.useSystemFont = true;
		style.typeface = Typeface.MONOSPACE;
		style.color = Color.parseColor("#4b0082");
		styles.add(style);

		style = new TextStyle();
		style.fontPath = fontHarngton;
		style.useSystemFont = false;
		style.color = Color.parseColor("#800000");
		styles.add(style);

		style = new TextStyle();
		style.fontPath = fontJokerman;
		style.useSystemFont = false;
		style.color = Color.parseColor("#ff6347");
		styles.add(style);

		// The next three styles go to the front of the list
		style = new TextStyle();
		// The path is written inline rather than through a field; this style ends at index 0.
		style.fontPath = "fonts/UVNKeChuyen3.TTF";
		style.useSystemFont = false;
		style.color = Color.parseColor("#821b35"); 
		styles.add(0, style);

		style = new TextStyle();
		style.fontPath = fontUvnBayBuom;
		style.useSystemFont = false;
		style.color = Color.parseColor("#9240cc");
		// Inserting at 1 and then at 2 keeps these three in build order ahead of the earlier
		// twelve.
		styles.add(1, style);

		style = new TextStyle();
		style.fontPath = fontUvnConThuy;
		style.useSystemFont = false;
		style.color = Color.parseColor("#cb5f16");
		styles.add(2, style);

		// From here on, entries are appended after the shifted block, starting at index 15.
		style = new TextStyle();
		style.fontPath = fontUvnBuiDoi;
		style.useSystemFont = false;
		style.color = Color.parseColor("#6aea9a");
		styles.add(style);

		style = new TextStyle();
		style.fontPath = fontVnithufap;
		style.useSystemFont = false;
		style.color = Color.parseColor("#8d908e");
		styles.add(style);

		style = new TextStyle();
		style.fontPath = fontVniTruck;
		style.useSystemFont = false;
		style.color = Color.parseColor("#7354c1");
		styles.add(style);

		style = new TextStyle();
		style.fontPath = fontVniYh;
		style.useSystemFont = false;
		style.color = Color.parseColor("#472c4f");
		styles.add(style);

		style = new TextStyle();
		style.fontPath = fontVnwhimsy;
		style.useSystemFont = false;
		style.color = Color.parseColor("#7bbf38");
		styles.add(style);

		style = new TextStyle();
		style.fontPath = fontHarlowsi;
		style.useSystemFont = false;
		style.color = Color.parseColor("#064c1d");
		styles.add(style);

		style = new TextStyle();
		style.fontPath = fontOswaldStencil;
		style.useSystemFont = false;
		style.color = Color.parseColor("#62d3d4");
		styles.add(style);

		style = new TextStyle();
		style.fontPath = fontPalab;
		style.useSystemFont = false;
		style.color = Color.parseColor("#b379ee");
		styles.add(style);

		style = new TextStyle();
		style.fontPath = fontNoteworthy;
		style.useSystemFont = false;
		style.color = Color.parseColor("#48e0d7");
		styles.add(style);

		style = new TextStyle();
		style.fontPath = fontMvboli;
		style.useSystemFont = false;
		style.color = Color.parseColor("#ee6992");
		styles.add(style);

		style = new TextStyle();
		style.fontPath = fontDejavuSerifBoldItalic;
		style.useSystemFont = false;
		style.color = Color.parseColor("#1ba35e");
		styles.add(style);

		style = new TextStyle();
		style.fontPath = fontUvnMauTim;
		style.useSystemFont = false;
		style.color = Color.parseColor("#b2a1d3");
		styles.add(style);

		style = new TextStyle();
		style.fontPath = fontUvnSangSong;
		style.useSystemFont = false;
		style.color = Color.parseColor("#10c81d");
		styles.add(style);

		style = new TextStyle();
		style.fontPath = fontUvnVienDu;
		style.useSystemFont = false;
		style.color = Color.parseColor("#f679b1");
		styles.add(style);

		// Last entry, at index 29, so a stored index of 30 or more has no style.
		style = new TextStyle();
		style.fontPath = fontUvnViVi;
		style.useSystemFont = false;
		style.color = Color.parseColor("#d79429");
		styles.add(style);

		// Each call builds new TextStyle objects, so changing one dialog's list leaves other lists
		// untouched.
		return styles;
	}

}
