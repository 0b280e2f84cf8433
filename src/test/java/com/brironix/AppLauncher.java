/*
 * Finds the launcher activity through the package manager instead of naming it, builds it through
 * the full Robolectric lifecycle, drains the main looper and renders the decor view into a PNG.
 * launch also serves other tests as the app's entry point, through Jobs.pickAndStart.
 */
package com.brironix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.brironix.enjoyphoto.AppConfig;

import effectserver.EffectServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of starting the app, as a launcher does: the manifest's MAIN/LAUNCHER activity
 * is started (its Application first), left to settle, and a picture of its screen is saved to
 * target/screens/welcome.png. Run: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	/** Starts the launcher activity and lets its looper settle. */
	public static Activity launch() throws Exception {
		// Reports external storage as mounted, so app code that checks the storage state finds it
		// usable.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a fresh process: no list selection is carried over from an earlier run in this JVM
		AppConfig.selectedId = -1;
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first matching activity is taken; with none, get(0) throws.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		// setup drives create, start, postCreate, resume and visible, so the window is laid out.
		Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
		// Runs the work the activity posted while starting.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Draws the activity's window into a PNG file. */
	public static void saveScreen(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The size comes from the laid-out decor view; a width or height of 0 makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		// Creates target/screens when it does not exist yet.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void start() throws Exception {
		// the art screen's effect server, which this machine stands in for (stubs/effectserver)
		EffectServer.start();
		// The server is started before launching, so the app finds it running from the start.
		saveScreen(launch(), new File("target/screens/welcome.png"));
	}
}
