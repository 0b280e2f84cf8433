package com.brironix.enjoyphoto;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.brironix.AppLauncher;
import com.brironix.enjoyphotoquqaagdl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

	@Test
	public void startsToHomeScreenWithItsFeatureButtons() throws Exception {
		Activity activity = AppLauncher.launch();
		assertTrue(activity instanceof Welcome);
		assertFalse(activity.isFinishing());
		for (int id : new int[] { R.id.art_button, R.id.pip_button, R.id.collage_welcom_button, R.id.gallery_button, R.id.more_apps }) {
			View button = activity.findViewById(id);
			assertTrue(button.isShown());
			assertTrue(button.hasOnClickListeners());
		}
	}
}
