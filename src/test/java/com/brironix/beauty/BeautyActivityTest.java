/*
 * Robolectric tests drive the taller screen end to end. openTaller writes a 300x400 PNG, red above
 * blue, and registers it with the media store through Jobs. It then reaches BeautyActivity through
 * the launcher's taller button, and shown reads back the bitmap the image view holds. One test
 * moves the slider and checks the stretched shape and colours, then saves and follows the intent
 * to Results; the other checks that cancel and back both end the screen.
 */
package com.brironix.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.brironix.AppLauncher;
import com.brironix.Jobs;
import com.brironix.enjoyphoto.Results;
import com.brironix.enjoyphoto.Welcome;
import com.brironix.enjoyphotoquqaagdl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautyActivityTest {

	/** A photo with a red top half and a blue lower half. */
	static BeautyActivity openTaller() throws Exception {
		Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		// Rows 0 to 199 become red, so the colour seam sits at exactly half the height, which the
		// stretch test samples on either side.
		for (int y = 0; y < 200; y++) for (int x = 0; x < 300; x++) photo.setPixel(x, y, Color.RED);
		java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getExternalCacheDir(), "person.png");
		java.io.FileOutputStream out = new java.io.FileOutputStream(file);
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// picked from the media store, which answers no row for the id the URI's first column gives
		Jobs.media("Camera", file);
		final BeautyActivity taller = (BeautyActivity) Jobs.start(Jobs.pick(AppLauncher.launch(), R.id.taller_button, 1004,
				Uri.parse("content://media/external/images/media/1")));
		// Jobs.settle is given the condition that the image view holds a bitmap, so callers can
		// read shown() at once.
		Jobs.settle(() -> shown(taller) != null);
		return taller;
	}

	static Bitmap shown(BeautyActivity taller) {
		ImageView view = (ImageView) taller.findViewById(R.id.image_view);
		// Null means no drawable yet; any drawable that is set is cast to BitmapDrawable.
		return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void theSliderStretchesTheLowerHalfAndSaveOpensResults() throws Exception {
		final BeautyActivity taller = openTaller();
		Bitmap photo = shown(taller);
		((SeekBar) taller.findViewById(R.id.taller_seekbar)).setProgress(50);
		Bitmap stretched = shown(taller);
		int top = photo.getHeight() / 2, lower = photo.getHeight() - top;
		// Only the lower half grows, to 1.5 times at progress 50: a shown height of 400 gives top
		// 200, lower 200 and 200 + 300 = 500.
		assertEquals(top + lower * 3 / 2, stretched.getHeight());
		assertEquals(photo.getWidth(), stretched.getWidth());
		// the top half keeps its height, only the lower half is drawn taller
		assertEquals(255, Color.red(stretched.getPixel(10, top - 3)), 10);
		assertEquals(255, Color.blue(stretched.getPixel(10, top + 3)), 10);

		Jobs.tap(taller, R.id.ok_Button);
		Jobs.settle(() -> taller.isFinishing());
		Intent results = Jobs.next(taller);
		assertEquals(Results.class.getName(), results.getComponent().getClassName());
		String path = results.getStringExtra("IMAGE_DATA");
		assertTrue(path.contains("/EnjoyPhoto/IMG_") && path.endsWith(".png"));
		// The file named by IMAGE_DATA must decode to the stretched height, not the photo's.
		assertEquals(stretched.getHeight(), BitmapFactory.decodeFile(path).getHeight());
	}

	@Test
	public void cancelAndBackGoHome() throws Exception {
		BeautyActivity taller = openTaller();
		Jobs.tap(taller, R.id.cancel_Button);
		assertTrue(taller.isFinishing());
		assertEquals(Welcome.class.getName(), Jobs.next(taller).getComponent().getClassName());

		BeautyActivity again = openTaller();
		Jobs.back(again);
		assertTrue(again.isFinishing());
	}
}
