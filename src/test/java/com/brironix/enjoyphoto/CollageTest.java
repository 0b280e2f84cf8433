/*
 * Robolectric tests walk the collage features: the settings of StartCollage, the album picker, the
 * grid editor EditCollage and the photos laid over an edited picture in CollagePhotos. Helpers
 * build coloured albums through Jobs, open screens from the launcher or straight by intent, and
 * answer dialogs through ShadowDialog's latest dialog. AppConfig's static fields carry state
 * between screens, so openGrid sets cachedList itself before starting EditCollage, and tests read
 * cornerRadius and cachedList from it. Results are checked in views, stored preferences, started
 * intents and decoded saved files.
 */
package com.brironix.enjoyphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brironix.AppLauncher;
import com.brironix.Jobs;
import com.brironix.enjoyphotoquqaagdl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {

	/**
	 * Six colours, so album can make at most six pictures; a larger n throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static final int[] COLOURS = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA };

	/** An album of n one-colour pictures, oldest first. */
	static File[] album(String name, int n) throws Exception {
		File[] pictures = new File[n];
		for (int i = 0; i < n; i++) {
			// Picture i gets COLOURS[i] in both colour arguments, so the pictures of one album all
			// differ in colour.
			pictures[i] = Jobs.photo(name + i + ".png", 300, 200, COLOURS[i], COLOURS[i]);
		}
		Jobs.media(name, pictures);
		return pictures;
	}

	static StartCollage openStart() throws Exception {
		Activity home = AppLauncher.launch();
		Jobs.tap(home, R.id.collage_welcom_button);
		// The home activity's next intent is the one the collage button fired.
		return (StartCollage) Jobs.start(Jobs.next(home));
	}

	static void chooseRadio(int groupChoice) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((RadioGroup) dialog.findViewById(R.id.rg_settings)).check(groupChoice);
		// Every settings dialog is answered the same way: check the radio in rg_settings, then
		// click btnSure.
		dialog.findViewById(R.id.btnSure).performClick();
	}

	@Test
	public void cornerStyleAndSizeAreStoredShownAndSetTheRadius() throws Exception {
		StartCollage start = openStart();
		start.findViewById(R.id.corner_style_settings_panel).performClick();
		chooseRadio(R.id.normal_corner_style);
		assertEquals(start.getString(R.string.without_rounded_corners),
				((TextView) start.findViewById(R.id.corner_style_result_textview)).getText().toString());
		// Without rounded corners the radius in AppConfig is 0.
		assertEquals(0, AppConfig.cornerRadius);
		start.findViewById(R.id.corner_style_settings_panel).performClick();
		chooseRadio(R.id.rounded_corner_style);
		start.findViewById(R.id.rounded_corner_size_settings_panel).performClick();
		chooseRadio(R.id.large_corner_size);
		assertEquals(8, AppConfig.cornerRadius);
		assertEquals(start.getString(R.string.large_size),
				((TextView) start.findViewById(R.id.rounded_corner_size_result_textview)).getText().toString());
		// The large size is stored as the string "0" under corner_size, not as the radius 8.
		assertEquals("0", start.getSharedPreferences("grid_collage_settings", 0).getString("corner_size", ""));

		// A fresh StartCollage reads the stored style back, so it shows rounded corners without
		// any new choice.
		StartCollage again = openStart();
		assertEquals(start.getString(R.string.with_rounded_corners),
				((TextView) again.findViewById(R.id.corner_style_result_textview)).getText().toString());
	}

	/** Opens an album of the picker and checks the first n of its photos. */
	static AlbumPickerDialog pickInAlbum(int album, int n) throws Exception {
		final AlbumPickerDialog picker = (AlbumPickerDialog) ShadowDialog.getLatestDialog();
		final ListView albums = (ListView) picker.findViewById(R.id.listview);
		// The list's adapter is waited for before clicking, since the item click needs one.
		Jobs.settle(() -> albums.getAdapter() != null);
		albums.performItemClick(null, album, album);
		GridView grid = (GridView) picker.findViewById(R.id.gridview);
		for (int i = 0; i < n; i++) {
			((CheckBox) grid.getAdapter().getView(i, null, grid).findViewById(R.id.checkBox1)).setChecked(true);
		}
		return picker;
	}

	@Test
	public void pickerListsAlbumsNewestFirstAndTakesAtMostFive() throws Exception {
		File[] holiday = album("Holiday", 6);
		album("Work", 1);
		// A photo with no album name: the picker lists only the two named albums.
		Jobs.media(null, Jobs.photo("root.png"));
		StartCollage start = openStart();
		start.findViewById(R.id.start_textview).performClick();
		AlbumPickerDialog picker = (AlbumPickerDialog) ShadowDialog.getLatestDialog();
		final ListView albums = (ListView) picker.findViewById(R.id.listview);
		Jobs.settle(() -> albums.getAdapter() != null);
		assertEquals(2, albums.getAdapter().getCount());
		View first = albums.getAdapter().getView(0, null, albums);
		assertEquals("Holiday", ((TextView) first.findViewById(R.id.album_name)).getText().toString());
		// The count label shows the number in brackets, here all six Holiday photos.
		assertEquals("(6)", ((TextView) first.findViewById(R.id.album_count)).getText().toString());

		pickInAlbum(0, 6);
		// holiday[5], the last one made, comes first, so the grid lists an album newest first.
		assertEquals(holiday[5].getPath(), picker.photoPaths.get(0));
		// Checking the sixth photo brings the max-limit toast, and only five reach cachedList on
		// apply.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(start.getString(R.string.the_max_limit)));
		picker.findViewById(R.id.apply_button).performClick();
		assertEquals(5, AppConfig.cachedList.size());
		assertEquals(EditCollage.class.getName(), Jobs.next(start).getComponent().getClassName());

		StartCollage cancelled = openStart();
		cancelled.findViewById(R.id.start_textview).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.cancel_album_button).performClick();
		assertFalse(dialog.isShowing());
		// Cancelling just dismisses the picker; no activity is started.
		assertNull(Jobs.next(cancelled));
	}

	static EditCollage openGrid(int photos) throws Exception {
		File[] pictures = album("Grid", photos);
		// A fresh list replaces whatever an earlier test left in the static field, so EditCollage
		// opens with exactly these paths.
		AppConfig.cachedList = new ArrayList<String>();
		for (File picture : pictures) AppConfig.cachedList.add(picture.getPath());
		final EditCollage collage = (EditCollage) Jobs.start(new Intent(AppLauncher.launch(), EditCollage.class));
		// Waits until every photo has its PhotoView in the map and its child in photos_holder, and
		// the collage view exists.
		Jobs.settle(() -> collage.photoViews != null && collage.photoViews.size() == photos && collage.collageView != null
				&& ((android.view.ViewGroup) collage.findViewById(R.id.photos_holder)).getChildCount() == photos);
		return collage;
	}

	/** The collage's background at its top-left corner, as the collage view draws it. */
	static int frameCorner(EditCollage collage) {
		// The collage view is drawn once onto a throwaway 10x10 canvas before its frame bitmap is
		// read at (1, 1).
		collage.collageView.draw(new android.graphics.Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
		return collage.collageView.getFrameBitmap().getPixel(1, 1);
	}

	static ArrayList<String> rects(EditCollage collage) {
		ArrayList<String> rects = new ArrayList<String>();
		for (PhotoView view : collage.photoViews.values()) {
			PhotoRect r = view.getRect();
			// Each rect becomes a left,top,right,bottom string, so two lists compare by value.
			rects.add(r.left + "," + r.top + "," + r.right + "," + r.bottom);
		}
		return rects;
	}

	@Test
	public void gridLayoutsBackgroundsAndFilterChangeTheCollageAndSaveWritesIt() throws Exception {
		final EditCollage collage = openGrid(3);
		ArrayList<String> before = rects(collage);
		collage.processForLayoutButton(null);
		Dialog layouts = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) layouts.findViewById(R.id.layout_selection_grid);
		// Three photos offer six layouts; picking the fourth must move at least one rect.
		assertEquals(6, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
		Jobs.settle(() -> !rects(collage).equals(before));

		collage.processForBackgroundButton(null);
		Dialog backgrounds = ShadowDialog.getLatestDialog();
		GridView colours = (GridView) backgrounds.findViewById(R.id.background_selection_grid);
		// There are 31 background entries, and the corner pixel must change after choosing entry
		// 25.
		assertEquals(31, colours.getAdapter().getCount());
		int before2 = frameCorner(collage);
		colours.performItemClick(colours.getAdapter().getView(25, null, colours), 25, 25);
		assertNotEquals(before2, frameCorner(collage));

		collage.processForFilterButton(null);
		ListView filters = (ListView) collage.findViewById(R.id.list1);
		assertEquals(11, filters.getAdapter().getCount());
		PhotoView selected = collage.photoViews.values().iterator().next();
		// A photo is selected before the filter is clicked, so the filter has a target.
		collage.selectView(selected.getViewId());
		filters.performItemClick(null, 9, 9);
		assertNotNull(selected.getParams().filterIndex);

		collage.processForSaveButton(null);
		Jobs.settle(() -> collage.isFinishing());
		Intent results = Jobs.next(collage);
		Bitmap saved = BitmapFactory.decodeFile(results.getStringExtra("IMAGE_DATA"));
		// The saved collage is square, AppConfig.maxHeight pixels on each side.
		assertEquals(AppConfig.maxHeight, saved.getWidth());
		assertEquals(AppConfig.maxHeight, saved.getHeight());
	}

	@Test
	public void photoToolsRotateFlipSwapDeleteAddAndText() throws Exception {
		final EditCollage collage = openGrid(3);
		PhotoView[] views = collage.photoViews.values().toArray(new PhotoView[0]);
		collage.selectView(views[0].getViewId());
		PhotoParams turned = views[0].getParams();
		collage.processForRotateTotalButton(collage.findViewById(R.id.r_rotate_button));
		// One rotate and one flip on the selected first view, compared against params read before
		// them.
		collage.processForRotateTotalButton(collage.findViewById(R.id.flip_button));
		assertNotEquals(turned.rotation, views[0].getParams().rotation, 0.01f);
		assertNotEquals(turned.flipX, views[0].getParams().flipX, 0.01f);

		Bitmap a = views[1].getBitmap(), b = views[2].getBitmap();
		collage.processForSwapButton(null);
		collage.selectView(views[1].getViewId());
		// In swap mode, selecting two views exchanges their bitmaps: views[1] now holds b and
		// views[2] holds a.
		collage.selectView(views[2].getViewId());
		assertSame(b, views[1].getBitmap());
		assertSame(a, views[2].getBitmap());

		collage.processForDeleteButton(null);
		// Delete must remove one view from both the map and the holder.
		Jobs.settle(() -> collage.photoViews.size() == 2 && ((android.view.ViewGroup) collage.findViewById(R.id.photos_holder)).getChildCount() == 2);

		album("More", 1);
		collage.processForAddButton(null);
		// The album at position 1 is opened and its first photo added, bringing the count back to
		// three.
		pickInAlbum(1, 1).findViewById(R.id.apply_button).performClick();
		Jobs.settle(() -> collage.photoViews.size() == 3);

		collage.processForTextButton(null);
		TextEditorDialog dialog = (TextEditorDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.text_edit_id)).setText("Summer");
		dialog.findViewById(R.id.apply_button).performClick();
		assertEquals(1, collage.textViews.size());
		TouchView text = (TouchView) collage.textViews.values().iterator().next();
		// The touch lands on the text's centre, its position plus half its size, which selects it
		// and shows the text tool bar.
		float x = text.getmPosX() + text.getmWidth() / 2f, y = text.getmPosY() + text.getmHeight() / 2f;
		Jobs.touch(text, MotionEvent.ACTION_DOWN, x, y);
		Jobs.touch(text, MotionEvent.ACTION_UP, x, y);
		assertEquals(View.VISIBLE, collage.findViewById(R.id.edit_text_collage_tool).getVisibility());
		float degrees = text.getmRotateDegree();
		collage.processForRotateTextButton(collage.findViewById(R.id.r_rotate_text_button));
		// Each rotate-right press turns the text by 3 degrees.
		assertEquals(degrees + 3, text.getmRotateDegree(), 0.01f);
		collage.processForDeleteTextButton(null);
		assertEquals(0, collage.textViews.size());
	}

	@Test
	public void cancelAsksAndNoGoesHome() throws Exception {
		EditCollage collage = openGrid(2);
		Jobs.back(collage);
		// Back alone leaves the editor open; only the cancel dialog's No ends it.
		assertFalse(collage.isFinishing());
		collage.processForCancelButton(null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btnNo).performClick();
		assertTrue(collage.isFinishing());
		assertEquals(Welcome.class.getName(), Jobs.next(collage).getComponent().getClassName());
	}

	@Test
	public void photosOverThePhotoAreAddedChangedAndDrawnIn() throws Exception {
		Edit edit = EditTest.openEditor();
		Bitmap photo = EditTest.cached(edit);
		album("Friends", 3);
		// newest in the album, a file that is no picture: the photos after it still load
		new java.io.FileOutputStream(new File(edit.getExternalCacheDir(), "broken.png")).close();
		Jobs.media("Friends", new File(edit.getExternalCacheDir(), "broken.png"));
		Jobs.tap(edit, R.id.collage_button);
		// Checking the first three takes the broken file and two pictures, so two views load.
		pickInAlbum(0, 3).findViewById(R.id.apply_button).performClick();
		final CollagePhotos photos = (CollagePhotos) Jobs.start(Jobs.next(edit));
		Jobs.settle(() -> photos.views.size() == 2);

		TouchView top = photos.views.get(photos.selectedIndex);
		float turn = top.getmRotateDegree();
		Jobs.tap(photos, R.id.rotate_right_add_button);
		assertNotEquals(turn, top.getmRotateDegree(), 0.01f);
		Jobs.tap(photos, R.id.effect_Button);
		ListView effects = (ListView) photos.findViewById(R.id.list1);
		assertEquals(11, effects.getAdapter().getCount());
		effects.performItemClick(null, 3, 3);
		// Effect 3 must set a colour filter on the top view's paint.
		assertNotNull(top.getPaint().getColorFilter());

		Jobs.tap(photos, R.id.config_button);
		chooseRadio(R.id.without_white_border_style);
		// Choosing no white border stores "1" as border_style.
		assertEquals("1", photos.getSharedPreferences("collage_border_setting", 0).getString("border_style", ""));

		Jobs.tap(photos, R.id.add_view_button);
		// The first two are again the broken file and one picture, so one view is added.
		pickInAlbum(0, 2).findViewById(R.id.apply_button).performClick();
		Jobs.settle(() -> photos.views.size() == 3);
		Jobs.tap(photos, R.id.delete_Button);
		assertEquals(2, photos.views.size());
		Jobs.back(photos);
		// With photos on it, back does not end the screen.
		assertFalse(photos.isFinishing());

		Jobs.tap(photos, R.id.ok_Button);
		Jobs.settle(() -> photos.isFinishing());
		Bitmap drawn = EditTest.cached(photos);
		assertEquals(photo.getWidth(), drawn.getWidth());
		// OK draws the photos into a new cached bitmap with the original width.
		assertNotSame(photo, drawn);
	}
}
