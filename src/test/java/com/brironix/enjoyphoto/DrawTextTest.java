/*
 * Robolectric tests cover drawing on a photo in FreeDraw and text overlays through
 * TextEditorDialog and EditTexts, each reached from the editor that EditTest.openEditor opens.
 * Gestures are fed straight to views: Jobs.touch for one finger, touch2 for two, and stroke for a
 * horizontal drag, while pickTool and pickBlue answer the brush list and the colour wheel. Strokes
 * and their paints are read from the TheLikepics application's paths and paints lists, and text
 * overlays from the _textViews map keyed by _active_id. Each apply or cancel is checked against
 * the cached bitmap EditTest.cached returns, compared by identity and width.
 */
package com.brironix.enjoyphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brironix.Jobs;
import com.brironix.enjoyphotoquqaagdl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawTextTest {

	/** A two-finger event: fingers at (x0, y0) and (x1, y1). */
	static void touch2(View view, int action, float x0, float y0, float x1, float y1) {
		// No status bar: screen and view coordinates are the same.
		touch2(view, action, 0, x0, y0, x1, y1);
	}

	/** Two fingers on the view, whose window content starts bar pixels down the screen. */
	static void touch2(View view, int action, int bar, float x0, float y0, float x1, float y1) {
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		props[0].id = 0;
		props[1].id = 1;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		// Coordinates are built as screen coordinates, bar pixels lower than in the view, with
		// full pressure.
		coords[0].x = x0; coords[0].y = y0 + bar; coords[0].pressure = 1;
		coords[1].x = x1; coords[1].y = y1 + bar; coords[1].pressure = 1;
		long now = SystemClock.uptimeMillis();
		// Both pointers share one event; metaState, buttons, device, edges, source and flags are
		// 0, and both precisions are 1.
		MotionEvent event = MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		// offsetLocation moves getX and getY back into view coordinates while getRawX and getRawY
		// keep the screen values, so code reading raw coordinates sees the bar.
		event.offsetLocation(0, -bar);
		view.dispatchTouchEvent(event);
		// The event is recycled once the view has handled it.
		event.recycle();
	}

	static void stroke(View view, float y) {
		Jobs.touch(view, MotionEvent.ACTION_DOWN, 60, y);
		// Ten moves at x 70, 80 and so on up to 160 follow the down at 60, all at the same y.
		for (float x = 70; x <= 160; x += 10) Jobs.touch(view, MotionEvent.ACTION_MOVE, x, y);
		Jobs.touch(view, MotionEvent.ACTION_UP, 160, y);
	}

	static FreeDraw openFreeDraw(Edit edit) throws Exception {
		Jobs.tap(edit, R.id.paint_button);
		// The paint button's intent is started, then waited on until its image view shows a
		// bitmap.
		final FreeDraw draw = (FreeDraw) Jobs.start(Jobs.next(edit));
		Jobs.settle(() -> EditTest.shown(draw) != null);
		return draw;
	}

	static void pickTool(FreeDraw draw, int position) {
		Jobs.tap(draw, R.id.config_button);
		((ListView) draw.findViewById(R.id.list1)).performItemClick(null, position, position);
		Jobs.idle();
	}

	/** Picks blue on the colour wheel of the latest picker: the wheel's bottom, then its centre. */
	static void pickBlue() {
		// The wheel is the first child of the dialog's content view, and the touch coordinates are
		// relative to it.
		View wheel = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		Jobs.touch(wheel, MotionEvent.ACTION_DOWN, 100, 170);
		Jobs.touch(wheel, MotionEvent.ACTION_UP, 100, 170);
		Jobs.touch(wheel, MotionEvent.ACTION_DOWN, 100, 100);
		Jobs.touch(wheel, MotionEvent.ACTION_UP, 100, 100);
		Jobs.idle();
	}

	/** The photo pixel under a point of the screen's image view. */
	static int photoPixel(Bitmap photo, ImageView view, float x, float y) {
		Matrix inverse = new Matrix();
		// The image matrix maps bitmap to view, so its inverse maps a view point back to a bitmap
		// pixel; the result is truncated to int.
		view.getImageMatrix().invert(inverse);
		float[] point = { x, y };
		inverse.mapPoints(point);
		return photo.getPixel((int) point[0], (int) point[1]);
	}

	@Test
	public void drawingInThePickedColourWithUndoRedoIsDrawnIntoThePhoto() throws Exception {
		Edit edit = EditTest.openEditor();
		Bitmap photo = EditTest.cached(edit);
		final FreeDraw draw = openFreeDraw(edit);
		pickTool(draw, 0);
		pickBlue();
		View canvas = draw.getDrawView();
		stroke(canvas, 100);
		stroke(canvas, 140);
		TheLikepics app = (TheLikepics) draw.getApplication();
		// Two strokes leave two paths; undo drops the last and redo restores it.
		assertEquals(2, app.paths.size());
		Jobs.tap(draw, R.id.undo_button);
		assertEquals(1, app.paths.size());
		Jobs.tap(draw, R.id.redo_button);
		assertEquals(2, app.paths.size());
		// paints.get(1) is the second stroke's paint, drawn in the picked blue.
		assertEquals(Color.BLUE, ((Paint) app.paints.get(1)).getColor());

		ImageView view = (ImageView) draw.findViewById(R.id.image_view);
		Jobs.tap(draw, R.id.apply_button);
		Jobs.settle(() -> draw.isFinishing());
		Bitmap drawn = EditTest.cached(draw);
		assertEquals(photo.getWidth(), drawn.getWidth());
		// View point (110, 100) lies on the first stroke, which runs from x 60 to 160; OR-ing
		// 0xff000000 ignores the pixel's alpha.
		assertEquals(Color.BLUE, photoPixel(drawn, view, 110, 100) | 0xff000000);
		// The intent back carries "SHOW" under the empty key.
		assertEquals("SHOW", Jobs.next(draw).getStringExtra(""));
	}

	@Test
	public void eachBrushToolShapesTheNextStroke() throws Exception {
		FreeDraw draw = openFreeDraw(EditTest.openEditor());
		TheLikepics app = (TheLikepics) draw.getApplication();
		// Each row pairs a tool position with its expected mark: a mask filter class, null for no
		// mask filter, or a stroke width.
		Object[][] tools = { { 1, EmbossMaskFilter.class }, { 2, BlurMaskFilter.class }, { 3, null }, { 4, 25f }, { 5, 12f }, { 6, 5f } };
		for (Object[] tool : tools) {
			pickTool(draw, (Integer) tool[0]);
			stroke(draw.getDrawView(), 120);
			Paint paint = (Paint) app.paints.get(app.paints.size() - 1);
			// Checked in this order: a Float is a width, null means no mask filter, and anything
			// else is a Class for instanceof.
			if (tool[1] instanceof Float) assertEquals((Float) tool[1], paint.getStrokeWidth(), 0f);
			else if (tool[1] == null) assertEquals(null, paint.getMaskFilter());
			else assertTrue(((Class<?>) tool[1]).isInstance(paint.getMaskFilter()));
		}
		pickTool(draw, 7);
		stroke(draw.getDrawView(), 120);
		Paint eraser = (Paint) app.paints.get(app.paints.size() - 1);
		assertTrue(eraser.getXfermode() instanceof PorterDuffXfermode);
		// The eraser's transfer mode sits on its own paint only; the first stroke's paint keeps
		// none.
		assertEquals(null, ((Paint) app.paints.get(0)).getXfermode());
	}

	@Test
	public void cancelLeavesAtOnceWithoutStrokesAndAsksWithThem() throws Exception {
		Edit edit = EditTest.openEditor();
		Bitmap photo = EditTest.cached(edit);
		FreeDraw draw = openFreeDraw(edit);
		Jobs.tap(draw, R.id.cancel_button);
		// With no strokes, cancel ends the screen without a dialog.
		assertTrue(draw.isFinishing());

		for (int answer : new int[] { R.id.btnNo, R.id.btnYes }) {
			// Each pass opens FreeDraw again by intent, draws one stroke and answers the cancel
			// dialog.
			final FreeDraw again = (FreeDraw) Jobs.start(new android.content.Intent(edit, FreeDraw.class));
			Jobs.settle(() -> EditTest.shown(again) != null);
			stroke(again.getDrawView(), 100);
			Jobs.back(again);
			assertFalse(again.isFinishing());
			Jobs.tap(again, R.id.cancel_button);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			dialog.findViewById(answer).performClick();
			Jobs.settle(() -> again.isFinishing());
			// No leaves the cached photo the same object; Yes replaces it with a new bitmap.
			if (answer == R.id.btnNo) assertSame(photo, EditTest.cached(again));
			else assertNotSame(photo, EditTest.cached(again));
		}
	}

	static TextEditorDialog openTextDialog(Edit edit) {
		Jobs.tap(edit, R.id.text_button);
		return (TextEditorDialog) ShadowDialog.getLatestDialog();
	}

	static String preview(TextEditorDialog dialog) {
		// The preview is the first child of text_preview_panel.
		return ((TextView) ((LinearLayout) dialog.findViewById(R.id.text_preview_panel)).getChildAt(0)).getText().toString();
	}

	@Test
	public void textDialogPreviewsStylesPhrasesAndColourThenOpensTheTexts() throws Exception {
		Edit edit = EditTest.openEditor();
		TextEditorDialog dialog = openTextDialog(edit);
		EditText input = (EditText) dialog.findViewById(R.id.text_edit_id);
		input.setText("Hello there");
		assertEquals("Hello there", preview(dialog));
		input.setText("");
		// An empty input shows the preview_text placeholder instead.
		assertEquals(edit.getString(R.string.preview_text), preview(dialog));
		dialog.findViewById(R.id.apply_button).performClick();
		assertEquals(edit.getString(R.string.please_enter_text), ShadowToast.getTextOfLatestToast());
		// Applying empty text only toasts; the dialog stays open.
		assertTrue(dialog.isShowing());

		GridView styles = (GridView) dialog.findViewById(R.id.textGrid);
		assertEquals(30, styles.getAdapter().getCount());
		styles.performItemClick(null, 5, 5);
		// Clicking style 5 of 30 stores 5 in selectedStyle, and AppConfig.state holds it after
		// apply.
		assertEquals(5, dialog.selectedStyle);

		dialog.findViewById(R.id.add_text_button).performClick();
		AlertDialog phrases = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(phrases).clickOnItem(1);
		// Phrase 1 of the add-text list replaces the input.
		assertEquals("Happy birthday", input.getText().toString());

		dialog.findViewById(R.id.color_text_button).performClick();
		pickBlue();
		// The picked colour lands in AppConfig.activeId and on the preview's text.
		assertEquals(Color.BLUE, AppConfig.activeId);
		assertEquals(Color.BLUE, ((TextView) ((LinearLayout) dialog.findViewById(R.id.text_preview_panel)).getChildAt(0)).getCurrentTextColor());

		dialog.findViewById(R.id.apply_button).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("Happy birthday", AppConfig.defaultText);
		assertEquals(5, AppConfig.state);
		// Apply closes the dialog, copies the text and style into AppConfig and starts EditTexts.
		assertEquals(EditTexts.class.getName(), Jobs.next(edit).getComponent().getClassName());

		TextEditorDialog closed = openTextDialog(edit);
		// left_button closes the dialog.
		closed.findViewById(R.id.left_button).performClick();
		assertFalse(closed.isShowing());
	}

	static EditTexts openTexts(Edit edit, String text) throws Exception {
		TextEditorDialog dialog = openTextDialog(edit);
		((EditText) dialog.findViewById(R.id.text_edit_id)).setText(text);
		dialog.findViewById(R.id.apply_button).performClick();
		final EditTexts texts = (EditTexts) Jobs.start(Jobs.next(edit));
		// EditTexts is ready once Orig_Image shows a drawable.
		Jobs.settle(() -> ((ImageView) texts.findViewById(R.id.Orig_Image)).getDrawable() != null);
		return texts;
	}

	@Test
	public void textOverlaysAddEditMoveTurnZoomDeleteAndAreDrawnIn() throws Exception {
		Edit edit = EditTest.openEditor();
		Bitmap photo = EditTest.cached(edit);
		final EditTexts texts = openTexts(edit, "First");
		assertEquals(1, texts._textViews.size());
		// The new text becomes the active one, found under _active_id.
		TouchView first = texts._textViews.get(texts._active_id);
		assertEquals("First", first.getText());

		Thread.sleep(5);
		Jobs.tap(texts, R.id.add_view_button);
		TextEditorDialog dialog = (TextEditorDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.text_edit_id)).setText("Second");
		dialog.findViewById(R.id.apply_button).performClick();
		assertEquals(2, texts._textViews.size());
		TouchView second = texts._textViews.get(texts._active_id);
		assertEquals("Second", second.getText());

		// Edit opens the dialog filled with the active text and changes that overlay in place
		// rather than adding one.
		Jobs.tap(texts, R.id.edit_text_button);
		TextEditorDialog edit2 = (TextEditorDialog) ShadowDialog.getLatestDialog();
		EditText input = (EditText) edit2.findViewById(R.id.text_edit_id);
		assertEquals("Second", input.getText().toString());
		input.setText("Changed");
		edit2.findViewById(R.id.apply_button).performClick();
		assertEquals("Changed", second.getText());
		assertEquals(2, texts._textViews.size());

		float x = second.getmPosX() + second.getmWidth() / 2f, y = second.getmPosY() + second.getmHeight() / 2f;
		Jobs.touch(second, MotionEvent.ACTION_DOWN, x, y);
		Jobs.touch(second, MotionEvent.ACTION_MOVE, x + 30, y + 20);
		Jobs.touch(second, MotionEvent.ACTION_UP, x + 30, y + 20);
		// A drag of (30, 20) from the centre moves the text by the same amount, checked on x
		// within half a pixel.
		assertEquals(x + 30, second.getmPosX() + second.getmWidth() / 2f, 0.5f);
		float turned = second.getmRotateDegree();
		Jobs.tap(texts, R.id.rotate_right_add_button);
		assertEquals(turned + 3, second.getmRotateDegree(), 0.01f);
		float size = second.getmScaleFactor();
		Jobs.tap(texts, R.id.zoomin_button);
		// Zoom in adds 0.1 to the scale factor.
		assertEquals(size + 0.1f, second.getmScaleFactor(), 0.01f);

		Jobs.tap(texts, R.id.delete_Button);
		// Delete removes the active text, leaving one.
		assertEquals(1, texts._textViews.size());

		Jobs.tap(texts, R.id.ok_Button);
		Jobs.settle(() -> texts.isFinishing());
		Bitmap drawn = EditTest.cached(texts);
		assertEquals(photo.getWidth(), drawn.getWidth());
		// OK draws the remaining text into a new cached bitmap of the photo's width.
		assertNotSame(photo, drawn);
	}

	@Test
	public void pinchAndTwoFingerTurnChangeTheTouchedText() throws Exception {
		EditTexts texts = openTexts(EditTest.openEditor(), "Turn me");
		TouchView text = texts._textViews.get(texts._active_id);
		float cx = text.getmPosX() + text.getmWidth() / 2f, cy = text.getmPosY() + text.getmHeight() / 2f;
		float size = text.getmScaleFactor();
		Jobs.touch(text, MotionEvent.ACTION_DOWN, cx - 20, cy);
		// The second finger's index 1 is packed into the action's pointer-index bits.
		touch2(text, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 20, cy, cx + 20, cy);
		for (int step = 1; step <= 10; step++) {
			// Each step moves the fingers 8 px out in x and 4 px apart in y: after ten steps they
			// sit at (cx - 100, cy - 40) and (cx + 100, cy + 40), so their distance grows from 40
			// to about 215 and their line turns by about 21.8 degrees.
			touch2(text, MotionEvent.ACTION_MOVE, cx - 20 - 8 * step, cy - 4 * step, cx + 20 + 8 * step, cy + 4 * step);
		}
		touch2(text, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 100, cy - 40, cx + 100, cy + 40);
		Jobs.touch(text, MotionEvent.ACTION_UP, cx - 100, cy - 40);
		// The pinch must enlarge the text, and the turn must leave it off zero by more than half a
		// degree.
		assertTrue(text.getmScaleFactor() > size);
		assertNotEquals(0f, text.getmRotateDegree(), 0.5f);

		// under a 24 px status bar, one finger held near the top of the content (not of the
		// screen) and the other moved down still turns the text
		float turned = text.getmRotateDegree();
		Jobs.touch(text, MotionEvent.ACTION_DOWN, cx - 40, 60);
		touch2(text, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 24, cx - 40, 60, cx + 40, 20);
		for (int step = 1; step <= 10; step++) {
			// Finger 0 walks down from y 60 to 140 while finger 1 stays at 20, so the line between
			// them turns.
			touch2(text, MotionEvent.ACTION_MOVE, 24, cx - 40, 60 + 8 * step, cx + 40, 20);
		}
		assertNotEquals(turned, text.getmRotateDegree(), 0.5f);
	}

	@Test
	public void cancelWithTextsAsks() throws Exception {
		Edit edit = EditTest.openEditor();
		Bitmap photo = EditTest.cached(edit);
		EditTexts texts = openTexts(edit, "Keep?");
		Jobs.back(texts);
		assertFalse(texts.isFinishing());
		Jobs.tap(texts, R.id.cancel_Button);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btnNo).performClick();
		assertTrue(texts.isFinishing());
		// No discards the texts; the cached photo is the same object as before.
		assertSame(photo, EditTest.cached(texts));
	}
}
