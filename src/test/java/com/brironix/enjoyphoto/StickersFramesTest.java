/*
 * Covers the stickers screen EditFaces and the frames screen EditFrames. Both are started from the
 * editor's outgoing intent after EditTest.openEditor, and both write their result back to the
 * application's cached bitmap. hasColour detects composed marks by scanning pixels, and place
 * clicks a sticker and waits for the views collection to grow. Each screen asks before cancelling
 * once it holds a change, and in that case No leaves without touching cached.
 */
package com.brironix.enjoyphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
public class StickersFramesTest {

	/**
	 * Steps by 3 in both directions, so a mark narrower than 3 pixels can be missed; each channel
	 * must be strictly within 11, and an empty bitmap gives false.
	 */
	static boolean hasColour(Bitmap bitmap, int r, int g, int b) {
		for (int y = 0; y < bitmap.getHeight(); y += 3) {
			for (int x = 0; x < bitmap.getWidth(); x += 3) {
				int c = bitmap.getPixel(x, y);
				if (Math.abs(Color.red(c) - r) < 12 && Math.abs(Color.green(c) - g) < 12 && Math.abs(Color.blue(c) - b) < 12) return true;
			}
		}
		return false;
	}

	static EditFaces openStickers(Edit edit) throws Exception {
		Jobs.tap(edit, R.id.stickers_button);
		final EditFaces faces = (EditFaces) Jobs.start(Jobs.next(edit));
		// The stickers screen is ready once its original image view has a drawable.
		Jobs.settle(() -> ((ImageView) faces.findViewById(R.id.Orig_Image)).getDrawable() != null);
		return faces;
	}

	static TouchView place(final EditFaces faces, int sticker) throws Exception {
		final int before = faces.views.size();
		AdapterView<?> strip = (AdapterView<?>) faces.findViewById(R.id.faces_gallery);
		strip.performItemClick(strip.getAdapter().getView(sticker, null, strip), sticker, sticker);
		// Returning the view at selectedIndex relies on a new sticker becoming selected, under an
		// index that views is looked up by.
		Jobs.settle(() -> faces.views.size() == before + 1);
		return faces.views.get(faces.selectedIndex);
	}

	@Test
	public void stickersArePlacedSelectedChangedDeletedAndDrawnIn() throws Exception {
		Edit edit = EditTest.openEditor();
		Bitmap photo = EditTest.cached(edit);
		final EditFaces faces = openStickers(edit);
		AdapterView<?> strip = (AdapterView<?>) faces.findViewById(R.id.faces_gallery);
		// Three stickers are offered.
		assertEquals(3, strip.getAdapter().getCount());

		TouchView leaf = place(faces, 1);
		TouchView heart = place(faces, 0);
		// A sticker's view id doubles as its key in views, and the heart, placed last, is the one
		// selected.
		assertEquals(heart.getViewId(), faces.selectedIndex);
		float x = leaf.getmPosX() + leaf.getmWidth() / 2f, y = leaf.getmPosY() + leaf.getmHeight() / 2f;
		// A tap without movement on the leaf selects it.
		Jobs.touch(leaf, MotionEvent.ACTION_DOWN, x, y);
		Jobs.touch(leaf, MotionEvent.ACTION_UP, x, y);
		assertEquals(leaf.getViewId(), faces.selectedIndex);

		float scale = leaf.getmScaleFactor(), px = leaf.getmPosX(), py = leaf.getmPosY(), turn = leaf.getmRotateDegree();
		Jobs.tap(faces, R.id.zoom_in_button);
		Jobs.tap(faces, R.id.arrow_right_button);
		Jobs.tap(faces, R.id.arrow_down_button);
		Jobs.tap(faces, R.id.r_rotate_button);
		// Each single tap changes one value: zoom adds 0.1 to the scale, each arrow moves 2 pixels
		// and right rotate adds 3 degrees.
		assertEquals(scale + 0.1f, leaf.getmScaleFactor(), 0.01f);
		assertEquals(px + 2, leaf.getmPosX(), 0.01f);
		assertEquals(py + 2, leaf.getmPosY(), 0.01f);
		assertEquals(turn + 3, leaf.getmRotateDegree(), 0.01f);
		Jobs.tap(faces, R.id.delete_Button);
		// Delete removes only the selected leaf, and the heart stays reachable under its own id.
		assertEquals(1, faces.views.size());
		assertNotNull(faces.views.get(heart.getViewId()));

		// drag the heart from where new stickers start onto the middle of the photo
		ImageView view = (ImageView) faces.findViewById(R.id.Orig_Image);
		float[] middle = { photo.getWidth() / 2f, photo.getHeight() / 2f };
		// The image matrix maps the photo's centre from bitmap pixels to view coordinates, where
		// touch events land.
		view.getImageMatrix().mapPoints(middle);
		x = heart.getmPosX() + heart.getmWidth() / 2f;
		y = heart.getmPosY() + heart.getmHeight() / 2f;
		Jobs.touch(heart, MotionEvent.ACTION_DOWN, x, y);
		Jobs.touch(heart, MotionEvent.ACTION_MOVE, middle[0], middle[1]);
		Jobs.touch(heart, MotionEvent.ACTION_UP, middle[0], middle[1]);

		Jobs.tap(faces, R.id.ok_Button);
		Jobs.settle(() -> faces.isFinishing());
		Bitmap drawn = EditTest.cached(faces);
		// OK stores a composed bitmap of the photo's width as cached.
		assertEquals(photo.getWidth(), drawn.getWidth());
		// The first colour must be present and the second, checked after the delete, absent.
		assertTrue(hasColour(drawn, 220, 40, 60));
		assertTrue(!hasColour(drawn, 40, 170, 60));
	}

	@Test
	public void cancelWithStickersAsks() throws Exception {
		Edit edit = EditTest.openEditor();
		Bitmap photo = EditTest.cached(edit);
		EditFaces faces = openStickers(edit);
		place(faces, 2);
		Jobs.back(faces);
		// Back does nothing while a sticker is placed.
		assertFalse(faces.isFinishing());
		Jobs.tap(faces, R.id.cancel_Button);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btnNo).performClick();
		assertTrue(faces.isFinishing());
		// No leaves, and cached is still the original object.
		assertSame(photo, EditTest.cached(faces));
	}

	static EditFrames openFrames(Edit edit) throws Exception {
		Jobs.tap(edit, R.id.frames_button);
		final EditFrames frames = (EditFrames) Jobs.start(Jobs.next(edit));
		// The frames screen is ready once its photo view holds the image.
		Jobs.settle(() -> frames.getPhotoView().getmImage() != null);
		return frames;
	}

	@Test
	public void aFramePlacesThePhotoInItsWindowAndIsDrawnIn() throws Exception {
		Edit edit = EditTest.openEditor();
		final EditFrames frames = openFrames(edit);
		Jobs.tap(frames, R.id.select_Frame_Button);
		assertEquals(View.VISIBLE, frames.findViewById(R.id.ll_lisview).getVisibility());
		AdapterView<?> strip = (AdapterView<?>) frames.findViewById(R.id.frames_gallery);
		// Two frames are offered.
		assertEquals(2, strip.getAdapter().getCount());
		strip.performItemClick(strip.getAdapter().getView(0, null, strip), 0, 0);
		Jobs.settle(() -> frames.getFrameView().getmBitmap() != null);
		// Picking a frame sets changed, which later makes cancel ask.
		assertTrue(frames.changed);
		FrameView frame = frames.getFrameView();
		TouchView photo = frames.getPhotoView();
		// the window centre (300, 400 in frame pixels) is where the photo's centre goes
		assertEquals(300 * frame.getmScaleFactor(), photo.getmPosX() + frames.frameWidth / 2f, 1f);

		float turn = photo.getmRotateDegree();
		Jobs.tap(frames, R.id.right_Rotate_Button);
		// Right and then left rotation return to the starting angle, so the two steps are equal
		// and opposite.
		assertNotEquals(turn, photo.getmRotateDegree(), 0.01f);
		Jobs.tap(frames, R.id.left_Rotate_Button);
		assertEquals(turn, photo.getmRotateDegree(), 0.01f);

		Jobs.tap(frames, R.id.ok_Button);
		Jobs.settle(() -> frames.isFinishing());
		Bitmap framed = EditTest.cached(frames);
		// The result takes the frame's 600 by 800 size, not the photo's.
		assertEquals(600, framed.getWidth());
		assertEquals(800, framed.getHeight());
		int border = framed.getPixel(20, 20);
		// The border keeps its red near 140, within 8, while the window shows the photo's red or
		// blue.
		assertEquals(140, Color.red(border), 8);
		int window = framed.getPixel(300, 400);
		assertTrue(Color.red(window) > 200 || Color.blue(window) > 200);
	}

	@Test
	public void theElevenFiltersChangeThePhotoAndCancelAfterAChangeAsks() throws Exception {
		Edit edit = EditTest.openEditor();
		Bitmap photo = EditTest.cached(edit);
		final EditFrames frames = openFrames(edit);
		Jobs.tap(frames, R.id.color_Button);
		ListView filters = (ListView) frames.findViewById(R.id.list1);
		assertEquals(11, filters.getAdapter().getCount());
		java.util.Set<ColorFilter> seen = new java.util.HashSet<ColorFilter>();
		// Rows 1 to 10 each set a colour filter distinct from all earlier ones, and row 0 clears
		// it to null.
		for (int i = 1; i < 11; i++) {
			filters.performItemClick(null, i, i);
			assertNotNull(frames.frameColorFilter);
			assertTrue(seen.add(frames.frameColorFilter));
		}
		filters.performItemClick(null, 0, 0);
		assertEquals(null, frames.frameColorFilter);

		AdapterView<?> strip = (AdapterView<?>) frames.findViewById(R.id.frames_gallery);
		strip.performItemClick(strip.getAdapter().getView(1, null, strip), 1, 1);
		// Picking a frame sets changed, so cancel must ask.
		Jobs.settle(() -> frames.changed);
		Jobs.back(frames);
		assertFalse(frames.isFinishing());
		Jobs.tap(frames, R.id.cancel_Button);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btnNo).performClick();
		assertTrue(frames.isFinishing());
		// No leaves without touching cached.
		assertSame(photo, EditTest.cached(frames));
	}
}
