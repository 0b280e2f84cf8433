/*
 * Loads the photo whose Uri the application object holds on a background task, then shows it.
 * Every seek bar move rebuilds the preview from the untouched original in photo, so stretches
 * never stack on each other. OK saves the current preview on a second background task and opens
 * Results with the path it returns. Cancel and Back both return to Welcome. The one progress
 * dialog serves both loading and saving, and it cannot be cancelled, so the user waits for each
 * task to end.
 */
package com.brironix.beauty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.brironix.enjoyphoto.Brush;
import com.brironix.enjoyphoto.CollageSetup;
import com.brironix.enjoyphoto.Results;
import com.brironix.enjoyphoto.TheLikepics;
import com.brironix.enjoyphoto.Welcome;
import com.brironix.enjoyphotoquqaagdl.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * "Taller": the slider stretches the lower half of the picked photo vertically, by up to half its
 * height, so the person in it looks taller. Save writes the stretched photo and opens Results.
 */
public class BeautyActivity extends Activity implements SeekBar.OnSeekBarChangeListener {

	/**
	 * The loaded original, never changed. It stays null until loading finishes, and seek bar moves
	 * made before then are ignored.
	 */
	private Bitmap photo;
	/**
	 * The bitmap that OK saves. It starts as the same object as photo, so saving without moving
	 * the slider writes the photo unstretched.
	 */
	private Bitmap preview;
	private ImageView imageView;
	private ProgressDialog progressDialog;

	/** The top half as it is, the lower half drawn percent per cent taller. */
	static Bitmap stretchLowerHalf(Bitmap src, int percent) {
		int width = src.getWidth();
		int top = src.getHeight() / 2;
		int lower = src.getHeight() - top;
		// Integer division puts an odd extra row in the lower half. A 401-row source gives top 200
		// and lower 201. At 50 per cent a 400-row source becomes 200 + 200 * 150 / 100 = 500 rows,
		// and percent 0 keeps the original height.
		Bitmap result = Bitmap.createBitmap(width, top + lower * (100 + percent) / 100, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Brush paint = new Brush();
		canvas.drawBitmap(src, new Rect(0, 0, width, top), new Rect(0, 0, width, top), paint);
		// The top copy is one to one, while this draw scales the lower rows into the taller
		// destination rectangle, which does the stretching.
		canvas.drawBitmap(src, new Rect(0, top, width, src.getHeight()), new Rect(0, top, width, result.getHeight()), paint);
		return result;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (photo != null) {
			// The progress value is used directly as the percent, so the seek bar's range sets the
			// stretch range.
			preview = stretchLowerHalf(photo, progress);
			imageView.setImageBitmap(preview);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	private void goToWelcome() {
		Intent intent = new Intent(this, Welcome.class);
		// CLEAR_TOP finishes any activities above an existing Welcome instead of stacking a new
		// one, and finish() also closes this screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@SuppressLint("StaticFieldLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beauty);
		imageView = (ImageView) findViewById(R.id.image_view);
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		((SeekBar) findViewById(R.id.taller_seekbar)).setOnSeekBarChangeListener(this);
		findViewById(R.id.cancel_Button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToWelcome();
			}
		});
		findViewById(R.id.ok_Button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before loading completes, preview is null and OK does nothing.
				if (preview != null) save(preview);
			}
		});

		final TheLikepics app = (TheLikepics) getApplication();
		// The Uri is read on the UI thread and captured as final for use inside the background
		// task.
		final Uri uri = app.getImageUri();
		progressDialog.setMessage(getString(R.string.downloading));
		progressDialog.show();
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... unused) {
				CollageSetup helper = new CollageSetup(BeautyActivity.this);
				String path = helper.getImagePathFromUri(uri);
				// The real-path lookup is tried only when the first lookup gives null or an empty
				// string.
				if (path == null || path.equals("")) path = helper.getRealPathFromUri(uri);
				return helper.loadScaledBitmap(BeautyActivity.this, uri, path, app.getEnabled());
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				progressDialog.dismiss();
				// A failed load never leaves this screen open without a photo; the user gets a
				// message and goes back to Welcome.
				if (result == null) {
					Toast.makeText(BeautyActivity.this, getString(R.string.could_not_load), Toast.LENGTH_SHORT).show();
					goToWelcome();
					return;
				}
				photo = result;
				preview = result;
				imageView.setImageBitmap(result);
			}
		}.execute();
	}

	@SuppressLint({ "StaticFieldLeak", "SimpleDateFormat" })
	private void save(final Bitmap bitmap) {
		progressDialog.setMessage(getString(R.string.saving));
		progressDialog.show();
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... unused) {
				// The file name is built from the current time to the second, for example IMG_
				// followed by yyyyMMdd_HHmmss.
				return new CollageSetup(BeautyActivity.this).saveBitmapToGallery(bitmap,
						"IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()),
						getContentResolver(), "EnjoyPhoto");
			}

			@Override
			protected void onPostExecute(String path) {
				progressDialog.dismiss();
				Intent intent = new Intent(BeautyActivity.this, Results.class);
				// Results reads the saved path under IMAGE_DATA. finish() keeps Back in Results
				// from returning to this editor.
				intent.putExtra("IMAGE_DATA", path);
				startActivity(intent);
				finish();
			}
		}.execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like Cancel, and returning true consumes the key so the default finish does
		// not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goToWelcome();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
