/*
 * Robolectric tests that drive PostcardActivity. They open it with card.jpg, choose one of the two
 * templates in frames_gallery, and check the template's layout numbers, that filters and collage
 * tools change what is drawn, text layers made through TextEditorDialog, the file written on ok,
 * and the cancel dialog. screen draws the postcard view's parent into a bitmap, and tests compare
 * such captures with sameAs to detect changes. Every test calls openPostcard first and usually
 * template next; the save test also checks that ok does nothing before a template is chosen.
 */
package com.brironix.postcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.brironix.Jobs;
import com.brironix.enjoyphoto.Results;
import com.brironix.enjoyphoto.TextEditorDialog;
import com.brironix.enjoyphoto.TouchView;
import com.brironix.enjoyphotoquqaagdl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostcardTest {

	static PostcardActivity openPostcard() throws Exception {
		final PostcardActivity postcard = (PostcardActivity) Jobs.pickAndStart(R.id.postcard_button, 1005, Jobs.photo("card.jpg"));
		// The wait asks that the screen is not finishing and that the drawn pixel at (10,10) is no
		// longer white.
		Jobs.settle(() -> !postcard.isFinishing() && drawn(postcard, 10, 10) != Color.WHITE);
		return postcard;
	}

	/** What the postcard's part of the screen shows. */
	static Bitmap screen(PostcardActivity postcard) {
		// The parent must already be laid out, since createBitmap throws IllegalArgumentException
		// for a zero width or height.
		View area = (View) postcard.getPostcardView().getParent();
		Bitmap screen = Bitmap.createBitmap(area.getWidth(), area.getHeight(), Bitmap.Config.ARGB_8888);
		area.draw(new Canvas(screen));
		return screen;
	}

	static int drawn(PostcardActivity postcard, int x, int y) {
		// The whole area is redrawn for every pixel read.
		return screen(postcard).getPixel(x, y);
	}

	static void template(final PostcardActivity postcard, int position) throws Exception {
		AdapterView<?> strip = (AdapterView<?>) postcard.findViewById(R.id.frames_gallery);
		assertEquals(2, strip.getAdapter().getCount());
		strip.performItemClick(strip.getAdapter().getView(position, null, strip), position, position);
		// The wait needs postcardLoaded and a postcard width of 400. Both templates are expected
		// to load at that width; the save test gets 400 by 300 from template 1.
		Jobs.settle(() -> postcard.postcardLoaded && postcard.getPostcardView().getPostcardWidth() == 400);
	}

	@Test
	public void theTemplateIsLaidOverThePhotoAtItsPlace() throws Exception {
		PostcardActivity postcard = openPostcard();
		template(postcard, 0);
		PostcardView view = postcard.getPostcardView();
		assertEquals(300, view.getPostcardHeight());
		assertEquals(200f, postcard.getFrameSettings("postcards/card_01_sea_200x150_220_a.png").offsetX, 0f);
		assertEquals(220, postcard.getFrameSettings("postcards/card_01_sea_200x150_220_a.png").frameSize);
	}

	@Test
	public void filtersAndToolsChangeThePostcard() throws Exception {
		PostcardActivity postcard = openPostcard();
		template(postcard, 0);
		Jobs.tap(postcard, R.id.effect_Button);
		// The effect button shows the filter list and hides ll_lisview.
		assertEquals(View.VISIBLE, postcard.findViewById(R.id.ll_listview_filter).getVisibility());
		assertEquals(View.GONE, postcard.findViewById(R.id.ll_lisview).getVisibility());
		ListView filters = (ListView) postcard.findViewById(R.id.list1);
		assertEquals(11, filters.getAdapter().getCount());
		Bitmap plain = screen(postcard);
		filters.performItemClick(null, 3, 3);
		// Filter 3 must change the captured screen.
		assertFalse(plain.sameAs(screen(postcard)));
		filters.performItemClick(null, 0, 0);
		// Filter 0 must bring back exactly the plain capture, so filters replace one another
		// rather than stack.
		assertTrue(plain.sameAs(screen(postcard)));

		Jobs.tap(postcard, R.id.collage_photos_tools_button);
		assertEquals(View.VISIBLE, postcard.findViewById(R.id.edit_tool_collage_photos).getVisibility());
		for (int tool : new int[] { R.id.rotate_right_add_button, R.id.zoomin_button, R.id.multiply_button }) {
			// Each capture is taken just before its tool's tap, so each tool must change what the
			// previous one left.
			Bitmap before = screen(postcard);
			Jobs.tap(postcard, tool);
			assertFalse(before.sameAs(screen(postcard)));
		}
	}

	static TouchView addText(PostcardActivity postcard, String words, boolean edit) {
		// edit picks edit_text_button, which reworks the selected layer; otherwise add_view_button
		// adds a new one.
		Jobs.tap(postcard, edit ? R.id.edit_text_button : R.id.add_view_button);
		// The latest dialog is cast to TextEditorDialog, so a different dialog opened last throws
		// ClassCastException.
		TextEditorDialog dialog = (TextEditorDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.text_edit_id)).setText(words);
		dialog.findViewById(R.id.apply_button).performClick();
		// the new layer is laid out before the next tap, as on a device
		Jobs.idle();
		// The first value of layers is returned; with more than one layer, which one depends on
		// the map's iteration order, and the tests keep a single layer.
		return postcard.layers.values().iterator().next();
	}

	@Test
	public void textLayersAreAddedSelectedAndReplaced() throws Exception {
		PostcardActivity postcard = openPostcard();
		template(postcard, 0);
		TouchView layer = addText(postcard, "Greetings", false);
		assertEquals(1, postcard.layers.size());
		assertEquals("Greetings", layer.getText());
		// The selection is cleared first, so the touch below has to select the layer anew.
		postcard.resetSelection();
		float x = layer.getmPosX() + layer.getmWidth() / 2f, y = layer.getmPosY() + layer.getmHeight() / 2f;
		Jobs.touch(layer, MotionEvent.ACTION_DOWN, x, y);
		// A down and an up together make the tap that opens the text tools.
		Jobs.touch(layer, MotionEvent.ACTION_UP, x, y);
		assertEquals(View.VISIBLE, postcard.findViewById(R.id.edit_text_collage_tool).getVisibility());
		int width = layer.getmWidth();
		addText(postcard, "Hello from the sea", true);
		assertEquals(1, postcard.layers.size());
		// Editing changes the same TouchView object the first call returned, and the layer count
		// stays at 1.
		assertEquals("Hello from the sea", layer.getText());
		assertTrue(layer.getmWidth() > width);
	}

	@Test
	public void saveWritesThePostcardWithItsTextAndOpensResults() throws Exception {
		final PostcardActivity postcard = openPostcard();
		// ok before a template is chosen leaves the screen as it is
		Jobs.tap(postcard, R.id.ok_Button);
		Dialog busy = ShadowDialog.getLatestDialog();
		// getLatestDialog gives null when no dialog has been shown, so either no dialog or a
		// closed one passes.
		assertTrue(busy == null || !busy.isShowing());
		assertFalse(postcard.isFinishing());
		template(postcard, 1);
		addText(postcard, "Hello", false);
		Jobs.tap(postcard, R.id.ok_Button);
		Jobs.settle(() -> postcard.isFinishing());
		Intent results = Jobs.next(postcard);
		assertEquals(Results.class.getName(), results.getComponent().getClassName());
		Bitmap saved = BitmapFactory.decodeFile(results.getStringExtra("IMAGE_DATA"));
		assertEquals(400, saved.getWidth());
		assertEquals(300, saved.getHeight());
		// The saved file matches the postcard's 400 by 300 size, and its corner pixel is expected
		// to be mostly red, about 240.
		assertEquals(240, Color.red(saved.getPixel(10, 10)), 10);
	}

	@Test
	public void leavingWithAPostcardAsks() throws Exception {
		PostcardActivity before = openPostcard();
		Jobs.tap(before, R.id.cancel_Button);
		assertTrue(before.isFinishing());

		PostcardActivity postcard = openPostcard();
		template(postcard, 0);
		Jobs.tap(postcard, R.id.cancel_Button);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Choosing no still finishes the screen and starts another activity.
		dialog.findViewById(R.id.btnNo).performClick();
		assertTrue(postcard.isFinishing());
		assertNotNull(Jobs.next(postcard));
	}
}
