/*
 * Test helpers that drive the app as a user would: they write real image files, fill a fake media
 * store provider, tap views, answer the home screen's picker request with a file Uri and start the
 * screen it asks for. Work posted to the main looper only runs when idle or settle is called, so
 * each action ends by draining the looper; settle also sleeps so background threads can finish.
 */
package com.brironix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.brironix.enjoyphotoquqaagdl.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** What a user does in the tests: makes a photo, picks it, taps, and waits for the screen. */
public final class Jobs {

	/** The device's media store: one row per picture (path, album), oldest first. */
	public static class MediaRows extends ContentProvider {
		/**
		 * Each row is {path, album}; a row's list index plus 1 serves as its _ID and the index
		 * itself as its DATE_TAKEN, so later rows count as newer.
		 */
		public static final List<String[]> rows = new ArrayList<String[]>();
		public static String scanned;
		/**
		 * The application the rows belong to; Robolectric makes a new one per test, so the first
		 * media call of each test clears the rows of the one before.
		 */
		static Object device;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN };
			MatrixCursor cursor = new MatrixCursor(columns);
			List<String[]> found = new ArrayList<String[]>();
			for (String[] row : rows) {
				// With selection args only rows whose album equals args[0] are kept; null args
				// keep every row.
				if (args == null || args[0].equals(row[1])) found.add(row);
			}
			// Any order starting with DATE_TAKEN reverses the list, ascending or descending alike:
			// rows A then B come back B then A.
			if (order != null && order.startsWith(MediaStore.Images.Media.DATE_TAKEN)) Collections.reverse(found);
			for (String[] row : found) {
				// Example: the second row gets _ID 2 and DATE_TAKEN 1. indexOf compares arrays by
				// identity, so each row finds its own index.
				cursor.addRow(new Object[] { rows.indexOf(row) + 1, row[0], row[1], rows.indexOf(row) });
			}
			return cursor;
		}

		/** The scan that turns a camera request's output file into a media store item. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Records which file was scanned for the tests to check; the answer is always the same
			// media item Uri.
			scanned = arg;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/99"));
			return out;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** Puts these pictures, oldest first, into the device's media store, in one album. */
	public static void media(String album, File... pictures) {
		if (MediaRows.device != RuntimeEnvironment.getApplication()) {
			MediaRows.rows.clear();
			MediaRows.device = RuntimeEnvironment.getApplication();
		}
		for (File picture : pictures) MediaRows.rows.add(new String[] { picture.getPath(), album });
		// The provider is registered again on every call under the media store authority.
		Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
	}

	private Jobs() {
	}

	/** A real image file: the left half one colour, the right half another. */
	public static File photo(String name, int width, int height, int left, int right) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(left);
		for (int y = 0; y < height; y++) {
			// Columns from width / 2 get the right colour: with width 400, x 200 to 399.
			for (int x = width / 2; x < width; x++) {
				bitmap.setPixel(x, y, right);
			}
		}
		File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		// The format follows the file name; quality 95 only affects JPEG, as PNG is lossless.
		bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		return file;
	}

	public static File photo(String name) throws Exception {
		return photo(name, 400, 300, Color.RED, Color.BLUE);
	}

	/** Runs the main looper and waits for background work until done() holds (10 s at most). */
	public static void settle(Callable<Boolean> done) throws Exception {
		// 500 rounds of 20 ms sleep make about 10 s, plus the time spent idling.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) return;
			Thread.sleep(20);
		}
		throw new AssertionError("the screen did not settle");
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same instant, and no meta keys are held.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	public static void tap(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		// performClick runs the listener at once; idle then runs anything it posted.
		view.performClick();
		idle();
	}

	/** Presses and lets go of the back key, as the device hands it to the screen. */
	public static void back(Activity activity) {
		// Both halves are sent, since a screen may act on key down or on key up.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/**
	 * Taps a pick button of the home screen and answers the picker with the file; returns the
	 * screen the home screen starts then.
	 */
	public static Intent pick(Activity home, int buttonId, int requestCode, File image) {
		return pick(home, buttonId, requestCode, Uri.fromFile(image));
	}

	public static Intent pick(Activity home, int buttonId, int requestCode, Uri image) {
		// A button without a click listener would ignore the tap, so R.id.right_page is tapped
		// first.
		if (!home.findViewById(buttonId).hasOnClickListeners()) {
			tap(home, R.id.right_page);
		}
		tap(home, buttonId);
		ShadowActivity shadow = shadowOf(home);
		ShadowActivity.IntentForResult asked = asked(home);
		assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
		assertEquals(requestCode, asked.requestCode);
		// Delivers RESULT_OK with the image Uri as data to the home screen's onActivityResult for
		// the request it made.
		shadow.receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(image));
		idle();
		return next(home);
	}

	/** The next screen started (the host keeps each start on both of the shadow's lists). */
	public static Intent next(Activity activity) {
		// Each start is recorded on both lists, so the for-result entry is popped too, which keeps
		// it from being returned by a later asked call.
		shadowOf(activity).getNextStartedActivityForResult();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The request a screen made for a result (taken off both of the shadow's lists). */
	public static ShadowActivity.IntentForResult asked(Activity activity) {
		// The matching plain entry is popped as well, for the same reason as in next.
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).getNextStartedActivity();
		return asked;
	}

	/** Starts the screen an intent names, as the system would. */
	public static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** The home screen, then the named screen after picking the file under requestCode. */
	public static Activity pickAndStart(int buttonId, int requestCode, File image) throws Exception {
		return start(pick(AppLauncher.launch(), buttonId, requestCode, image));
	}
}
