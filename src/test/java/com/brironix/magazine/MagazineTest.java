/*
 * Robolectric tests that drive the Magazine screen through the Jobs helpers. Each test opens the
 * screen with cover.jpg, picks one of the two templates in faces_gallery, and checks the results:
 * the background's transparent window, the two text layers, the eight-entry filter list, the page
 * written on ok, and the cancel dialog. openMagazine must run before template, which taps
 * show_Button before clicking the strip; texts reads the current text layers back from
 * frame_layout. NATIVE graphics mode draws real pixels, so the tests can read colours from drawn
 * and saved bitmaps.
 */
package com.brironix.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.brironix.Jobs;
import com.brironix.enjoyphoto.FrameView;
import com.brironix.enjoyphoto.Results;
import com.brironix.enjoyphoto.Welcome;
import com.brironix.enjoyphotoquqaagdl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagazineTest {

	static Magazine openMagazine() throws Exception {
		// The result of Jobs.pickAndStart is cast to Magazine, so the start must open that
		// activity or the cast throws ClassCastException.
		final Magazine magazine = (Magazine) Jobs.pickAndStart(R.id.magazine_button, 1006, Jobs.photo("cover.jpg"));
		// The condition given to Jobs.settle asks for a touch view and its image, so later taps
		// act on a loaded photo.
		Jobs.settle(() -> magazine.getTouchView() != null && magazine.getTouchView().getmImage() != null);
		return magazine;
	}

	static List<DraggableBitmapView> texts(Magazine magazine) {
		// Only direct children of frame_layout are checked, in child order, so index 0 is the
		// first text layer in drawing order and nested views are skipped.
		List<DraggableBitmapView> texts = new ArrayList<DraggableBitmapView>();
		ViewGroup page = (ViewGroup) magazine.findViewById(R.id.frame_layout);
		for (int i = 0; i < page.getChildCount(); i++) {
			if (page.getChildAt(i) instanceof DraggableBitmapView) texts.add((DraggableBitmapView) page.getChildAt(i));
		}
		return texts;
	}

	/** Picks a page template and waits for its window and its texts. */
	static void template(final Magazine magazine, int position, final String title) throws Exception {
		Jobs.tap(magazine, R.id.show_Button);
		AdapterView<?> strip = (AdapterView<?>) magazine.findViewById(R.id.faces_gallery);
		// The strip holds exactly two templates, so only positions 0 and 1 are valid.
		assertEquals(2, strip.getAdapter().getCount());
		// The item's view comes from the adapter, and the position is passed both as position and
		// as id.
		strip.performItemClick(strip.getAdapter().getView(position, null, strip), position, position);
		// The wait ends when there are two text layers and the first one's name in textViews
		// equals the title. Switching templates must therefore leave two texts again, which means
		// the old ones are replaced rather than added to.
		Jobs.settle(() -> texts(magazine).size() == 2 && title.equals(magazine.textViews.get(texts(magazine).get(0)).name));
	}

	@Test
	public void aTemplateCutsItsWindowFitsThePhotoAndAddsItsTexts() throws Exception {
		Magazine magazine = openMagazine();
		template(magazine, 0, "ENJOY");
		FrameView background = magazine.getBackgroundFrame();
		// Template 0 gives a 600-pixel-wide background: (300,420) lies in its transparent window
		// and (20,20) in its opaque border.
		assertEquals(600, background.getmBitmap().getWidth());
		assertEquals(0, Color.alpha(background.getmBitmap().getPixel(300, 420)));
		assertEquals(255, Color.alpha(background.getmBitmap().getPixel(20, 20)));
		assertNotNull(magazine.getFrameView().getmBitmap());
		assertEquals("ENJOY", magazine.textViews.get(texts(magazine).get(0)).name);

		template(magazine, 1, "PHOTO WEEK");
		// (95,175) is just inside the top-left corner of template 1's window, which runs from
		// 90,170 to 510,670.
		assertEquals(0, Color.alpha(magazine.getBackgroundFrame().getmBitmap().getPixel(95, 175)));
		assertEquals("PHOTO WEEK", magazine.textViews.get(texts(magazine).get(0)).name);
	}

	@Test
	public void tappingATextEditsItAndDoneRendersTheNewWords() throws Exception {
		final Magazine magazine = openMagazine();
		template(magazine, 0, "ENJOY");
		DraggableBitmapView title = texts(magazine).get(0);
		// The touch aims at the centre of the title's bitmap, e.g. posX 100 and width 200 give x =
		// 200.
		float x = title.getmPosX() + title.getBitmapWidth() / 2f, y = title.getmPosY() + title.getBitmapHeight() / 2f;
		// Only ACTION_DOWN is sent; the edit panel must already show after it.
		Jobs.touch(title, MotionEvent.ACTION_DOWN, x, y);
		assertEquals(View.VISIBLE, magazine.findViewById(R.id.text_edit_panel).getVisibility());
		EditText words = (EditText) magazine.findViewById(R.id.text_edit);
		assertEquals("ENJOY", words.getText().toString());
		words.setText("ENJOY MORE");
		// The width is read before done because the title view is replaced, so it cannot be read
		// afterwards.
		final int width = title.getBitmapWidth();
		Jobs.tap(magazine, R.id.text_done);
		// Done must swap in a new view rather than redraw the old one: there are still two texts,
		// and the original is no longer among them.
		Jobs.settle(() -> texts(magazine).size() == 2 && !texts(magazine).contains(title));
		assertEquals(View.GONE, magazine.findViewById(R.id.text_edit_panel).getVisibility());
		DraggableBitmapView changed = null;
		// The new view is found by its name, since its place among the children is not asserted;
		// if no name matches, changed stays null and the next line fails.
		for (DraggableBitmapView text : texts(magazine)) if ("ENJOY MORE".equals(magazine.textViews.get(text).name)) changed = text;
		assertTrue(changed.getBitmapWidth() > width);
	}

	@Test
	public void theEightFiltersChangeThePhotoAndThePanelToggles() throws Exception {
		Magazine magazine = openMagazine();
		Jobs.tap(magazine, R.id.effect_Button);
		assertEquals(View.VISIBLE, magazine.findViewById(R.id.view_tools).getVisibility());
		ListView filters = (ListView) magazine.findViewById(R.id.list1);
		assertEquals(8, filters.getAdapter().getCount());
		java.util.Set<Object> seen = new java.util.HashSet<Object>();
		// Entry 0 is never clicked. seen.add returns false on a repeat, so each of positions 1 to
		// 7 must leave a different filter on the touch view's paint.
		for (int i = 1; i < 8; i++) {
			filters.performItemClick(null, i, i);
			assertTrue(seen.add(magazine.getTouchView().getPaint().getColorFilter()));
		}
		Jobs.tap(magazine, R.id.effect_Button);
		assertEquals(View.GONE, magazine.findViewById(R.id.view_tools).getVisibility());
	}

	/** The first page row from the top at page x whose pixel is the photo's red, or -1. */
	static int photoTop(Bitmap bitmap, float left, float top, float scale, int x) {
		// Page row y is read at bitmap pixel (left + x*scale, top + y*scale). For example, with
		// left 10, top 20 and scale 0.5, page column 150 and row 100 read pixel (85,70). Only the
		// row is bounds-checked, so the column must map inside the bitmap or getPixel throws. The
		// loop stops once the mapped row passes the bottom edge.
		for (int y = 0; top + y * scale < bitmap.getHeight(); y++) {
			int pixel = bitmap.getPixel((int) (left + x * scale), (int) (top + y * scale));
			if (Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60) return y;
		}
		return -1;
	}

	@Test
	public void okSavesThePageAsTheScreenShowsItAndOpensResults() throws Exception {
		final Magazine magazine = openMagazine();
		// the window (90,170 to 510,670) is taller than the fitted photo, whose top edge shows in it
		template(magazine, 1, "PHOTO WEEK");
		View frame = magazine.findViewById(R.id.frame_layout);
		// Drawing frame_layout into a bitmap of its own size captures what the screen shows.
		Bitmap screen = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
		frame.draw(new android.graphics.Canvas(screen));
		FrameView cover = magazine.getFrameView();
		float scale = cover.getmScaleFactor();
		// The page is scaled about its centre, so its drawn left edge is posX plus half the width
		// it lost: a width of 600 at scale 0.5 gives posX + 150.
		float left = cover.getmPosX() + cover.getmWidth() * (1 - scale) / 2, top = cover.getmPosY() + cover.getmHeight() * (1 - scale) / 2;
		// the whole page lies in the frame area, above the panels
		assertTrue(left >= 0 && top >= 0 && top + cover.getmHeight() * scale <= frame.getHeight());
		// shown counts page rows, sampled from the screen capture at page column 150.
		int shown = photoTop(screen, left, top, scale, 150);
		Jobs.tap(magazine, R.id.ok_Button);
		Jobs.settle(() -> magazine.isFinishing());
		Intent results = Jobs.next(magazine);
		assertEquals(Results.class.getName(), results.getComponent().getClassName());
		// IMAGE_DATA holds a file path, decoded here into the saved page.
		Bitmap page = BitmapFactory.decodeFile(results.getStringExtra("IMAGE_DATA"));
		assertEquals(600, page.getWidth());
		// The saved page is 600 by 800 whatever scale the screen used.
		assertEquals(800, page.getHeight());
		// the page colour at the border, the photo in the window
		assertEquals(160, Color.blue(page.getPixel(10, 10)), 10);
		// (200,420) and (400,420) both lie inside the window, so they must show the photo's
		// colours, red at the left one and blue at the right one.
		assertEquals(255, Color.red(page.getPixel(200, 420)), 10);
		assertEquals(255, Color.blue(page.getPixel(400, 420)), 10);
		// the photo's top edge, inside the window, sits where the screen showed it
		int saved = photoTop(page, 0, 0, 1, 150);
		// A row below 170 means the photo's top edge sits inside the window, with page colour
		// above it.
		assertTrue(saved > 170);
		// One screen pixel spans 1/scale page rows, so the 4-pixel tolerance becomes 4/scale rows;
		// scale 0.5 allows 8 rows.
		assertEquals(saved, shown, 4 / scale);
	}

	@Test
	public void cancelAsksOnceAPageIsPlacedAndNoGoesHome() throws Exception {
		Magazine magazine = openMagazine();
		// With no template placed, cancel finishes at once and shows no dialog.
		Jobs.tap(magazine, R.id.cancel_Button);
		assertTrue(magazine.isFinishing());

		final Magazine again = openMagazine();
		template(again, 1, "PHOTO WEEK");
		Jobs.tap(again, R.id.cancel_Button);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Choosing yes must finish the screen and open Results.
		dialog.findViewById(R.id.btnYes).performClick();
		Jobs.settle(() -> again.isFinishing());
		assertEquals(Results.class.getName(), Jobs.next(again).getComponent().getClassName());
	}
}
