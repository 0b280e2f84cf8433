/*
 * Previews and applies a picture effect to the application's cached bitmap. A list of 21 names,
 * indexed by effect id, feeds the list adapter, and item clicks go to EffectItemClickListener.
 * When the applying flag is set, applySelectedEffect runs applyEffect for selectedEffect, stores
 * the result back as the cached bitmap and returns to Edit. applyEffect sends each id to a
 * ColorFilters helper, a convolution, a local pixel routine, a combined colour matrix, or
 * PhotoProcessing for ids without their own case. Cancelling asks for confirmation only while the
 * applying flag is set.
 */
package com.brironix.enjoyphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brironix.enjoyphotoquqaagdl.R;
import com.brironix.imagetasks.BitmapLoadTask;
import com.lightbox.android.photoprocessing.PhotoProcessing;

/**
 * Provides preview and implementation of various effects on the loaded image
 */

public class Effects extends Activity implements OnClickListener {

	/**
	 * Position in this array is the effect id that applyEffect and buildColorFilter understand.
	 */
	String[] effectNames = new String[21];
	private CollageSetup processing;
	ColorFilters photoEffects;
	/**
	 * applySelectedEffect acts only while this is true, and confirmCancel asks before leaving
	 * while it is true.
	 */
	boolean applying = false;
	/**
	 * -1 means nothing is chosen, which applySelectedEffect rejects.
	 */
	int selectedEffect = -1;
	ProgressDialog progressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.effect);
		try
		{
			ImageView imageView = (ImageView) findViewById(R.id.image_view);

			final TheLikepics appState = ((TheLikepics) getApplication());
			appState.setCurrentActivity(this);

			(new BitmapLoadTask(imageView, appState)).execute();
			
			ImageButton btnApply = (ImageButton)findViewById(R.id.apply_button);
			btnApply.setOnClickListener(this);
			ImageButton btnCancel = (ImageButton)findViewById(R.id.cancel_button);
			btnCancel.setOnClickListener(this);
			
			TextView lblCaption = (TextView)findViewById(R.id.effectName);
			lblCaption.setText(getString(R.string.effect_tool) + ": " + getString(R.string.filter_original));
			
			photoEffects = new ColorFilters();
			loadEffectNames();
			
			processing = new CollageSetup();
			processing.collectMemory();
			
			DisplayMetrics oMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(oMetrics);
			ListView mListView = (ListView) findViewById(R.id.list1);
			mListView.setCacheColorHint(0);
			mListView.setDrawSelectorOnTop(true);
	
			EffectListAdapter mAdapter = new EffectListAdapter(this, oMetrics.density, effectNames);
			mListView.setAdapter(mAdapter);
			
			// The item listener receives the preview, the app state and the caption, and the
			// image's touch listener receives the list.
			mListView.setOnItemClickListener(new EffectItemClickListener(this, imageView, appState, lblCaption));
	        imageView.setOnTouchListener(new ToggleListTouchListener(this, mListView));
			
		}catch (Exception e)
		{
			// Any failure during setup shows a toast and goes back to Edit.
			Toast.makeText(this, "" + getString(R.string.exception_occurred), Toast.LENGTH_SHORT).show();
			returnToEdit();
		}

	}

	final void returnToEdit() {
		Intent intent = new Intent(Effects.this, Edit.class);
		intent.putExtra("", "SHOW");
		startActivity(intent);
		finish();
		System.gc();
	}
	
	private void cancelApply()
	{
		// Clears the flag before leaving, so later cancel or back presses do not prompt.
		applying = false;
		returnToEdit();
	}
	
	/**
	 * Copies all pixels row by row with stride w, so pixel (x, y) sits at y*w+x in an array of w*h
	 * ints.
	 */
	private int[] getPixelArray(Bitmap bmp) {
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		int[] pixels = new int[w * h];
		bmp.getPixels(pixels, 0, w, 0, 0, w, h);
		return pixels;
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		ImageView image_view = (ImageView) findViewById(R.id.image_view);
		if (image_view ==null) ;
		else
		{
			image_view.setImageDrawable(null);
		}
		
		if (effectNames!=null) effectNames = null;
		if (photoEffects !=null) photoEffects = null;
		
		if (processing != null) processing.collectMemory();
		processing = null;
		
	}
	
	@SuppressLint("InflateParams")
	private void confirmCancel()
	{
		
		// With nothing pending, leaves at once; otherwise it shows the shared yes/no dialog.
		if (!applying) returnToEdit();
		else
		{
			final Dialog oDialog = new Dialog(this);
			oDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View mView = mInflater.inflate(R.layout.alertdialog, null, false);
				
			oDialog.setCanceledOnTouchOutside(false);
			oDialog.setContentView(mView);
			oDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

			Button btnYes = (Button) oDialog.findViewById(R.id.btnYes);
			btnYes.setOnClickListener(new EffectsDialogNegativeListener(this, oDialog));
			Button btnNo = (Button) oDialog.findViewById(R.id.btnNo);
			btnNo.setOnClickListener(new EffectsDialogPositiveListener(this, oDialog));
			oDialog.show();
		}
		
	}
	final void applySelectedEffect() {

		// The range check keeps the id within effectNames, that is 0 to 20. On success the cached
		// bitmap is replaced by the result and cancelApply returns to Edit; a missing bitmap
		// leaves the screen as it is.
		if (applying && selectedEffect>=0 && selectedEffect<= effectNames.length-1)
		{
			final TheLikepics appState = ((TheLikepics) getApplication());
			Bitmap bitmap = appState.getCachedBitmap();
	
			if (bitmap != null) {
				System.gc();		
				bitmap = applyEffect(bitmap,  selectedEffect);				
				appState.setCachedBitmap(bitmap);
				cancelApply();
			}
		}
		
	}
	/**
	 * The kernel, factor and offset go unchanged to ConvolutionFilter.
	 */
	private Bitmap applyMatrixEffect(final Bitmap bitmap, float[] kernelMatrix, float factor, int offset) {
		return (new ConvolutionFilter()).applyConvolution(bitmap, kernelMatrix, factor, offset);
	}	  
	
	private Bitmap applyPencilEffect(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		ImageEditor imageEditor = new ImageEditor(bitmap, width, height);
		bitmap = imageEditor.render(4);
		return bitmap;
	}
	
	/**
	 * Ids 0–3, 5, 6, 9, 10, 12 and 14 have their own routine. Ids 4, 7, 8, 11, 13 and 20 use a
	 * colour matrix from buildColorFilter. Ids 15 to 19, and any id outside 0–20, fall to
	 * PhotoProcessing.
	 */
	final Bitmap applyEffect(Bitmap bitmap, int effectId) {
		
		Bitmap mBitmap = null;
		switch (effectId) {
			case 0:
				mBitmap = photoEffects.mirrorHalf(bitmap, 1.0f, false);
				break;
			case 1:
				mBitmap = applyPencilEffect(bitmap);
				break;
			case 2:
				mBitmap = applyMatrixEffect(bitmap, photoEffects.strongSharpenKernel, 1.0f, 50);
				break;
			case 3:
				// Lightens first, then frames the lightened copy.
				mBitmap = photoEffects.addBorder(photoEffects.applyColorMatrix(bitmap, photoEffects.lightenMatrix()), 30);
				break;
			case 5:
				mBitmap = photoEffects.mirrorHalf(bitmap, 1.0f, true);
				break;					
			case 6:
				// The shadow offsets are a seventh of each side, so a 700x350 image gets 100 and
				// 50.
				mBitmap = photoEffects.addShadow(bitmap, bitmap.getWidth() / 7, bitmap.getHeight() / 7);
				break;			
			case 9:
				mBitmap = applyMatrixEffect(bitmap, photoEffects.sharpenKernel, 4.0f, 20);				
				break;
			case 10:
				mBitmap = applyPosterize(bitmap, 128);				
				break;
			case 12:
				// The corner width scales with the image, so an image 800 pixels wide gives 40.
				mBitmap = photoEffects.roundCorners(bitmap, 50.0f, bitmap.getWidth() / 20, 0xebebe1e1);
				break;
			case 14:
				mBitmap = applyFisheye(bitmap);
				break;
			case 4:
			case 7:
			case 8:
			case 11:
			case 13:
			case 20:
				mBitmap = photoEffects.applyColorFilter(bitmap, buildColorFilter(effectId));
				break;
			default:
				mBitmap = (new PhotoProcessing()).a(bitmap, effectId);
		}
		return mBitmap;
		
	}
	
	private ColorMatrixColorFilter buildColorFilter(int effectId)
	{
		// Only the six ids that applyEffect routes here have a case; any other id yields null.
		ColorMatrixColorFilter mFilter = null;
		ColorMatrix combinedMatrix = new ColorMatrix();
		
		switch (effectId)
		{
			case 4:
				mFilter = new ColorMatrixColorFilter(photoEffects.vintageMatrix());
				break;
			case 7:
				// postConcat applies each added matrix after the earlier ones, so this filter is
				// vintage followed by saturation, and case 20 is cross-process followed by
				// vintage.
				combinedMatrix.postConcat(photoEffects.vintageMatrix());
				combinedMatrix.postConcat(photoEffects.saturateMatrix());		
				mFilter = new ColorMatrixColorFilter(combinedMatrix);
				break;
			case 8:
				mFilter = new ColorMatrixColorFilter(photoEffects.desaturateMatrix());
				break;
			case 11:
				mFilter = new ColorMatrixColorFilter(photoEffects.blendMatrix());
				break;
			case 13:
				mFilter = new ColorMatrixColorFilter(photoEffects.crossProcessMatrix());
				break;
			case (20):
				combinedMatrix.postConcat(photoEffects.crossProcessMatrix());
				combinedMatrix.postConcat(photoEffects.vintageMatrix());
				mFilter = new ColorMatrixColorFilter(combinedMatrix);
				break;
		}
		return mFilter;
	}

	/**
	 * Moves each colour channel to the top of its band of width k and keeps alpha. With k=128, 200
	 * gives 200+64=264, 264%128=8 and 264-8-1=255. 100 gives 164-36-1=127, and 10 gives
	 * 74-74-1=-1, clamped to 0. Each channel therefore ends as 0, 127 or 255.
	 */
	private Bitmap applyPosterize(Bitmap bmp, int k) {
		int h = bmp.getHeight();
		int w = bmp.getWidth();
		Bitmap dest = Bitmap.createBitmap(w, h, bmp.getConfig());
		int a, r, g, b, A, R, G, B;
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				int pixel = bmp.getPixel(x, y);
				a = Color.alpha(pixel);
				r = Color.red(pixel);
				g = Color.green(pixel);
				b = Color.blue(pixel);
				R = r + k / 2 - (r + k / 2) % k - 1;
				if (R < 0)
					R = 0;
				G = g + k / 2 - (g + k / 2) % k - 1;
				if (G < 0)
					G = 0;
				B = b + k / 2 - (b + k / 2) % k - 1;
				if (B < 0)
					B = 0;
				A = a;
				dest.setPixel(x, y, Color.argb(A, R, G, B));
			}
		}
		
		return dest;
	}
	
	private Bitmap applyFisheye(Bitmap src) {
		int width = src.getWidth();
		int height = src.getHeight();
		
		// Whatever the source config, the warped array of the same size becomes a new ARGB_8888
		// bitmap.
		Bitmap bitmap = Bitmap.createBitmap(warpFisheye(getPixelArray(src), width, height), width, height, Config.ARGB_8888);

		return bitmap;
	}

	// Pulls each pixel inside the unit circle from a fisheye-distorted source position
	private int[] warpFisheye(int[] pixels, double width, double height) {
		int[] buffer = new int[(int) (width * height)];
		// Starts from a copy, so pixels outside the circle, or whose source falls outside the
		// array, keep their value.
		int[] result = pixels.clone();
		for (int y = 0; y < height; y++) {
			// Maps the row to -1..1, and the column below is mapped the same way. The circle
			// therefore touches all four edges and becomes an ellipse on a non-square image.
			double ny = y * 2 / height - 1.0;
			double ny2 = ny * ny;
			for (int x = 0; x < width; x++) {
				double nx = x * 2 / width - 1.0;
				double radius = Math.sqrt(nx * nx + ny2);
				if (0.0 <= radius && radius <= 1.0) {
					// Samples from a smaller radius, which enlarges the centre. Radius 0.6 gives
					// (0.6 + 1 - 0.8)/2 = 0.4, while radius 1 maps to 1, so the rim stays in
					// place.
					double newRadius = (radius + (1.0 - Math.sqrt(1.0 - radius * radius))) / 2.0;
					if (newRadius <= 1.0) {
						double theta = Math.atan2(ny, nx);
						double srcX = Math.cos(theta) * newRadius;
						// Converts the polar source back to a row and column, then to a row-major
						// index. At newRadius 1 the row can reach height, and the bounds check
						// below skips that case.
						int srcIndex = (int) ((int) ((Math.sin(theta) * newRadius + 1.0) * height / 2.0) * width
								+ (int) ((1.0 + srcX) * width / 2.0));
						if (srcIndex < width * height && srcIndex >= 0) {
							result[(int) (y * width + x)] = pixels[srcIndex];
						}
					}
				}
			}
		}
		return result;
	}
	
	private void loadEffectNames() {
		effectNames[0] = getString(R.string.effect_twin);
		effectNames[1] = getString(R.string.effect_pencil);
		effectNames[2] = getString(R.string.effect_engrave);
		effectNames[3] = getString(R.string.effect_border);
		effectNames[4] = getString(R.string.filter_autumn);
		effectNames[5] = getString(R.string.effect_reflection);
		effectNames[6] = getString(R.string.effect_shadow);
		effectNames[7] = getString(R.string.filter_sunset);	
		effectNames[8] = getString(R.string.filter_ghost);	
		effectNames[9] = getString(R.string.effect_sharpen);
		effectNames[10] = getString(R.string.effect_oilpaint);	
		effectNames[11] = getString(R.string.filter_thepast);	
		effectNames[12] = getString(R.string.effect_oval);
		effectNames[13] = getString(R.string.filter_polaroid);	
		effectNames[14] = getString(R.string.effect_fisheye);
		effectNames[15] = getString(R.string.filter_cooler);
		effectNames[16] = getString(R.string.filter_retro);
		effectNames[17] = getString(R.string.filter_vintage);
		effectNames[18] = getString(R.string.filter_summer);
		effectNames[19] = getString(R.string.filter_brilliant);
		effectNames[20] = getString(R.string.filter_sunrise);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.apply_button:
				applySelectedEffect();
				break;
				
			case R.id.cancel_button:
				confirmCancel();
				break;			
		}
		
	}
	    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmCancel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

  
}
