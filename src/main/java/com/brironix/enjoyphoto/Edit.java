package com.brironix.enjoyphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.brironix.enjoyphotoquqaagdl.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

public class Edit extends Activity implements OnClickListener, OnSeekBarChangeListener{
	/**
	 * Brightness progress is clamped to this range in onProgressChanged. Contrast and saturation
	 * bars start at defaultSeekValue and subtract it.
	 */
	private final int minBrightness = 50;
	private final int maxBrightness = 150;
	private final int neutralFilterValue = 100;
	private final int defaultSeekValue = 125;
	int previousPanelId = 0;
	int currentPanelId = 0;

	// flag to know when an image is waiting to show with some effect on it. true when pending
		boolean filterPending = false;
	
	int pickRequestCode = 10315;
	int seekValue;
	float scaleFactor = 0.0f;
	String imagePath;
	TheLikepics app;
	Uri imageUri;
	int counter = 0;
	ProgressDialog progressDialog;
	// For showing interstitial ad
		private com.google.android.gms.ads.InterstitialAd interstitialAd = null;
		// Filter type and value applied when a filter is pending.
				SizeInfo filterState = new SizeInfo();
				EditHelper layoutHelper = new EditHelper();

	/**
	 * Exits this activity and start the welcome activity
	 */
	final void returnToWelcome()
	{
		Intent intent = new Intent(Edit.this, Welcome.class);
		// Clears any activities above an existing Welcome in this task. finish also closes this
		// one when Welcome is started fresh.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);			
		finish();
	}
	/**
	 * Applies a color matrix and return the result bitmap
	 * @param colorMatrixSource the source bitmap
	 * @param filterMatrix filter that generates appropiate color
	 * @return filtered bitmap
	 */
	Bitmap applyColorMatrix(Bitmap colorMatrixSource, ColorMatrix filterMatrix)
	{
        // Get a paint that draws through the color filter.
		Brush paint = new Brush();
         // The source is only read; the result is a new ARGB_8888 bitmap of the same size. Each
         // call therefore needs width x height x 4 bytes, about 48 MB for 4000x3000.
         paint.setColorFilter(new ColorMatrixColorFilter(filterMatrix));
         // Explicitly recover some memory now.
         System.gc();
         // Create an empty bitmap of the same size.
      	Bitmap bwbmp  = Bitmap.createBitmap(colorMatrixSource.getWidth(), colorMatrixSource.getHeight(), Config.ARGB_8888);
      	// Attach the empty bitmap to canvas.
      	Canvas canvas = new Canvas(bwbmp);
         // Draw the source bitmap through the filter.
      	canvas.drawBitmap(colorMatrixSource, 0.0f, 0.0f, paint);
      	// Return filtered bitmap.
      	return bwbmp;
	}
	/**
	 * Sets this bitmap on provided View.
	 * @param v View to be updated
	 * @param in Bitmap to apply.
	 */
	void setBitmapOnView(ImageView v, Bitmap in)
	{
		if( v != null )
		{
			// Drawing is suppressed while the bitmap is swapped, then re-enabled, and a redraw is
			// queued. A null view is skipped.
			v.setWillNotDraw(true);
			v.setImageBitmap(in);
			v.setWillNotDraw(false);
			v.postInvalidate();
		}
	}
	/**
	 * Decodes the picture from the image uri or shows the cached bitmap.
	 * @param path "DECODE" to load from the image uri, "SHOW" to show the cached bitmap.
	 */
	private void loadPicture(String path)
	{
		System.gc();
		ImageView v = (ImageView) findViewById(R.id.image_view);
		// path selects the mode. "DECODE" resolves a file path and loads the image in the
		// background, "SHOW" only displays the cached bitmap, and any other value does nothing. A
		// null path throws here; from onCreate that is caught and leads back to the welcome
		// screen.
		if(path.equals("DECODE"))
		{
			// When enabled, the image is the temp file set in onActivityResult, so its uri is a
			// file uri and getPath gives the path directly. The file is also scanned so the media
			// store knows it.
			if(!app.getEnabled())
			{
				try
				{
					CollageSetup collageSetup = new CollageSetup(Edit.this);
					// Before KitKat only the real-path lookup is used. From KitKat the image-path
					// lookup is tried first, and the real-path lookup only when that yields null
					// or empty.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
						imagePath = collageSetup.getRealPathFromUri(imageUri);
					else
					{
					imagePath = collageSetup.getImagePathFromUri(imageUri);
						if( (imagePath == null) || imagePath.isEmpty() )
							imagePath = collageSetup.getRealPathFromUri(imageUri);
					}


				}
				catch (Exception e) {
					// Any failure leaves an empty path, and loading still starts below.
					imagePath = "";
				}
			}
			else
			{
				imagePath = imageUri.getPath();
				new AppConfig().scanMediaFile(Edit.this, imagePath);
			}			
			LoadImageTask task = new LoadImageTask(this, v);
			task.execute();
		}
		else if(path.equals("SHOW"))
		{
			Bitmap bport = app.getCachedBitmap();		
			if(bport != null)
			{
				v.setImageBitmap(bport);
			}			
		}
		

	}
	/**
	 * Create color matrix for brightness or shadow.
	 * @param value scale applied to the color channels
	 * @return ColorMatrix containing shadow or brightness effect
	 */
	ColorMatrix brightnessMatrix(float value)
	{
		// Scales red, green and blue by value and keeps alpha. 1 leaves the image unchanged, and
		// 1.2 lifts each channel by 20%, clamped at 255. ColorMatrix is 4x5, so only the first 20
		// entries are read and the last row here has no effect.
		float array[] =  new float[]{value, 0, 0, 0, 0,
				0, value, 0, 0, 0,
				0, 0, value, 0, 0,
				0, 0, 0, 1, 0,
				0, 0, 0, 0, 1};
		return new ColorMatrix(array);
	}
	/**
	 * Asynchronously save transformed image.
	 * @param out bitmap to save
	 */
	private void applyOnBitmapAsync(Bitmap out)
	{
		new SaveImageTask(this, out).execute();
	}
	/**
	 * Deletes a media file from MediaStore
	 * @param inputPath path of file to remove
	 */
	private void deleteFromMediaStore(String inputPath)
	{
		File f = new File(inputPath);
		// Only files still on disk are looked up. The row is removed and the path rescanned so the
		// media store reflects the change.
		if(f.exists())
		{
		Uri pictureURI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;		
		ContentResolver cr = getContentResolver();
		EditHelper editHelper = new EditHelper();
		long id = editHelper.getImageIdByPath(pictureURI, Edit.this, inputPath);
		// -111111 is treated as "no media row found", and then nothing is deleted.
		if(id != -111111)
		{
			Uri deleteUri = ContentUris.withAppendedId(pictureURI, id);			
			cr.delete(deleteUri, null, null);
			new AppConfig().scanMediaFile(Edit.this, inputPath);
		}
	}
	}
	/**
	 * Creates color matrix for provided contrast value
	 * @param value Level of contrast effect
	 * @return matrix containing contrast effect
	 */
	final ColorMatrix contrastMatrix(float value)
	{
		// Contrast stretches each channel around mid-gray 128: conScale is 1 + value/100, and the
		// offset keeps 128 fixed. With value 25, conScale is 1.25 and centeredValue is -32, so 128
		// stays 128 and 200 becomes 218. Value 0 gives the identity, negative values flatten
		// toward gray, and results are clamped to 0..255 by the filter.
		float conScale = 1f + (value / 100.0f);
		float centeredValue = 128 - (conScale * 128);
		float array[] = new float[]{ conScale, 0, 0, 0, centeredValue,
				0, conScale, 0, 0, centeredValue,
				0, 0, conScale, 0, centeredValue,
				0, 0, 0, 1, 0}; 
		return new ColorMatrix(array);
	}
	/**
	 * Creates color matrix for provided saturation value
	 * @param value Level of saturation effect
	 * @return matrix containing saturation effect
	 */
	final ColorMatrix saturationMatrix(float value)
	{
		// Get a saturation scale value.
		float saturation_scale = 1 + (value / 100.0f);    				
		// Get a color scale for red pixel.
		float rscale = (1f - saturation_scale) * 0.212671f;
		// Get a color scale for green pixel.
		float gscale = (1f - saturation_scale) * 0.715160f;
		// Get a color scale for blue pixel.
		float bscale = (1f - saturation_scale) * 0.072169f;
		// Using above calulation create color scale array for one red, green and blue pixel. 
		float[] saturation_array = new float[]{rscale + saturation_scale, gscale, bscale, 0, 0,
				rscale, gscale + saturation_scale, bscale, 0, 0,
				rscale, gscale, bscale + saturation_scale, 0, 0,
				0, 0, 0, 1f, 0}; 
		// Get a saturation matix.
     ColorMatrix saturation_filter = new ColorMatrix(saturation_array);
     // The weights 0.212671, 0.715160 and 0.072169 sum to 1, so each row above sums to 1 and gray
     // pixels stay gray. saturation_scale is 1 + value/100. Value 0 gives the identity. Value -100
     // gives 0, and every channel becomes the weighted luminance, i.e. grayscale. Value 25 gives
     // 1.25 with rscale about -0.053, pushing colors away from gray.
     return saturation_filter;
	}
	/**
	 * Delete temporary files created by application
	 */
	final void deleteTempFiles()
	{
		try
		{
			String tempCroppedPath = Environment.getExternalStorageDirectory().toString() 
					+ "/EnjoyPhoto/" + "enjoy_photo_temp_to_crop" + ".png";
			String tempPath = Environment.getExternalStorageDirectory().toString() 
					+ "/" + "tempphoto.png";
			// An exception in either call skips the tag reset below, because the catch swallows
			// it.
			deleteFromMediaStore(tempCroppedPath);
			deleteFromMediaStore(tempPath);	
			// Clear the stored tag.
			app.tag = "";
		}
		catch (Exception e) {

		}
	}
	private void saveBitmapAsync()
	{
		Bitmap b  = app.getCachedBitmap();
		if( b != null)
		{
			// Does nothing without a cached bitmap.
			new CropIntentTask(this, b).execute();
		}
	}
	final Uri getTempImageUri()
	{
	    Uri photoUri = null;
	   File f =  createTempFile();
	   // Null when the temp file could not be created.
	   if(f != null)
	   photoUri = Uri.fromFile(f);
	    return photoUri;
	}
	private File createTempFile()
	{
		File f = null;
		if(isStorageMounted())
		{
			// The same fixed name is used every time. createNewFile does nothing if the file
			// exists, so an older file is reused. Null is returned when storage is not mounted or
			// creation fails.
			f =  new File(Environment.getExternalStorageDirectory(), "tempphoto.png");
            try
            {
            	 f.createNewFile();
            }
            catch (IOException e)
            {
            	f = null;
            }
            

		}
		return f;
	}
	private boolean isStorageMounted()
	{
		boolean _bIsStorageMounted = false;
		String stat = Environment.getExternalStorageState();
		// Only full read-write mounting counts; a read-only card yields false.
		_bIsStorageMounted = (stat.equals(Environment.MEDIA_MOUNTED)) ? true : false;
		return _bIsStorageMounted;
	}
	private void openEffects()
	{
		Intent i = new Intent(Edit.this, Effects.class);
		startActivity(i);
		finish();
	}
	private void showRotateTools()
	{
		// The first call swaps the done bar for the apply/cancel bar at index 0. The second swaps
		// the tools list for the detail panel at index 3. The ids stored below let the back key
		// undo both.
		switchPanel(R.layout.sub_ll_apply_cancel, R.id.ll_edit_parent, R.id.ll_done, R.id.ll_apply_cancel, 0);
		switchPanel(R.layout.sub_ll_detail_rotate, R.id.ll_edit_parent, R.id.ll_tools, R.id.ll_detail_rotate, 3);
		previousPanelId = R.id.ll_apply_cancel;
		currentPanelId = R.id.ll_detail_rotate;
		filterPending = false;
		// Apply keeps the previewed change and cancel drops it; both return to the tool bar.
		((ImageButton) findViewById(R.id.apply_button)).setOnClickListener(new RotateApplyListener(this));
		((ImageButton) findViewById(R.id.cancel_button)).setOnClickListener(new RotateCancelListener(this));
		TextView title = (TextView) findViewById(R.id.title_textview);
		title.setText(R.string.rotate_tool);
		// Each press adds to the previewed angle; apply commits it to the image.
		((ImageButton) findViewById(R.id.rotate90_button)).setOnClickListener(new Rotate90Listener(this));
		((ImageButton) findViewById(R.id.rotate_90_button)).setOnClickListener(new RotateMinus90Listener(this));
		((ImageButton) findViewById(R.id.rotate180_button)).setOnClickListener(new Rotate180Listener(this));
		scaleFactor = 0f;
	}
	private void showFlipTools()
	{
		switchPanel(R.layout.sub_ll_apply_cancel, R.id.ll_edit_parent, R.id.ll_done, R.id.ll_apply_cancel, 0);
		switchPanel(R.layout.sub_ll_detail_flip, R.id.ll_edit_parent, R.id.ll_tools, R.id.ll_detail_flip, 3);
		previousPanelId = R.id.ll_apply_cancel;
		currentPanelId = R.id.ll_detail_flip;
		filterPending = false;
		// Apply keeps the previewed change and cancel drops it; both return to the tool bar.
		((ImageButton) findViewById(R.id.apply_button)).setOnClickListener(new FlipToolsListener(this));
		((ImageButton) findViewById(R.id.cancel_button)).setOnClickListener(new FlipAltListener(this));
		TextView title = (TextView) findViewById(R.id.title_textview);
		title.setText(R.string.flip_tool);
		
		// Each press counts; an odd count previews, and commits, the mirrored image.
		((ImageButton) findViewById(R.id.flip_horizontal_button)).setOnClickListener(new StepClickListener(this));
		counter = 0;
	}
	/**
	 * Processes the cached bitmap on a background thread.
	 */
	final void runBackgroundSave()
	{
		Bitmap b  = app.getCachedBitmap();
		if(b != null)
		{
			// The preview work runs off the UI thread; with no cached bitmap nothing starts.
			new Thread(new PreviewRunnable(Edit.this, b)).start();
		}
		
	}
	private void showBrightnessTools()
	{
		switchPanel(R.layout.sub_ll_apply_cancel, R.id.ll_edit_parent, R.id.ll_done, R.id.ll_apply_cancel, 0);
		switchPanel(R.layout.sub_ll_detail_brightness, R.id.ll_edit_parent, R.id.ll_tools, R.id.ll_detail_brightness, 3);
		previousPanelId = R.id.ll_apply_cancel;
		currentPanelId = R.id.ll_detail_brightness;
		filterPending = false;
		SeekBar brightnessSeek = ((SeekBar)findViewById(R.id.brightness_seekbar));
		// Set before the listener is attached below, so on a freshly added panel this does not
		// reach onProgressChanged. A panel reused by switchPanel still has this activity as its
		// listener from the earlier showing, and then the value does become seekValue.
		brightnessSeek.setProgress(101);
		
		// Apply keeps the previewed change and cancel drops it; both return to the tool bar.
		((ImageButton) findViewById(R.id.apply_button)).setOnClickListener(new BrightnessMenuListener(this));
		((ImageButton) findViewById(R.id.cancel_button)).setOnClickListener(new BrightnessMenuAltListener(this));
		TextView title = (TextView) findViewById(R.id.title_textview);
		title.setText(R.string.brightness_tool);
		((SeekBar)findViewById(R.id.brightness_seekbar)).setOnSeekBarChangeListener(this);
	}
	private void showContrastTools()
	{
		switchPanel(R.layout.sub_ll_apply_cancel, R.id.ll_edit_parent, R.id.ll_done, R.id.ll_apply_cancel, 0);
		switchPanel(R.layout.sub_ll_detail_contrast, R.id.ll_edit_parent, R.id.ll_tools, R.id.ll_detail_contrast, 3);
		previousPanelId = R.id.ll_apply_cancel;
		currentPanelId = R.id.ll_detail_contrast;
		filterPending = false;
		SeekBar contrastSeek = ((SeekBar)findViewById(R.id.contrast_seekbar));
		contrastSeek.setProgress(defaultSeekValue);

		// Apply keeps the previewed change and cancel drops it; both return to the tool bar.
		((ImageButton) findViewById(R.id.apply_button)).setOnClickListener(new ContrastMenuListener(this));
		((ImageButton) findViewById(R.id.cancel_button)).setOnClickListener(new ContrastMenuAltListener(this));
		TextView title = (TextView) findViewById(R.id.title_textview);
		title.setText(R.string.contrast_tool);
		((SeekBar)findViewById(R.id.contrast_seekbar)).setOnSeekBarChangeListener(this);
	}
	private void showSaturationTools()
	{
		switchPanel(R.layout.sub_ll_apply_cancel, R.id.ll_edit_parent, R.id.ll_done, R.id.ll_apply_cancel, 0);
		switchPanel(R.layout.sub_ll_detail_saturation, R.id.ll_edit_parent, R.id.ll_tools, R.id.ll_detail_saturation, 3);
		previousPanelId = R.id.ll_apply_cancel;
		currentPanelId = R.id.ll_detail_saturation;
		filterPending = false;
		SeekBar saturSeek = ((SeekBar) findViewById(R.id.saturation_seekbar));
		saturSeek.setProgress(defaultSeekValue);
		
		// Apply keeps the previewed change and cancel drops it; both return to the tool bar.
		((ImageButton) findViewById(R.id.apply_button)).setOnClickListener(new SaturationMenuListener(this));
		((ImageButton) findViewById(R.id.cancel_button)).setOnClickListener(new ShowToolsPanelListener(this));
		TextView title = (TextView) findViewById(R.id.title_textview);
		title.setText(R.string.saturation_tool);
		((SeekBar)findViewById(R.id.saturation_seekbar)).setOnSeekBarChangeListener(this);
	}
	private void openFrames()
	{
		Intent i = new Intent(Edit.this, EditFrames.class);
		startActivity(i);
		finish();
	}
	private void openStickers()
	{
		app.setLastTimestamp(-1);
		Intent i = new Intent(Edit.this, EditFaces.class);
		startActivity(i);
		finish();
	}
	private void showTextDialog()
	{
		System.gc();
		TextEditorDialog dialog = new TextEditorDialog(this);
		dialog.setOwner(Edit.this, 4);
        dialog.show();
	}
	private void openFreeDraw()
	{
		Intent i = new Intent(Edit.this, FreeDraw.class);
		startActivity(i);
		finish();
	}
	public void openTexts()
	{
		Intent intent = new Intent(this, EditTexts.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Runs the scaling on a new thread with the cached bitmap; nothing happens when none is
	 * cached.
	 */
	public void applyAdjustmentThread(final float amount)
	{
		Bitmap b  = app.getCachedBitmap();
				if(b != null)
				{
		new Thread(new ScaleRunnable(this, amount, b)).start();
				}
	}
	public void showToolPanel(int showEditToolPanel)
	{
		// 0 starts the crop task on the cached bitmap. 1 to 5 open the rotate, flip, brightness,
		// contrast and saturation panels. Other values do nothing.
		switch (showEditToolPanel) {		
		case 0:
			// Save Edited Image
			saveBitmapAsync();
		break;
		case 1:
			// Show Rotate Tools
			showRotateTools();
		break;
		case 2:
			// Show Flip Tools
			showFlipTools();
		break;
		case 3:
			// Show Brightness Tools
			showBrightnessTools();
		break;		
		case 4:
			// Show Contrast Tools
			showContrastTools();
		break;
		case 5:
			// Show Saturation Tools
			showSaturationTools();
		break;
		default:
			break;
		}
	}
	private void showCollageDialog()
	{
		AlbumPickerDialog dialog = new AlbumPickerDialog(this);
		dialog.setEdit(Edit.this);
		dialog.show();
	}
	public void openCollage()
	{
		Intent intent = new Intent(Edit.this, CollagePhotos.class);
		startActivity(intent);
		finish();
	}
	/**
	 * Returns a new mirrored bitmap of the same size. createBitmap shifts the mirrored result back
	 * into view, so no extra translate is needed.
	 */
	public Bitmap flipHorizontal(Bitmap input)
	{
		Matrix matrix = new Matrix();
		// Mirror the width, keep the height.
		matrix.preScale(-1.0f, 1.0f);
		// Get a mirrored copy of the input bitmap.
		Bitmap rotatedBitmap = Bitmap.createBitmap(input, 0, 0, input.getWidth(), input.getHeight(), matrix, true);
		// Return flipped bitmap.
		return rotatedBitmap;
	}
	/**
	 * Returns a new bitmap and leaves the input as is. For 90 or -90 the width and height swap, so
	 * 800x600 becomes 600x800.
	 */
	public Bitmap rotateBitmap(Bitmap input, float degree)
	{
		// Define transformation matrix
		Matrix matrix = new Matrix();
		// Apply to given degree rotate to transformation matrix.
		matrix.postRotate(degree);
		// Apply rotation of  degree to input bitmap.
		Bitmap rotatedBitmap = Bitmap.createBitmap(input, 0, 0, input.getWidth(), input.getHeight(), matrix, true);
		// Return rotated bitmap.
		return rotatedBitmap;
	}
	/**
	 * Shows the cached bitmap on the image view.
	 */
	final void refreshImageView()
	{
		Bitmap b = app.getCachedBitmap();
		if(b != null)
		{
			System.gc();
			ImageView iView = getImageView();
			if(iView != null)
			{
			iView.setImageBitmap(b);
			}
		}
	}
	/**
	 * Applies the latest filter on cached bitmap and sets this on the image view.
	 */
	final void applyPendingFilter()
	{
		Bitmap b = app.getCachedBitmap();
		if(b == null)
		{
			return;
		}
		Bitmap out = null;
		// Without a pending filter the cached bitmap is only shown again.
		if(filterPending)
		{
			// count follows the numbering of showToolPanel: 1 rotates by scale degrees, 2 flips after
			// an odd number of presses, 3 is brightness, 4 contrast and 5 saturation, with scale as
			// the matrix value.
			switch(filterState.count)
			{
			case 1:
				out = rotateBitmap(b, filterState.scale);
			break;
			case 2:
				out = (counter % 2 != 0) ? flipHorizontal(b) : b;
			break;
			case 3:
				out = applyColorMatrix(b, brightnessMatrix(filterState.scale));
			break;
			case 4:
				out = applyColorMatrix(b, contrastMatrix(filterState.scale));
			break;
			case 5:
				out = applyColorMatrix(b, saturationMatrix(filterState.scale));
			break;
			default:
			}
			// The result replaces the cached bitmap, so later edits start from it.
			app.setCachedBitmap(out);		
		}
		ImageView iView = getImageView();
		if(iView!= null)
		{
			if(out != null)
				iView.setImageBitmap(out);
			else
				iView.setImageBitmap(b);
		}
	}
	/**
	 * Returns imageview of this activity
	 * @return ImageView
	 */
	final ImageView getImageView()
	{
		ImageView v = null;
		v = (ImageView) findViewById(R.id.image_view);
		return v;
	}
	/**
	 * Requests a new interstitial ad
	 */
	private void loadAdRequest()
	{
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}
	/**
	 * Prepare the interstitial ad
	 */
	private void initAds()
	{
		interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		loadAdRequest();
		interstitialAd.setAdListener(new EditAdListener(this));
	}
	/**
	 * Save current modifications as bitmap
	 */
	final void saveBitmap()
	{
		Bitmap b  = app.getCachedBitmap();
		if(b != null)
		applyOnBitmapAsync(b);
	}
	/**
	 * Save current modifications as bitmap or show ad and save if ad is available.
	 */
	public void saveOrShowAd()
	{
		// Display the ad if it is ready
		if (this.interstitialAd.isLoaded()) {
			// When the ad is shown, nothing is saved in this method.
			this.interstitialAd.show();
		} else {
			// No add available, save changes
			saveBitmap();
		}
	}
	// Callback method receiving results from other activities.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// If request executed properly.
		if(resultCode == Activity.RESULT_OK)
		{
			// If requested data is not null.
		if(data != null)
		{
		// That was the request we did.
		if(requestCode == pickRequestCode)
		{
		    // Get folder path and photo name.
			Bundle extras = data.getExtras();
			// The extras are not read, only required to be present. The temp file then becomes the
			// app's image uri.
			if(extras != null)
			{
				// Create a temporary file and get it path.
				File f = createTempFile();
				if(f != null)
				{
				// Set image uri
				app.setImageUri(Uri.fromFile(f));
				
				// Marks the image as coming from the temp file, so loadPicture takes its path
				// straight from the file uri.
				app.setEnabled(true);
				// Create file and put image in this file.
				new EditHelper().insertImageToGallery(f, f.getName(), getContentResolver());
				// Load image.
				imageUri = app.getImageUri();
				loadPicture("DECODE");		
				}
			}
		}
		}
		}

	}
	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		
		case R.id.save_button:
			// Save picture
			saveOrShowAd();			
		break;
		case R.id.discard_button:
			final Dialog dialog = new Dialog(Edit.this);
			// Hide the title bar.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Inflate the view
			View _view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate( R.layout.alertdialog, null, false );
			// Show on the outside will not close.
			dialog.setCanceledOnTouchOutside(false);
			// Set the view to dialog.
			dialog.setContentView(_view);
			// Remove background.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Button yes = (Button) dialog.findViewById(R.id.btnYes);
			// Add click handler to button.
			yes.setOnClickListener(new Button.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Free memory occupied by cached bitmap as application is now about to close.
					new CollageSetup().collectMemory();
					// Close the view.					
					final LinearLayout view  = (LinearLayout) findViewById(R.id.ll_main);
					// The welcome screen opens only after the slide-out animation ends, and the
					// dialog is dismissed at that point.
					final Animation out = AnimationUtils.loadAnimation(Edit.this, android.R.anim.slide_out_right);
					out.setAnimationListener(new Animation.AnimationListener(){
					@Override
					public void onAnimationEnd(Animation animation) {
						view.setVisibility(View.GONE);	
						dialog.dismiss();
						returnToWelcome();					
					}
					@Override
					public void onAnimationRepeat(Animation animation) {}
					@Override
					public void onAnimationStart(Animation animation) {}
					});
					view.startAnimation(out);
				}
			});
			Button no = (Button) dialog.findViewById(R.id.btnNo);
			no.setOnClickListener(new Button.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();					
				}
			});
			dialog.show();
		break;
		case R.id.effect_button:
			openEffects();
		break;
		case R.id.stickers_button:
			openStickers();
		break;
		case R.id.collage_button:
			showCollageDialog();
		break;
		
		case R.id.paint_button:
			openFreeDraw();
		break;
		case R.id.frames_button:
			openFrames();
		break;
		case R.id.text_button:
			// Add Text Writing on Photo.
			showTextDialog();
			break;
		}
	}

	 @SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle icicle) {

		 // Any failure during setup shows a toast and returns to the welcome screen.
		 try
		 {
		super.onCreate(icicle);
		setContentView(R.layout.edit);
		app = (TheLikepics)getApplication();
		// Remove old face items.
		app.undonePaths.clear();
		// Remove old collage photos. 
		app.paints.clear();
		// Remove old postcard items. 
		app.undonePaints.clear();
		// Remove all Text Items.
		app.paths.clear();
		// Free memory before loading the picture.
				new CollageSetup().collectMemory();	
		imageUri = app.getImageUri();
		initAds();
		// Get the ImageView
		ImageView v = (ImageView) findViewById(R.id.image_view);
		
		// Get LinearLayout for Edit Items 
		final LinearLayout llEdit  = (LinearLayout) findViewById(R.id.ll_edit_parent);
		
		// Get the system's service for inflate new view.
		LayoutInflater inflater = (LayoutInflater) Edit.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflate Edit Tools Panel
		final View vEdit = inflater.inflate(R.layout.sub_ll_tools, null);
			
			// if Edit Tools Panel does not already attached to LinearLayout. Attached the panel to LinearLayout.
			if(llEdit.findViewById(R.id.ll_tools) == null)
			{
				// The tools panel is added only when the layout does not already contain it.
				layoutHelper.startLayoutAnimation(Edit.this, vEdit, 3);
				llEdit.addView(vEdit);
			}

		// Inflate Edit Done Panel
		final View vdone = inflater.inflate(R.layout.sub_ll_done, null);
		// Didn't already attached to LinearLayout. Attached the panel to LinearLayout.
		if(llEdit.findViewById(R.id.ll_done) == null)
		{
			// Attached the panel to LinearLayout.
			llEdit.addView(vdone,0);
		}
		// Get the listview for Edit Tools
		final ListView editListView = (ListView) findViewById(R.id.list1);
		// Turn whole listview wallpaper to invisible
		editListView.setCacheColorHint(0);
		// Allow selection and put it on top most draw.
		editListView.setDrawSelectorOnTop(true);
		// Create adapter for listview and pass list of item to this.
		editListView.setAdapter(new ToolListAdapter(this));
		// Listener for item clicking.
		editListView.setOnItemClickListener(new EditItemClickListener(Edit.this, editListView));
		// Save Edited Image
		ImageButton btstep = (ImageButton) findViewById(R.id.save_button);
		btstep.setOnClickListener(Edit.this);
		// Delete any changes made by user and return to welcome panel.
		ImageButton btdis = (ImageButton) findViewById(R.id.discard_button);		
		btdis.setOnClickListener(Edit.this);
		// Show effects bitmap.		
		ImageButton bteffect = (ImageButton) findViewById(R.id.effect_button);		
		bteffect.setOnClickListener(Edit.this);
		// Show frames panel.
		ImageButton btframes = (ImageButton) findViewById(R.id.frames_button);		
		btframes.setOnClickListener(Edit.this);
		// Show faces panel.
		ImageButton btface = (ImageButton) findViewById(R.id.stickers_button);		
		btface.setOnClickListener(Edit.this);
		// Put paint to photo.
		ImageButton btpaint = (ImageButton) findViewById(R.id.paint_button);		
		btpaint.setOnClickListener(Edit.this);
		// Put collage panel to photo.
		ImageButton btcollage = (ImageButton) findViewById(R.id.collage_button);		
		btcollage.setOnClickListener(Edit.this);
		// Hide or Show listView
		ImageButton btedit = (ImageButton) findViewById(R.id.tools_button);		
		btedit.setOnClickListener(new ListToggleListener(Edit.this, editListView));
		// Hide listview when user touch photo.
		v.setOnTouchListener(new HideListViewTouchListener(Edit.this, editListView));
		// Add Text Writing on Photo.
		ImageButton bttext = (ImageButton) findViewById(R.id.text_button);		
		bttext.setOnClickListener(Edit.this);
		// Load photo
		loadPicture(getIntent().getStringExtra(""));	
		// Keep Done Panel on Top
		previousPanelId = R.id.ll_done;
		// Keep Edit Tools Panel on Top of Done Panel
			currentPanelId = R.id.ll_tools;
		 }
		 catch (Exception e) {
			 // If exception ocuured, Show a message as Toast to user.
				Toast.makeText(Edit.this, ""+getString(R.string.exception_occurred), Toast.LENGTH_SHORT).show();
				// Finish this activity
				returnToWelcome();
			}
	}
	
	 @Override
		protected void onDestroy()
		{
			super.onDestroy();
			// Check if progress dialog is not null.
			if(progressDialog != null)
			{
				// Check if ProgressDialog is showing.
				if(progressDialog.isShowing())
				{
					// Ignore failures while dismissing.
					try
					{					
				// Dismissing can fail once the window is gone; the failure is ignored so
				// destruction continues.
				progressDialog.dismiss();
					}
					catch (Exception e) {}
				}
			}		
				
		// Clearing the drawable drops the view's reference to the bitmap. The cached bitmap itself
		// stays with the application.
		ImageView iView = getImageView();
		if(iView!= null)
			// Release imageView
			iView.setImageDrawable(null);
		// Get app
	if(app != null)
		// Release app
		app = null;
	}
	 @SuppressLint("InflateParams")
	@Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	// The done and tools pair is the top-level state set in onCreate, and only there
	        	// does back ask before leaving. From any tool panel, back restores that pair and
	        	// shows the cached bitmap again.
	        	if((previousPanelId == R.id.ll_done) && (currentPanelId == R.id.ll_tools))
	        	{
	        		final Dialog dialog_back = new Dialog(Edit.this);
	    			// Hide the title bar.
	    			dialog_back.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    			View _view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate( R.layout.alertdialog, null, false );
	    			dialog_back.setCanceledOnTouchOutside(false);
	    			dialog_back.setContentView(_view);
	    			dialog_back.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    			Button yes = (Button) dialog_back.findViewById(R.id.btnYes);
	    			yes.setOnClickListener(new Button.OnClickListener() {
	    				
	    				@Override
	    				public void onClick(View v) {
	    					dialog_back.dismiss();
	    					final LinearLayout view  = (LinearLayout) findViewById(R.id.ll_main);
	    					final Animation out = AnimationUtils.loadAnimation(Edit.this, android.R.anim.slide_out_right);
	    					out.setAnimationListener(new Animation.AnimationListener(){
	    					@Override
	    					public void onAnimationEnd(Animation animation) {
	    						view.setVisibility(View.GONE);	
	    						dialog_back.dismiss();
	    						returnToWelcome();
		    					
	    					}
	    					@Override
	    					public void onAnimationRepeat(Animation animation) {}
	    					@Override
	    					public void onAnimationStart(Animation animation) {}
	    					});
	    					view.startAnimation(out);
	    					
	    				}
	    			});
	    			Button no = (Button) dialog_back.findViewById(R.id.btnNo);
	    			no.setOnClickListener(new Button.OnClickListener() {
	    				
	    				@Override
	    				public void onClick(View v) {
	    					dialog_back.dismiss();					
	    				}
	    			});
	    			dialog_back.show();
					return true;
	        	}
	        	else
	        	{
	        		switchPanel(R.layout.sub_ll_tools, R.id.ll_edit_parent, currentPanelId, R.id.ll_tools, 3);

	        		switchPanel(R.layout.sub_ll_done, R.id.ll_edit_parent, previousPanelId, R.id.ll_done, 0);
					previousPanelId = R.id.ll_done;
			// Keep Edit Tools Panel on Top of Done Panel
				currentPanelId = R.id.ll_tools;
				ImageView iView = getImageView();
				if(iView != null)
				{
					Bitmap b = app.getCachedBitmap();
					if(b != null)
					{
					iView.setImageBitmap(b);
					// Returns without calling super, so the default back handling does not run and
					// the activity stays open. Without a cached bitmap or image view it falls
					// through to super.
					return false;
					}
				}

	        	}
		}
	        return super.onKeyDown(keyCode, event);
	    }
	/**
	 * Switch panels
	 * @param resouceToInflate Resource ID of panel which will be displayed.
	 * @param parent  Resource ID of view in which panels will be attached.
	 * @param hidePanel Resource ID of View which needs to hide.
	 * @param panelId Resource ID of panel which will be displayed.  
	 * @param index Index of panel
	 */
	public void switchPanel(int resouceToInflate, int parent, int hidePanel, int panelId, int index)
	{
		LinearLayout llEdit  = (LinearLayout) findViewById(parent);
	
    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View vEdit = inflater.inflate(resouceToInflate, null);
    // hidePanel must be a LinearLayout present in this layout; a missing id makes ll null and the
    // next line throws.
    LinearLayout ll = (LinearLayout) findViewById(hidePanel);
    ll.setVisibility(View.GONE);
    // A new view is inflated on every call but only added when no panel with panelId exists under
    // parent yet. Otherwise the existing panel is shown again, so repeated switching never stacks
    // duplicates, and reused panels keep their widget state.
    if(llEdit.findViewById(panelId) == null)
	{
    	layoutHelper.startLayoutAnimation(Edit.this, vEdit, index);
		llEdit.addView(vEdit, index);
	}
	else
	{
		ll = (LinearLayout) findViewById(panelId);
		layoutHelper.startLayoutAnimation(Edit.this, ll, index);
    	ll.setVisibility(View.VISIBLE);
	}

	}
	@Override
	protected void onResume()
	{

		// Runs on every resume, so the crop temp entry is removed each time this screen returns to
		// the front. Errors are ignored.
		super.onResume();
		// Try
		try
		{
			// Delete temporary files if any
			deleteFromMediaStore(Environment.getExternalStorageDirectory().toString() 
				 + "/EnjoyPhoto/" + "enjoy_photo_temp_to_crop" + ".png");
		}
		// If exception ocuured silently return.
		catch (Exception e) {

		}
	
	
	}
	// Callback method indicating that user has started 
		// attempting to change slider position.
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	protected void onStop()
	{
		super.onStop();
		System.gc();
	}
	@Override
	// Callback method indicating that user has finished 
		// attempting to change slider position.
	public void onStopTrackingTouch(SeekBar seekBar) {
		ImageView v = getImageView();
		int id = seekBar.getId();
		switch(id)
		{
		case R.id.brightness_seekbar:
			Bitmap b  = app.getCachedBitmap();
			if(b != null)
			{
			// Each release starts a new thread on the cached bitmap, so several quick releases run
			// in parallel.
			new Thread(new BrightnessPreviewRunnable(Edit.this, v,b)).start();
			}			
		break;
		case R.id.contrast_seekbar:
			Bitmap b_con  = app.getCachedBitmap();
			if(b_con != null)
			{
			new Thread(new ContrastPreviewRunnable(Edit.this, v, b_con)).start();					
			}
		break;
		case R.id.saturation_seekbar:
			Bitmap b_sat  = app.getCachedBitmap();
			if(b_sat != null)
			{
			new Thread(new SaturationPreviewRunnable(Edit.this, v, b_sat)).start();	
			}
			
		break;
		}		
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		int id = seekBar.getId();
		
		switch (id) {
		case R.id.brightness_seekbar:
			this.seekValue = progress;
			// Brightness is kept within minBrightness..maxBrightness whatever the bar range, so
			// progress 30 is stored as 50 and 180 as 150.
			if(seekValue < minBrightness)
				seekValue = minBrightness;
			if(seekValue > maxBrightness)
				seekValue = maxBrightness;
		break;
		case R.id.contrast_seekbar:
			// Contrast and saturation bars are centred on defaultSeekValue. Progress 125 gives 0,
			// which is the identity for contrastMatrix and saturationMatrix; 200 gives 75 and 50
			// gives -75.
			this.seekValue = progress - defaultSeekValue;
		break;
		case R.id.saturation_seekbar:
			this.seekValue = progress -  defaultSeekValue;
		break;
		}
	}
}
