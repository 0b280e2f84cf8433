/*
 * Drives the photo editor and the screens it leads to under Robolectric, and checks what the image
 * view shows against the bitmap the application caches. openEditor starts every test from a
 * gallery pick and waits until a bitmap is shown. shown and cached return the two bitmaps that the
 * tests compare by identity: a tool preview is a different object from cached, apply replaces the
 * cached object, and cancel leaves it alone. openTool opens a numbered row of the tools list, and
 * toolBarBack checks that the editor is back at its tool bar.
 */
package com.brironix.enjoyphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.brironix.Jobs;
import com.brironix.enjoyphotoquqaagdl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * Native graphics mode makes getPixel return real decoded and drawn pixels, and every colour
 * assertion in these tests depends on that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditTest {

	/** The editor after a gallery pick of a red-left, blue-right photo, once it shows it. */
	static Edit openEditor() throws Exception {
		// The gallery button with request code 1001 is the pick that leads to the editor, and the
		// cast fails if any other screen starts; per the doc comment, the fixture is red on its
		// left half and blue on its right.
		final Edit edit = (Edit) Jobs.pickAndStart(R.id.gallery_button, 1001, Jobs.photo("edit.jpg"));
		// The image is not shown at once after start, so the editor is returned only after its
		// image view holds a bitmap.
		Jobs.settle(() -> shown(edit) != null);
		return edit;
	}

	static Bitmap shown(Activity activity) {
		ImageView view = (ImageView) activity.findViewById(R.id.image_view);
		// Returns null while nothing is drawn, which openEditor's wait condition relies on; the
		// cast assumes the image view only ever holds a BitmapDrawable.
		return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	static Bitmap cached(Activity activity) {
		// The application object holds the working bitmap that the editor, effects, stickers and
		// frames screens share, so comparing it by identity with shown tells a preview apart from
		// an applied change.
		return ((TheLikepics) activity.getApplication()).getCachedBitmap();
	}

	/**
	 * The tests use these positions: 0 crop, 1 rotate, 2 flip, 3 brightness, 4 contrast and 5
	 * saturation.
	 */
	static void openTool(Edit edit, int position) {
		Jobs.tap(edit, R.id.tools_button);
		ListView list = (ListView) edit.findViewById(R.id.list1);
		// The tools button must reveal the list before a row can be clicked.
		assertEquals(View.VISIBLE, list.getVisibility());
		list.performItemClick(null, position, position);
		Jobs.idle();
	}

	static boolean toolBarBack(Edit edit) {
		// Both bars are visible only once apply or cancel has closed a tool.
		return edit.findViewById(R.id.ll_tools).getVisibility() == View.VISIBLE
				&& edit.findViewById(R.id.ll_done).getVisibility() == View.VISIBLE;
	}

	@Test
	public void opensThePickedPhotoOrTheCachedImage() throws Exception {
		Edit edit = openEditor();
		Bitmap photo = shown(edit);
		// Height times 4 equal to width times 3 pins a 4:3 landscape photo; for example, 400 by
		// 300 gives 1200 on both sides.
		assertEquals(4 * photo.getHeight(), 3 * photo.getWidth());
		// The shown bitmap is the cached object itself.
		assertSame(photo, cached(edit));
		assertTrue(isRedLeft(photo));

		// The extra keyed by the empty string selects the mode, and in SHOW mode a fresh editor
		// displays the cached object, as assertSame proves.
		Intent show = new Intent(edit, Edit.class).putExtra("", "SHOW");
		assertSame(photo, shown(Robolectric.buildActivity(Edit.class, show).setup().get()));
	}

	@Test
	public void cropAsksTheCropAppAndItsResultBecomesThePhoto() throws Exception {
		Edit edit = openEditor();
		openTool(edit, 0);
		// With no crop activity registered, the first attempt only shows the cannot-find toast.
		Jobs.settle(() -> ShadowToast.getLatestToast() != null);
		assertEquals(edit.getString(R.string.cannot_find_crop), ShadowToast.getTextOfLatestToast());

		// Registering a resolver for the crop action with an image type lets the second attempt
		// find the fake cropper.
		Intent crop = new Intent("com.android.camera.action.CROP").setType("image/*");
		ResolveInfo cropper = new ResolveInfo();
		cropper.activityInfo = new ActivityInfo();
		cropper.activityInfo.packageName = "example.crop";
		cropper.activityInfo.name = "example.crop.Crop";
		shadowOf(edit.getPackageManager()).addResolveInfoForIntent(crop, cropper);
		openTool(edit, 0);
		final ShadowActivity shadow = shadowOf(edit);
		Jobs.settle(() -> shadow.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult asked = Jobs.asked(edit);
		assertEquals(new ComponentName("example.crop", "example.crop.Crop"), asked.intent.getComponent());
		// The editor hands the cropper a data file that already exists.
		assertTrue(new File(asked.intent.getData().getPath()).exists());

		Uri output = asked.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		// The fake cropper's result, a 200 by 200 all-green image, is moved to the EXTRA_OUTPUT
		// path.
		assertTrue(Jobs.photo("cropped.png", 200, 200, Color.GREEN, Color.GREEN).renameTo(new File(output.getPath())));
		shadow.receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("cropped", true));
		final Edit cropped = edit;
		// Square dimensions show that the cropped file has replaced the 4:3 photo.
		Jobs.settle(() -> shown(cropped).getWidth() == shown(cropped).getHeight());
		assertEquals(Color.GREEN, shown(edit).getPixel(10, 10));
	}

	@Test
	public void rotatePreviewsThenApplyKeepsAndCancelDrops() throws Exception {
		final Edit edit = openEditor();
		final Bitmap photo = cached(edit);
		openTool(edit, 1);
		Jobs.tap(edit, R.id.rotate90_button);
		// A 90 degree turn of a landscape photo makes the preview taller than it is wide, while
		// cached still holds the original.
		Jobs.settle(() -> shown(edit).getHeight() > shown(edit).getWidth());
		assertSame(photo, cached(edit));
		Jobs.tap(edit, R.id.cancel_button);
		assertTrue(toolBarBack(edit));
		assertSame(photo, cached(edit));
		assertSame(photo, shown(edit));

		openTool(edit, 1);
		// This button turns the other way from the one cancelled above; the assertions below
		// expect a left turn.
		Jobs.tap(edit, R.id.rotate_90_button);
		Jobs.settle(() -> shown(edit).getHeight() > shown(edit).getWidth());
		Jobs.tap(edit, R.id.apply_button);
		assertTrue(toolBarBack(edit));
		Bitmap rotated = cached(edit);
		// Rotation swaps the dimensions, so the original width becomes the height.
		assertEquals(photo.getWidth(), rotated.getHeight());
		// turned left, the red left half is now at the bottom
		assertEquals(255, Color.red(rotated.getPixel(5, rotated.getHeight() - 5)), 10);
		// The top-left now holds the former blue half, so red is near 0, within 10.
		assertEquals(0, Color.red(rotated.getPixel(5, 5)), 10);
	}

	@Test
	public void flipTwiceThenApplyLeavesThePhotoUnflipped() throws Exception {
		final Edit edit = openEditor();
		openTool(edit, 2);
		Jobs.tap(edit, R.id.flip_horizontal_button);
		// The first flip shows a new bitmap, and the second flip shows the cached object again
		// rather than a twice-mirrored copy.
		Jobs.settle(() -> shown(edit) != cached(edit));
		Jobs.tap(edit, R.id.flip_horizontal_button);
		Jobs.settle(() -> shown(edit) == cached(edit));
		Jobs.tap(edit, R.id.apply_button);
		assertTrue(toolBarBack(edit));
		// Applying after two flips leaves the photo red on the left.
		assertTrue(isRedLeft(cached(edit)));

		openTool(edit, 2);
		Jobs.tap(edit, R.id.flip_horizontal_button);
		Jobs.settle(() -> shown(edit) != cached(edit));
		Jobs.tap(edit, R.id.apply_button);
		// A single applied flip moves blue to the left.
		assertFalse(isRedLeft(cached(edit)));
	}

	static boolean isRedLeft(Bitmap bitmap) {
		// Samples one pixel near the top-left: only strong red with little blue passes, so a blue
		// or grey corner fails.
		return Color.red(bitmap.getPixel(5, 5)) > 200 && Color.blue(bitmap.getPixel(5, 5)) < 60;
	}

	/** Moves a slider as a finger does and waits for the preview. */
	static void slide(final Edit edit, int seekBarId, int progress) throws Exception {
		SeekBar bar = (SeekBar) edit.findViewById(seekBarId);
		final Bitmap before = shown(edit);
		bar.setProgress(progress);
		// The editor's onStopTrackingTouch is called directly, because a setProgress call from
		// code involves no touch.
		edit.onStopTrackingTouch(bar);
		// The wait ends only on a new bitmap object, so a bitmap redrawn in place would never end
		// it.
		Jobs.settle(() -> shown(edit) != before);
	}

	@Test
	public void colourSlidersPreviewApplyKeepsAndCancelDrops() throws Exception {
		Edit edit = openEditor();
		Bitmap photo = cached(edit);
		// Each row holds the tool position, the slider id and the progress to set.
		int[][] tools = { { 3, R.id.brightness_seekbar, 40 }, { 4, R.id.contrast_seekbar, 250 }, { 5, R.id.saturation_seekbar, 0 } };
		for (int[] tool : tools) {
			openTool(edit, tool[0]);
			slide(edit, tool[1], tool[2]);
			assertNotSame(photo, shown(edit));
			// For every slider, cancel must drop the preview and leave cached untouched.
			Jobs.tap(edit, R.id.cancel_button);
			assertTrue(toolBarBack(edit));
			assertSame(photo, cached(edit));
		}
		openTool(edit, 3);
		slide(edit, R.id.brightness_seekbar, 40);
		Jobs.tap(edit, R.id.apply_button);
		assertTrue(toolBarBack(edit));
		// brightness is clamped at half: red 255 becomes about 127
		int red = Color.red(cached(edit).getPixel(5, 5));
		assertTrue(red > 110 && red < 140);
	}

	@Test
	public void everyEffectPreviewsAndApplyReturnsWithIt() throws Exception {
		Edit edit = openEditor();
		Jobs.tap(edit, R.id.effect_button);
		// The effects button only sends an intent, and the test starts the Effects screen from it
		// by hand.
		final Effects effects = (Effects) Jobs.start(Jobs.next(edit));
		Jobs.settle(() -> shown(effects) != null);
		final Bitmap photo = shown(effects);
		ListView list = (ListView) effects.findViewById(R.id.list1);
		// The list has 21 effects, and each must yield a bitmap distinct from the original.
		assertEquals(21, list.getAdapter().getCount());
		for (int effect = 0; effect < 21; effect++) {
			final Bitmap before = shown(effects);
			list.performItemClick(null, effect, effect);
			// Each click is awaited until the shown object changes, so an effect that left the
			// same object shown would stall the loop.
			Jobs.settle(() -> shown(effects) != before);
			assertNotSame("effect " + effect, photo, shown(effects));
		}
		Jobs.tap(effects, R.id.apply_button);
		Intent back = Jobs.next(effects);
		// Apply returns to the editor in SHOW mode, with the effect stored in cached at the
		// original width.
		assertEquals("SHOW", back.getStringExtra(""));
		assertNotSame(photo, cached(effects));
		assertEquals(photo.getWidth(), cached(effects).getWidth());
	}

	@Test
	public void cancellingAPreviewedEffectAsksAndEitherAnswerReturns() throws Exception {
		Edit edit = openEditor();
		Bitmap photo = cached(edit);
		for (int answer : new int[] { R.id.btnNo, R.id.btnYes }) {
			// Each answer gets a freshly built Effects screen, and row 8 is previewed before
			// cancelling.
			final Effects effects = Robolectric.buildActivity(Effects.class).setup().get();
			Jobs.settle(() -> shown(effects) != null);
			final Bitmap before = shown(effects);
			((ListView) effects.findViewById(R.id.list1)).performItemClick(null, 8, 8);
			Jobs.settle(() -> shown(effects) != before);
			// Back does not leave while an effect is previewed.
			Jobs.back(effects);
			assertFalse(effects.isFinishing());
			Jobs.tap(effects, R.id.cancel_button);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			dialog.findViewById(answer).performClick();
			// Both answers lead to the editor.
			assertEquals(Edit.class.getName(), Jobs.next(effects).getComponent().getClassName());
			// No discards the preview, while Yes keeps effect 8 in cached, which is checked after
			// the loop.
			if (answer == R.id.btnNo) assertSame(photo, cached(edit));
		}
		// yes kept the ghost (grey) effect
		Bitmap ghost = cached(edit);
		// Grey means red and blue lie within 20 of each other.
		assertEquals(Color.red(ghost.getPixel(5, 5)), Color.blue(ghost.getPixel(5, 5)), 20);
	}

	@Test
	public void saveWritesThePngAndResultsSharesViewsRatesAndSetsWallpaper() throws Exception {
		Edit edit = openEditor();
		Jobs.tap(edit, R.id.save_button);
		final ShadowActivity shadow = shadowOf(edit);
		// Saving ends by starting the results screen, so the wait is for any started activity.
		Jobs.settle(() -> shadow.peekNextStartedActivity() != null);
		Intent results = Jobs.next(edit);
		String path = results.getStringExtra("IMAGE_DATA");
		// The saved file lies under EnjoyPhoto/IMG_ in external storage with a png suffix, and it
		// decodes to the cached width.
		assertTrue(path.startsWith(new File(Environment.getExternalStorageDirectory(), "EnjoyPhoto/IMG_").getPath()));
		assertTrue(path.endsWith(".png"));
		assertEquals(cached(edit).getWidth(), BitmapFactory.decodeFile(path).getWidth());

		final Results screen = (Results) Jobs.start(results);
		final ImageView shown = (ImageView) screen.findViewById(R.id.imageToShow);
		Jobs.settle(() -> shown.getDrawable() != null);
		Jobs.tap(screen, R.id.share_Button);
		// Share sends a wrapper intent whose EXTRA_INTENT is the send intent, carrying a file uri
		// to the saved path.
		Intent share = Jobs.next(screen).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/png", share.getType());
		assertEquals(Uri.fromFile(new File(path)), share.getParcelableExtra(Intent.EXTRA_STREAM));
		Jobs.tap(screen, R.id.view_Button);
		Intent view = Jobs.next(screen);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(new File(path)), view.getData());
		Jobs.tap(screen, R.id.star_Button);
		// Rating opens a market-scheme uri.
		assertEquals("market", Jobs.next(screen).getData().getScheme());
		Jobs.tap(screen, R.id.wallpaper_Button);
		// Yes on the wallpaper dialog sets the system wallpaper.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		assertNotNull(shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		// Deleting the saved file makes the second wallpaper attempt end in the exception toast,
		// which shows the wallpaper is read from that path.
		new File(path).delete();
		Jobs.tap(screen, R.id.wallpaper_Button);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		assertEquals(screen.getString(R.string.exception_occurred), ShadowToast.getTextOfLatestToast());
		Jobs.back(screen);
		// Back from the results screen goes home.
		assertEquals(Welcome.class.getName(), Jobs.next(screen).getComponent().getClassName());
	}

	@Test
	public void discardAsksAndYesGoesHome() throws Exception {
		Edit edit = openEditor();
		Jobs.back(edit);
		// Back alone never leaves the editor.
		assertFalse(edit.isFinishing());
		Jobs.tap(edit, R.id.discard_button);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btnNo).performClick();
		// No keeps the editor open.
		assertFalse(edit.isFinishing());
		Jobs.tap(edit, R.id.discard_button);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		// Yes finishes the editor only after a delay, so the main looper is advanced two seconds
		// before the check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(edit.isFinishing());
		assertEquals(Welcome.class.getName(), Jobs.next(edit).getComponent().getClassName());
	}
}
