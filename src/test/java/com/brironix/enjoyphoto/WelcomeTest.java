/*
 * Tests the home screen Welcome as AppLauncher starts it: its feature buttons, the two-page pager,
 * recent photos, the gallery, feature and camera picks, the more dialog and the exit prompt. Each
 * pick goes through Jobs.pick with the feature's button and request code, and the intent it yields
 * names the screen to start. The chosen image reaches that screen through the application's image
 * uri. The camera test saves and restores the activity before the result arrives, and the exit
 * test relies on a shared preference that a later launch reads.
 */
package com.brironix.enjoyphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brironix.AppLauncher;
import com.brironix.Jobs;
import com.brironix.art.Art;
import com.brironix.beauty.BeautyActivity;
import com.brironix.enjoyphotoquqaagdl.R;
import com.brironix.magazine.Magazine;
import com.brironix.postcard.PostcardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeTest {

	@Test
	public void startsToHomeScreenWithItsFeatureButtons() throws Exception {
		Activity activity = AppLauncher.launch();
		assertTrue(activity instanceof Welcome);
		assertFalse(activity.isFinishing());
		// Each of these first-page buttons must be shown and have a click listener.
		for (int id : new int[] { R.id.art_button, R.id.pip_button, R.id.collage_welcom_button, R.id.gallery_button, R.id.more_apps }) {
			View button = activity.findViewById(id);
			assertTrue(button.isShown());
			assertTrue(button.hasOnClickListeners());
		}
	}

	@Test
	public void pageButtonsSwitchThePagerAndSwapEachOther() throws Exception {
		Activity home = AppLauncher.launch();
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
		// The magazine button on the second page has no listener until the pager reaches that
		// page.
		assertFalse(home.findViewById(R.id.magazine_button).hasOnClickListeners());
		Jobs.tap(home, R.id.right_page);
		assertEquals(1, pager.getCurrentItem());
		// On the last page the right arrow hides and the left arrow shows, and the left arrow
		// swaps them back.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.right_page).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.left_page).getVisibility());
		assertTrue(home.findViewById(R.id.magazine_button).hasOnClickListeners());
		Jobs.tap(home, R.id.left_page);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(View.VISIBLE, home.findViewById(R.id.right_page).getVisibility());
	}

	@Test
	public void recentPhotosShowAndOpenTheEditor() throws Exception {
		File newest = Jobs.photo("newest.jpg");
		// Three photos are registered in the Camera bucket, and the first recent slot must hold
		// the newest.
		Jobs.media("Camera", Jobs.photo("old.jpg"), Jobs.photo("middle.jpg"), newest);
		final Activity home = AppLauncher.launch();
		final ImageButton first = (ImageButton) home.findViewById(R.id.imgBtn1);
		final ImageButton second = (ImageButton) home.findViewById(R.id.imgBtn2);
		Jobs.settle(() -> first.getVisibility() == View.VISIBLE && second.getVisibility() == View.VISIBLE);
		assertNotNull(first.getDrawable());
		first.performClick();
		Intent editor = Jobs.next(home);
		assertEquals(Edit.class.getName(), editor.getComponent().getClassName());
		// The editor is started in DECODE mode on the newest photo's path, and home finishes.
		assertEquals("DECODE", editor.getStringExtra(""));
		assertEquals(newest.getPath(), ((TheLikepics) home.getApplication()).getImageUri().getPath());
		assertTrue(home.isFinishing());
	}

	@Test
	public void galleryPickOpensTheEditorOnThePhoto() throws Exception {
		File photo = Jobs.photo("picked.jpg");
		Activity home = AppLauncher.launch();
		Intent next = Jobs.pick(home, R.id.gallery_button, 1001, photo);
		assertEquals(Edit.class.getName(), next.getComponent().getClassName());
		final ImageView view = (ImageView) Jobs.start(next).findViewById(R.id.image_view);
		Jobs.settle(() -> view.getDrawable() != null);
		// The editor shows the picked photo at its width of 400.
		assertEquals(400, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

		// a cancelled pick starts nothing
		Jobs.tap(home, R.id.gallery_button);
		ShadowActivity.IntentForResult asked = Jobs.asked(home);
		// A cancelled gallery result starts no screen.
		shadowOf(home).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
		assertNull(Jobs.next(home));
	}

	@Test
	public void eachFeaturePickStartsItsScreen() throws Exception {
		File photo = Jobs.photo("feature.jpg");
		Activity home = AppLauncher.launch();
		// Each row holds a button, its request code and the screen the pick must start.
		Object[][] features = { { R.id.pip_button, 1003, Main.class }, { R.id.art_button, 1007, Art.class },
				{ R.id.taller_button, 1004, BeautyActivity.class }, { R.id.postcard_button, 1005, PostcardActivity.class },
				{ R.id.magazine_button, 1006, Magazine.class } };
		for (Object[] feature : features) {
			Intent next = Jobs.pick(home, (Integer) feature[0], (Integer) feature[1], photo);
			assertEquals(((Class<?>) feature[2]).getName(), next.getComponent().getClassName());
		}
		// The pager is sent back to its first page, where the collage button is, before tapping
		// it.
		Jobs.tap(home, R.id.left_page);
		Jobs.tap(home, R.id.collage_welcom_button);
		assertEquals(StartCollage.class.getName(), Jobs.next(home).getComponent().getClassName());
	}

	@Test
	public void cameraFileSurvivesRecreationAndOpensTheEditor() throws Exception {
		// An empty Camera bucket is registered for the capture test.
		Jobs.media("Camera");
		ActivityController<Welcome> first = Robolectric.buildActivity(Welcome.class).setup();
		// The camera button sits on the second page.
		Jobs.tap(first.get(), R.id.right_page);
		Jobs.tap(first.get(), R.id.camera_button);
		ShadowActivity.IntentForResult asked = Jobs.asked(first.get());
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
		// The capture request uses code 1002 and names an output uri.
		assertEquals(1002, asked.requestCode);
		assertNotNull(asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// The output path that the screen chose is read back and filled with a real photo.
		File output = new File(Jobs.MediaRows.scanned);
		assertTrue(output.getPath().contains("/EnjoyPhoto/IMG_"));
		assertTrue(Jobs.photo("taken.jpg").renameTo(output));

		Bundle state = new Bundle();
		// The first instance is saved and destroyed before the result arrives, so the second must
		// recover the output path from the saved bundle.
		first.saveInstanceState(state).pause().stop().destroy();
		Welcome second = Robolectric.buildActivity(Welcome.class).setup(state).get();
		shadowOf(second).receiveResult(asked.intent, Activity.RESULT_OK, null);
		Intent editor = Jobs.next(second);
		assertEquals(Edit.class.getName(), editor.getComponent().getClassName());
		TheLikepics app = (TheLikepics) second.getApplication();
		// The application gets the captured file's uri, and its enabled flag is set.
		assertEquals(Uri.fromFile(output), app.getImageUri());
		assertTrue(app.getEnabled());
	}

	@Test
	public void moreDialogRatesSharesAndShowsPolicyAndVersion() throws Exception {
		Activity home = AppLauncher.launch();
		Jobs.tap(home, R.id.more_apps);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Version 1.0", ((TextView) dialog.findViewById(R.id.versionText)).getText().toString());
		dialog.findViewById(R.id.rateTextContainer).performClick();
		// Rate opens the market details uri for this package, and share sends text ending in the
		// same details query.
		assertEquals("market://details?id=" + home.getPackageName(), Jobs.next(home).getData().toString());
		dialog.findViewById(R.id.shareTextContainer).performClick();
		Intent share = Jobs.next(home);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + home.getPackageName()));
		dialog.findViewById(R.id.policyTextContainer).performClick();
		assertEquals(Intent.ACTION_VIEW, Jobs.next(home).getAction());
		dialog.findViewById(R.id.backButton).performClick();
		// The back button closes the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backAsksUntilSkipIsStoredThenLeavesAtOnce() throws Exception {
		Activity home = AppLauncher.launch();
		Jobs.back(home);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Without a stored choice, back shows the exit dialog instead of leaving.
		assertTrue(dialog.isShowing());
		assertFalse(home.isFinishing());
		((CheckBox) dialog.findViewById(R.id.skip)).setChecked(true);
		// Exit with skip checked finishes and stores the string true under skipMessage.
		dialog.findViewById(R.id.btnExit).performClick();
		assertTrue(home.isFinishing());
		assertEquals("true", home.getSharedPreferences("dhqsolutionsenjoyphoto", 0).getString("skipMessage", ""));

		Activity again = AppLauncher.launch();
		Jobs.back(again);
		// With that stored, back on a new launch finishes at once.
		assertTrue(again.isFinishing());
	}
}
