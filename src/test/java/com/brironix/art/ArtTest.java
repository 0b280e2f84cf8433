/*
 * Drives the Art screen against the local effect server: each test makes the server forget its
 * photos and sets the device id the app sends as its key. openArt picks a 400x300 red-left,
 * blue-right photo through the art button and waits until the view holds its original bitmap.
 * effect taps a thumbnail and waits until a toast appears or the pixel at (10,10) changes, and
 * centre samples a point in the photo's red left half.
 */
package com.brironix.art;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.AdapterView;

import com.brironix.Jobs;
import com.brironix.enjoyphoto.AppConfig;
import com.brironix.enjoyphotoquqaagdl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import effectserver.EffectServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArtTest {

	EffectServer server;

	@Before
	public void startServer() throws Exception {
		server = EffectServer.start();
		// Starts each test with no photos held by the server, so the first effect always uploads.
		server.forget();
		// The id the server takes as the device's key; withoutAKeyTheServerRefuses clears it.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
	}

	static Art openArt() throws Exception {
		final Art art = (Art) Jobs.pickAndStart(R.id.art_button, 1007, Jobs.photo("art.jpg"));
		// Waits both for the processed view to exist and for its original bitmap to be set.
		Jobs.settle(() -> art.frameLayout.findViewById(art.processedViewId) != null
				&& ((WatermarkView) art.frameLayout.findViewById(art.processedViewId)).getOriBitmap() != null);
		return art;
	}

	static WatermarkView view(Art art) {
		return (WatermarkView) art.frameLayout.findViewById(art.processedViewId);
	}

	/** Taps thumbnail i and waits for the screen to show a result or a message. */
	static void effect(final Art art, int i) throws Exception {
		ShadowToast.reset();
		// Sampled before the tap; settle ends when this pixel changes or any toast shows.
		final int before = view(art).getFinalBitmap().getPixel(10, 10);
		AdapterView<?> strip = (AdapterView<?>) art.findViewById(R.id.art_listview);
		strip.performItemClick(strip.getAdapter().getView(i, null, strip), i, i);
		Jobs.settle(() -> ShadowToast.getLatestToast() != null || view(art).getFinalBitmap().getPixel(10, 10) != before);
	}

	static int centre(Art art) {
		Bitmap shown = view(art).getFinalBitmap();
		// A quarter across and half down lies in the left half whatever the bitmap's size: (100,
		// 150) for 400x300, which is red in the photo.
		return shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2);
	}

	@Test
	public void artShowsThePhotoAndTheEffectThumbnails() throws Exception {
		Art art = openArt();
		assertEquals(4, ((AdapterView<?>) art.findViewById(R.id.art_listview)).getAdapter().getCount());
		// Before any effect the sample is red, 255 within 10.
		assertEquals(255, Color.red(centre(art)), 10);
	}

	@Test
	public void effectsComeFromTheServerThenFromTheLocalStore() throws Exception {
		Art art = openArt();
		effect(art, 0);
		int grey = centre(art);
		// A grey result has red and green equal within 3.
		assertEquals(Color.red(grey), Color.green(grey), 3);
		assertTrue(art.hasUnsavedChanges);
		Jobs.back(art);
		assertFalse(art.isFinishing());

		// the second effect reuses the uploaded photo (isProcessed=1)
		effect(art, 2);
		int negative = centre(art);
		// The negative of red (255, 0, 0) is about (0, 255, 255): red low, green and blue high.
		assertTrue(Color.green(negative) > 200 && Color.blue(negative) > 200 && Color.red(negative) < 60);

		// the server forgets the photo: a fetched effect still shows from the local store,
		// a new one is answered 404 and the next tap uploads again
		server.forget();
		effect(art, 0);
		// The grey shown again matches the first result exactly and brings no toast.
		assertEquals(grey, centre(art));
		assertEquals(null, ShadowToast.getLatestToast());
		effect(art, 1);
		assertEquals(art.getString(R.string.error_not_found_text), ShadowToast.getTextOfLatestToast());
		// A failed effect leaves no unsaved change on record.
		assertFalse(art.hasUnsavedChanges);
		// Clears the list selection so tapping thumbnail 1 again starts a new request instead of
		// matching the current one.
		AppConfig.selectedId = -1;
		effect(art, 1);
		int sepia = centre(art);
		// Sepia shows as red above blue by more than 30.
		assertTrue(Color.red(sepia) > Color.blue(sepia) + 30);
	}

	@Test
	public void withoutAKeyTheServerRefuses() throws Exception {
		// With a null device id the server answers with its not-authorized message.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, null);
		Art art = openArt();
		effect(art, 0);
		assertEquals(art.getString(R.string.error_not_authorized_text), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutNetworkTheInfoDialogShows() throws Exception {
		Art art = openArt();
		ConnectivityManager network = (ConnectivityManager) art.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without an active network the tap opens the info dialog at once, with no wait.
		shadowOf(network).setActiveNetworkInfo(null);
		AdapterView<?> strip = (AdapterView<?>) art.findViewById(R.id.art_listview);
		strip.performItemClick(strip.getAdapter().getView(0, null, strip), 0, 0);
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info.isShowing());
		assertNotNull(info.findViewById(R.id.btnYes));
	}
}
