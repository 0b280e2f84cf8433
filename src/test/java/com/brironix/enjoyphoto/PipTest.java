/*
 * Exercises the picture-in-picture screen Main, which a gallery pick with request code 1003 opens.
 * openPip waits until the touch view holds the photo. choose clicks a shape thumbnail and waits
 * until Main is no longer busy and the background frame has a clear window at the given point and
 * an opaque corner. thumb finds a shape by its label suffix, so the tests don't depend on list
 * order, and alpha reads one pixel's alpha from a frame's bitmap.
 */
package com.brironix.enjoyphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brironix.Jobs;
import com.brironix.enjoyphotoquqaagdl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PipTest {

	static Main openPip() throws Exception {
		final Main main = (Main) Jobs.pickAndStart(R.id.pip_button, 1003, Jobs.photo("pip.jpg"));
		// Both the touch view and its image must exist before tests read positions from them.
		Jobs.settle(() -> main.getTouchView() != null && main.getTouchView().getmImage() != null);
		return main;
	}

	/** Picks a pip and waits until the background shows its window, clear at (x, y). */
	static void choose(final Main main, int position, final int x, final int y) throws Exception {
		AdapterView<?> strip = (AdapterView<?>) main.findViewById(R.id.faces_gallery);
		strip.performItemClick(strip.getAdapter().getView(position, null, strip), position, position);
		// The ready test reads the background's own pixels: alpha 0 at (x, y) inside the window
		// and 255 at (20, 20), which every shape leaves outside its window.
		Jobs.settle(() -> {
			FrameView background = main.getBackgroundFrame();
			return !main.isBusy && background != null && background.getmBitmap() != null
					&& alpha(background, x, y) == 0 && alpha(background, 20, 20) == 255;
		});
	}

	/** The pip thumbnails in list order: circle, diamond, rectangle. */
	static int thumb(Main main, String name) {
		// Matches on the label suffix and fails the test with the name when no thumbnail has it.
		for (int i = 0; i < main.thumbInfos.size(); i++) {
			if (main.thumbInfos.get(i).label.endsWith(name)) return i;
		}
		throw new AssertionError(name);
	}

	static int alpha(FrameView frame, int x, int y) {
		return Color.alpha(frame.getmBitmap().getPixel(x, y));
	}

	@Test
	public void openShowsThePickedPhoto() throws Exception {
		Main main = openPip();
		assertEquals(10215, main.getTouchView().getId());
		// The picked photo keeps a width of 400, within one pixel.
		assertEquals(400, main.getTouchView().getmImage().getWidth(), 1);
	}

	@Test
	public void aPipCutsItsWindowOfEachShapeAndPlacesThePhotoThere() throws Exception {
		Main main = openPip();
		choose(main, thumb(main, "pip_circle.jpg"), 477, 477);
		FrameView background = main.getBackgroundFrame();
		assertNotNull(main.getFaceFrame().getmBitmap());
		// circle of radius 300 about (477, 477): clear inside, blurred photo outside
		assertEquals(0, alpha(background, 477, 477));
		// The point (477, 200) is 277 from the centre, inside radius 300, so it is still clear.
		assertEquals(0, alpha(background, 477, 200));
		assertEquals(255, alpha(background, 20, 20));
		TouchView photo = main.getTouchView();
		float scale = background.getmScaleFactor();
		// The photo's centre, posX plus half its width, lands on the window centre, 477 times the
		// background's scale factor.
		assertEquals(477 * scale, photo.getmPosX() + photo.getmWidth() / 2f, 1f);
		// the picked pip's row, handed back for another pip, shows as not picked
		AdapterView<?> strip = (AdapterView<?>) main.findViewById(R.id.faces_gallery);
		View row = strip.getAdapter().getView(AppConfig.selectedId, null, strip);
		// Rebinding the picked row's view for another position must reset it to the normal
		// background rather than keep the picked one.
		row = strip.getAdapter().getView((AppConfig.selectedId + 1) % 3, row, strip);
		assertEquals(R.drawable.item_normal_bg, shadowOf(row.getBackground()).getCreatedFromResId());

		choose(main, thumb(main, "pip_rect.jpg"), 180, 180);
		// For the rectangle, (170, 170) stays opaque while (180, 180) is clear.
		assertEquals(255, alpha(background, 170, 170));

		choose(main, thumb(main, "pip_diamond.jpg"), 477, 160);
		// For the diamond, (200, 200) stays opaque while (477, 160) is clear.
		assertEquals(255, alpha(background, 200, 200));
	}

	@Test
	public void aBackgroundReplacesTheBlurKeepingTheWindow() throws Exception {
		final Main main = openPip();
		choose(main, thumb(main, "pip_rect.jpg"), 180, 180);
		Jobs.tap(main, R.id.background_Button);
		AdapterView<?> strip = (AdapterView<?>) main.findViewById(R.id.background_listview);
		assertEquals(View.VISIBLE, strip.getVisibility());
		// Only two backgrounds are offered.
		assertEquals(2, strip.getAdapter().getCount());
		strip.performItemClick(strip.getAdapter().getView(0, null, strip), 0, 0);
		// The first background turns the corner green, so the wait is for green above 120 there;
		// the window at (477, 477) must stay clear.
		Jobs.settle(() -> Color.green(main.getBackgroundFrame().getmBitmap().getPixel(20, 20)) > 120);
		FrameView background = main.getBackgroundFrame();
		int corner = background.getmBitmap().getPixel(20, 20);
		assertTrue(Color.green(corner) > Color.red(corner) + 50 && Color.green(corner) > Color.blue(corner) + 50);
		assertEquals(0, alpha(background, 477, 477));
	}

	@Test
	public void theEightFiltersChangeThePhoto() throws Exception {
		Main main = openPip();
		Jobs.tap(main, R.id.effect_Button);
		assertEquals(View.VISIBLE, main.findViewById(R.id.view_tools).getVisibility());
		ListView filters = (ListView) main.findViewById(R.id.list1);
		assertEquals(8, filters.getAdapter().getCount());
		TouchView photo = main.getTouchView();
		java.util.Set<Object> seen = new java.util.HashSet<Object>();
		// Row 0 is skipped, and rows 1 to 7 must each set a paint colour filter that is not equal
		// to any filter seen before.
		for (int i = 1; i < 8; i++) {
			filters.performItemClick(null, i, i);
			assertNotNull(photo.getPaint().getColorFilter());
			assertTrue(seen.add(photo.getPaint().getColorFilter()));
		}
	}

	@Test
	public void touchMovesTheWholePhoto() throws Exception {
		Main main = openPip();
		TouchView photo = main.getTouchView();
		float x = photo.getmPosX() + photo.getmWidth() / 2f, y = photo.getmPosY() + photo.getmHeight() / 2f;
		float startX = photo.getmPosX();
		Jobs.touch(photo, MotionEvent.ACTION_DOWN, x, y);
		Jobs.touch(photo, MotionEvent.ACTION_MOVE, x + 25, y);
		Jobs.touch(photo, MotionEvent.ACTION_UP, x + 25, y);
		// A 25 pixel drag starting at the photo's centre moves posX by 25, within half a pixel.
		assertEquals(startX + 25, photo.getmPosX(), 0.5f);
	}

	@Test
	public void okComposesA960SquareAndOpensResults() throws Exception {
		final Main main = openPip();
		Jobs.tap(main, R.id.ok_Button);
		// OK before any pip is chosen does nothing and leaves isBusy false.
		assertFalse(main.isBusy);
		choose(main, thumb(main, "pip_circle.jpg"), 477, 477);
		Jobs.tap(main, R.id.ok_Button);
		// Composing finishes Main some time after the tap, so the test waits for it.
		Jobs.settle(() -> main.isFinishing());
		Intent results = Jobs.next(main);
		assertEquals(Results.class.getName(), results.getComponent().getClassName());
		Bitmap saved = BitmapFactory.decodeFile(results.getStringExtra("IMAGE_DATA"));
		// The composed image is always a 960 by 960 square.
		assertEquals(960, saved.getWidth());
		assertEquals(960, saved.getHeight());
		// outside the pip's band the blurred photo shows: red left, blue right, mixed where they meet
		int corner = saved.getPixel(20, 20), seam = saved.getPixel(480, 20);
		assertTrue(Color.red(corner) > 200 && Color.green(corner) < 30 && Color.blue(corner) < 30);
		assertTrue(Color.red(seam) > 50 && Color.blue(seam) > 50);
	}

	@Test
	public void cancelLeavesAtOnceBeforeAPipAndAsksAfter() throws Exception {
		Main main = openPip();
		Jobs.tap(main, R.id.cancel_Button);
		// Before a pip is chosen, cancel leaves at once.
		assertTrue(main.isFinishing());

		final Main again = openPip();
		choose(again, 0, 477, 477);
		Jobs.back(again);
		assertFalse(again.isFinishing());
		Jobs.tap(again, R.id.cancel_Button);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// After a pip is chosen, cancel asks first; answering No still leaves and goes home, as
		// the assertions below show.
		dialog.findViewById(R.id.btnNo).performClick();
		assertTrue(again.isFinishing());
		assertEquals(Welcome.class.getName(), Jobs.next(again).getComponent().getClassName());
	}
}
