/*
 * Runs a collage screen over a base bitmap taken from the application's cache. onCreate reads the
 * border preference and the screen size, wires the toolbar buttons, shows the base image scaled to
 * the screen width, and starts PhotoLoadTask when AppConfig.cachedList has entries. The added
 * photos are TouchView objects kept in views, keyed by integer. selectedIndex picks which one the
 * rotate, flip, filter and highlight actions touch. Saving renders on a background thread guarded
 * by isSaving, and leaving clears state and opens the Edit activity.
 */
package com.brironix.enjoyphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brironix.enjoyphotoquqaagdl.R;
import com.brironix.imagetasks.MatrixImageTask;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;

public class CollagePhotos extends Activity implements View.OnClickListener {

	/**
	 * Largest number of photos the collage takes. Once views holds this many, showAddDialog shows
	 * a toast instead of the picker.
	 */
	private static final int addDialog = 5;
	DisplayMetrics displayMetrics;
	/**
	 * imageWidth and imageHeight are the base bitmap's pixel size. scale, offsetX and offsetY are
	 * worked out from them in loadOriginalImage.
	 */
	float imageWidth, imageHeight,scale,offsetX,offsetY;
	int screenWidth, screenHeight;
	ProgressDialog progressDialog;
	/**
	 * Eleven slots, filled by loadEffectNames and passed to EffectListAdapter. backToEdit and
	 * onDestroy set the array to null.
	 */
	String[] effectNames = new String[11];
	RelativeLayout frameLayout;
	/**
	 * Key into views of the photo that rotate, flip, filter and highlight act on. It is changed
	 * only by selectView.
	 */
	int selectedIndex = 0;
	/**
	 * Blocks a second render while one is under way. It is set in saveCollage and cleared only in
	 * backToEdit.
	 */
	private boolean isSaving = false;

	/**
	 * Returns the file's EXIF rotation as 0, 90, 180 or 270 degrees. A file that ExifInterface
	 * cannot open yields 0.
	 */
	int readExifOrientation(String absPath) {
		int orientation = 0;
		ExifInterface ei;
		try {
			ei = new ExifInterface(absPath);
		} catch (IOException ex) {
			return 0;
		}

		orientation = exifToDegrees(ei.getAttributeInt(
				ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));

		return orientation;
	}

	/**
	 * Photos of the collage, keyed by index. The initial capacity of 1 only sizes the table, which
	 * grows as entries are added.
	 */
	Hashtable<Integer, TouchView> views = new Hashtable<Integer, TouchView>(1);

	/**
	 * Does nothing when no photo is stored under selectedIndex.
	 */
	private void rotateSelected(float degree) {
		if (views != null) {
			TouchView item = views.get(selectedIndex);
			if (item != null) {
				item.setRotateDegrees(degree);
			}
		}
	}

	/**
	 * A true first flag toggles the filter list: if hidden it is shown and raised, otherwise it is
	 * hidden. A true second flag only shows the edit toolbar when it is hidden, and then refreshes
	 * its buttons. False hides either panel. For example, (false, true) hides the list and shows
	 * the toolbar.
	 */
	final void setToolbarsVisible(boolean isListViewVisible,
			boolean isLayoutVisible) {
		LinearLayout layout = (LinearLayout) this
				.findViewById(R.id.ll_listview_collage_photos);
		LinearLayout editTool = (LinearLayout) findViewById(R.id.edit_tool_collage_photos);

		if (layout != null) {
			if (isListViewVisible) {
				if (layout.getVisibility() == View.GONE) {
					layout.setVisibility(View.VISIBLE);
					layout.bringToFront();
				} else
					layout.setVisibility(View.GONE);
			} else {
				layout.setVisibility(View.GONE);
			}
		}

		if (editTool != null) {
			if (isLayoutVisible) {
				if (editTool.getVisibility() == View.GONE) {
					editTool.setVisibility(View.VISIBLE);
					editTool.bringToFront();
					updateToolButtons();
				}
			} else {
				editTool.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Only the three rotate codes give a nonzero angle. ORIENTATION_NORMAL, the flip codes and
	 * unknown values all give 0.
	 */
	private int exifToDegrees(int exif) {
		if (exif == ExifInterface.ORIENTATION_ROTATE_90) {
			return 90;
		} else if (exif == ExifInterface.ORIENTATION_ROTATE_180) {
			return 180;
		} else if (exif == ExifInterface.ORIENTATION_ROTATE_270) {
			return 270;
		}
		return 0;
	}

	private void loadEffectNames() {
		effectNames[0] = getString(R.string.filter_original);
		effectNames[1] = getString(R.string.filter_autumn);
		effectNames[2] = getString(R.string.filter_contrast);
		effectNames[3] = getString(R.string.filter_desert);
		effectNames[4] = getString(R.string.filter_gb);
		effectNames[5] = getString(R.string.filter_rb);
		effectNames[6] = getString(R.string.filter_rg);
		effectNames[7] = getString(R.string.filter_saturation);
		effectNames[8] = getString(R.string.filter_thepast);
		effectNames[9] = getString(R.string.filter_polaroid);
		effectNames[10] = getString(R.string.filter_sharp);
	}

	/**
	 * Preselects a radio button from the "border_style" preference, where "0" (the default) means
	 * with a white border. It then puts the group into a dialog whose sure button hands the
	 * preference, the group and the dialog to BorderStyleListener. A stored value that is not a
	 * number makes Integer.valueOf throw.
	 */
	@SuppressLint("InflateParams")
	final void showBorderSettingsDialog() {
		SharedPreferences pref = this.getSharedPreferences(
				"collage_border_setting",
				Context.MODE_PRIVATE);
		String tempSetting = pref.getString(
				"border_style", "0");

		LayoutInflater vi = LayoutInflater.from(this);
		View v = vi.inflate(R.layout.collage_settings_border_style, null);
		RadioGroup rgrp = (RadioGroup) v.findViewById(R.id.rg_settings);

		if (Integer.valueOf(tempSetting) == 0) {
			RadioButton rb1 = (RadioButton) rgrp
					.findViewById(R.id.with_white_border_style);
			rb1.setChecked(true);
		} else {
			RadioButton rb1 = (RadioButton) rgrp
					.findViewById(R.id.without_white_border_style);
			rb1.setChecked(true);
		}

		final Dialog add_dialog = new Dialog(this);
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v1 = li.inflate(R.layout.dialog_grid_config, null);
		// The dialog can only close through its own button.
		add_dialog.setCanceledOnTouchOutside(false);
		add_dialog.setContentView(v1);
		add_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView txtTitle = (TextView) add_dialog
				.findViewById(R.id.txt_dialog_title);
		txtTitle.setText(getString(R.string.border_style_settings_title));
		RelativeLayout layout = (RelativeLayout) add_dialog
				.findViewById(R.id.layout);
		layout.addView(rgrp);

		((Button) add_dialog.findViewById(R.id.btnSure))
				.setOnClickListener(new BorderStyleListener(this, pref, rgrp,
						add_dialog));

		add_dialog.show();
	}

	/**
	 * Redraws every stored photo, skipping null entries.
	 */
	final void invalidateAll() {
		Iterator iterate = views.keySet().iterator();
		while (iterate.hasNext()) {
			TouchView item = views.get((Integer) iterate.next());
			if (item != null) {
				item.invalidate();
			}
		}
	}

	/**
	 * Before opening the picker, stores the current photo count in AppConfig.previousIndex. With
	 * five photos already added, the user gets a toast naming the limit of 5 and no picker opens.
	 */
	private void showAddDialog() {
		if (views != null) {
			AppConfig.previousIndex = views.size();

			if (AppConfig.previousIndex >= addDialog) {
				Toast.makeText(this,
						getString(R.string.the_max_limit) + " " + addDialog,
						Toast.LENGTH_SHORT).show();
			} else {

				AlbumPickerDialog dialog = new AlbumPickerDialog(this);
				dialog.setCollagePhotos(this);
				dialog.show();

			}
		}
	}

	private void flipSelected() {
		if (views != null) {
			TouchView item = views.get(selectedIndex);
			if (item != null) {
				item.flip();
			}
		}
	}

	/**
	 * All four edit buttons show disabled images while the collage is empty and normal images
	 * otherwise. Nothing changes if any of the buttons is missing from the layout.
	 */
	final void updateToolButtons() {
		if (views != null) {
			ImageButton deleteButton = (ImageButton) findViewById(R.id.delete_Button);
			ImageButton flipButton = (ImageButton) findViewById(R.id.h_flip_button);
			ImageButton left_rotate_button = (ImageButton) findViewById(R.id.rotate_add_button);
			ImageButton right_rotate_button = (ImageButton) findViewById(R.id.rotate_right_add_button);

			if (deleteButton != null && flipButton != null
					&& left_rotate_button != null
					&& right_rotate_button != null) {
				AppConfig utils = new AppConfig();
				if (views.size() == 0) {
					utils.setButtonImageDisabled(deleteButton,
							R.drawable.delete_disabled);
					utils.setButtonImageDisabled(flipButton,
							R.drawable.h_flip_disabled);
					utils.setButtonImageDisabled(left_rotate_button,
							R.drawable.l_rotate_disabled);
					utils.setButtonImageDisabled(right_rotate_button,
							R.drawable.r_rotate_disabled);
				} else {
					utils.setButtonImageEnabled(deleteButton,
							R.drawable.delete_normal);
					utils.setButtonImageEnabled(flipButton, R.drawable.h_flip);
					utils.setButtonImageEnabled(left_rotate_button,
							R.drawable.l_rotate);
					utils.setButtonImageEnabled(right_rotate_button,
							R.drawable.r_rotate);
				}
			}
		}
	}

	/**
	 * Clears the collage state and returns to the edit screen.
	 */
	final void backToEdit() {
		effectNames = null;
		// Clearing the table drops the references without calling release on each view.
		views.clear();
		// A new save is possible only after this reset.
		isSaving = false;
		Intent intent = new Intent(CollagePhotos.this, Edit.class);
		intent.putExtra("", "SHOW");
		startActivity(intent);
		finish();
		System.gc();
	}

	/**
	 * Shows the base image in Orig_Image and then asks for the picked photos to load. If the
	 * cached bitmap is missing or recycled, the screen returns to the welcome screen and nothing
	 * else runs.
	 */
	private void loadOriginalImage() {
		System.gc();

		TheLikepics mApp = (TheLikepics) this.getApplication();
		mApp.setCurrentActivity(this);

		Bitmap bitmap = mApp.getCachedBitmap();
		if (bitmap == null || bitmap.isRecycled()) {
			new AppConfig().returnToWelcome(CollagePhotos.this);
			return;
		}
		ImageView imageView = (ImageView) findViewById(R.id.Orig_Image);
		imageWidth = bitmap.getWidth();
		imageHeight = bitmap.getHeight();

		// Scale the image to the screen width and center it in the free area
		Matrix m = new Matrix();

		float w = (float) screenWidth;
		// Example: with a screen 1080 wide and an image of 540x720, scale is 2. Scaling about the
		// image centre (270, 360) spans x from -270 to 810, and offsetX = (1080 - 540) / 2 = 270
		// shifts that to 0..1080. offsetY centres the image in the same way within the height left
		// after AppConfig.padding.
		scale = w / imageWidth;
		m.postScale(scale, scale, imageWidth / 2, imageHeight / 2);
		offsetX = (screenWidth - imageWidth) / 2;
		offsetY = ((screenHeight - AppConfig.padding) - imageHeight) / 2;
		m.postTranslate(offsetX, offsetY);

		// The matrix is applied inside MatrixImageTask rather than directly here.
		new MatrixImageTask(imageView, bitmap, m).execute();

		applyFilters();
	}

	/**
	 * Calls release on each stored photo before emptying the table. An empty or null table is left
	 * as it is.
	 */
	private void releaseViews() {
		if (views != null && views.size() > 0) {
			Iterator iterate = views.keySet().iterator();
			while (iterate.hasNext()) {
				TouchView item = views.get((Integer) iterate.next());
				if (item != null) {
					item.release();
				}
			}
			views.clear();
		}
	}

	final void saveCollage() {
		if (!isSaving) {
			// The flag is set before the bitmap check, so it stays true even when no render thread
			// starts, and later calls then do nothing until backToEdit.
			isSaving = true;
			TheLikepics mApp = (TheLikepics) this.getApplication();
			Bitmap bitmap = mApp.getCachedBitmap();
			if (bitmap != null) {
				new Thread(new CollageRenderTask(this, bitmap, mApp)).start();
			}
		}
	}

	final void exit() {
		backToEdit();
	}

	@SuppressLint("InflateParams")
	final void confirmExit() {
		// An empty collage leaves at once. Otherwise a yes/no dialog decides, through
		// YesClickListener and NoClickListener.
		if (views.size() == 0) {
			backToEdit();
		} else {
			final Dialog add_dialog = new Dialog(this);
			add_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = li.inflate(R.layout.alertdialog, null);
			add_dialog.setCanceledOnTouchOutside(false);
			add_dialog.setContentView(v);
			add_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			((Button) add_dialog.findViewById(R.id.btnYes))
					.setOnClickListener(new YesClickListener(this, add_dialog));

			((Button) add_dialog.findViewById(R.id.btnNo))
					.setOnClickListener(new NoClickListener(this, add_dialog));

			add_dialog.show();

		}
	}

	/**
	 * First clears the highlight on every photo, then highlights the one under selectedIndex and
	 * brings it to the front. The parent's requestLayout makes the new drawing order take effect.
	 */
	public void updateSelection() {
		Iterator iterate = views.keySet().iterator();
		while (iterate.hasNext()) {
			TouchView item = views.get((Integer) iterate.next());
			if (item != null) {
				item.setmSelected(false);
			}
		}

		TouchView item = views.get(selectedIndex);
		if (item != null) {
			item.setmSelected(true);
			item.bringToFront();

			ViewParent parent = item.getParent();
			if (parent != null) {
				parent.requestLayout();
			}
		}
	}

	/**
	 * Selecting a photo also hides the filter list and shows the edit toolbar.
	 */
	public void selectView(int index) {
		selectedIndex = index;
		setToolbarsVisible(false, true);
	}

	/**
	 * Runs only when AppConfig.cachedList has entries, so an empty pick starts no task.
	 */
	public void applyFilters() {
		if (AppConfig.cachedList != null && AppConfig.cachedList.size() != 0) {
			new PhotoLoadTask(this).execute();
		}
	}

	/**
	 * index is a filter position. It is applied to the selected photo only, and only when at least
	 * one photo exists.
	 */
	public void applyFilter(int index) {
		if (views.size() > 0) {
			TouchView item = views.get(selectedIndex);
			if (item != null) {
				item.applyColorPreset(index);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.collage_photos_tools_button:
			setToolbarsVisible(false, true);
			break;

		case R.id.add_view_button:
			showAddDialog();
			break;

		case R.id.rotate_add_button:
			// The left and right rotate buttons pass -3 and 3 degrees to the selected photo.
			rotateSelected(-3);
			break;

		case R.id.h_flip_button:
			flipSelected();
			break;

		case R.id.rotate_right_add_button:
			rotateSelected(3);
			break;

		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collage);
		// Any exception during setup shows a toast and returns to the edit screen through
		// backToEdit.
		try {
			(new CollageSetup()).collectMemory();
			loadEffectNames();
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog
					.setMessage(CollagePhotos.this.getString(R.string.please_wait));

			displayMetrics = new DisplayMetrics();

			SharedPreferences pref = CollagePhotos.this
					.getSharedPreferences(
							"collage_border_setting",
							Context.MODE_PRIVATE);
			String tempSetting = pref.getString(
					"border_style", "0");

			// "0" turns the grid on. A non-numeric value throws here and is handled by the catch
			// below.
			if (Integer.valueOf(tempSetting) == 0)
				AppConfig.showGrid = true;
			else
				AppConfig.showGrid = false;

			getWindowManager().getDefaultDisplay()
					.getMetrics(displayMetrics);

			// loadOriginalImage reads screenWidth and screenHeight, so these must be set before it
			// runs.
			screenHeight = displayMetrics.heightPixels;
			screenWidth = displayMetrics.widthPixels;
			frameLayout = (RelativeLayout) findViewById(R.id.frame_layout);
			// Resets the shared AppConfig.count for this new collage.
			AppConfig.count = 0;

			ImageButton cancelButton = (ImageButton) findViewById(R.id.cancel_Button);
			cancelButton.setOnClickListener(new CollagePhotosCancelListener(this));

			ImageButton okButton = (ImageButton) findViewById(R.id.ok_Button);
			okButton.setOnClickListener(new OkClickListener(this));

			ImageButton configButton = (ImageButton) findViewById(R.id.config_button);
			configButton.setOnClickListener(new ConfigClickListener(this));

			ImageButton deleteButton = (ImageButton) findViewById(R.id.delete_Button);
			deleteButton.setOnClickListener(new DeleteClickListener(this));

			loadOriginalImage();
			ListView listView = (ListView) findViewById(R.id.list1);
			listView.setCacheColorHint(0);
			listView.setDrawSelectorOnTop(true);

			EffectListAdapter adapter = new EffectListAdapter(this,
					displayMetrics.density, effectNames);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new CollagePhotosFilterListener(
					CollagePhotos.this));

			ImageButton effectButton = (ImageButton) findViewById(R.id.effect_Button);
			effectButton.setOnClickListener(new EffectClickListener(this));

			ImageButton showTools = (ImageButton) findViewById(R.id.collage_photos_tools_button);
			showTools.setOnClickListener(this);

			ImageButton h_flip_button = (ImageButton) findViewById(R.id.h_flip_button);
			h_flip_button.setOnClickListener(this);

			ImageButton add_view_button = (ImageButton) findViewById(R.id.add_view_button);
			add_view_button.setOnClickListener(this);

			ImageButton rotate_add_button = (ImageButton) findViewById(R.id.rotate_add_button);
			rotate_add_button.setOnClickListener(this);

			ImageButton rotate_right_add_button = (ImageButton) findViewById(R.id.rotate_right_add_button);
			rotate_right_add_button.setOnClickListener(this);

		} catch (Exception e) {
			String s = "" + CollagePhotos.this.getString(R.string.exception_occurred);
			Toast.makeText(CollagePhotos.this, s, Toast.LENGTH_SHORT).show();

			backToEdit();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppConfig.previousIndex = 0;
		if (effectNames != null)
			effectNames = null;

		releaseViews();
		if (progressDialog != null && progressDialog.isShowing())
			try {
				progressDialog.dismiss();
			} catch (Exception e) {

			}

		ImageView imageView = (ImageView) findViewById(R.id.Orig_Image);
		if (imageView != null)
			imageView.setImageDrawable(null);

		if (frameLayout != null)
			frameLayout.removeAllViews();

		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.gc();
	}

}
