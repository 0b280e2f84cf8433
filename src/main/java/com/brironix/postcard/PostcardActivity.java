/*
 * Runs the postcard editor: onCreate resolves a file path for the photo whose Uri the application
 * object holds, reads the screen size, prepares the progress dialog and the interstitial ad, then
 * fills the PostcardView, the template strip and the filter list and wires every button. Text
 * layers are TouchViews kept in layers under ids from nextLayerId, and selectedLayer records which
 * one the text tools act on; applyText adds a layer or redraws the selected one. Saving runs
 * savePostcard, which shows the ad if one is loaded and otherwise goes straight to
 * continueAfterAd, which starts PostcardSaver on a new thread behind the progress dialog.
 * onDestroy releases the view's paints and every layer.
 */
package com.brironix.postcard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brironix.enjoyphoto.AppConfig;
import com.brironix.enjoyphoto.CollageSetup;
import com.brironix.enjoyphoto.EffectListAdapter;
import com.brironix.enjoyphoto.FontCatalog;
import com.brironix.enjoyphoto.FrameSettings;
import com.brironix.enjoyphoto.PhotoParams;
import com.brironix.enjoyphoto.TextEditorDialog;
import com.brironix.enjoyphoto.TextStyle;
import com.brironix.enjoyphoto.TheLikepics;
import com.brironix.enjoyphoto.ThumbnailAdapter;
import com.brironix.enjoyphoto.TouchView;
import com.brironix.enjoyphoto.Welcome;
import com.brironix.enjoyphotoquqaagdl.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sileria.android.view.HorzListView;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Postcard: the picked photo is multiplied into a template, so the template's white window shows
 * it. Templates come from postcard_thumbs/NAME.jpg with postcards/NAME.png, whose name gives the
 * photo's centre and the side of the square it fits in (see getFrameSettings). Text layers are
 * TouchViews over the postcard.
 */
public class PostcardActivity extends Activity {

	private static final String THUMBS_DIR = "postcard_thumbs";
	private static final String POSTCARDS_DIR = "postcards";

	/**
	 * Handed to ThumbnailAdapter.forTemplates in onCreate together with the thumbnail and postcard
	 * asset folders; as a Hashtable it takes no null keys or values.
	 */
	Hashtable<Integer, PhotoParams> postcardTemplates = new Hashtable<Integer, PhotoParams>();
	/**
	 * Set once in onCreate from the default display's metrics, in pixels.
	 */
	int screenWidth, screenHeight;
	boolean postcardLoaded = false;
	CollageSetup imageHelper;
	Uri imageUri;
	String imagePath = "";
	TheLikepics preferences;
	/**
	 * Layer key to layer; keys come from nextLayerId and so start at 1, which keeps the -1 of
	 * selectedLayer from ever matching one.
	 */
	Hashtable<Integer, TouchView> layers = new Hashtable<Integer, TouchView>();
	String savedImage;
	/**
	 * Set by applyText whenever a layer is added or redrawn.
	 */
	boolean hasUnsavedChanges = false;
	/**
	 * -1 means no layer is selected; selectView sets it, resetSelection clears it, and
	 * applyText(true) looks it up in layers.
	 */
	private int selectedLayer = -1;
	/**
	 * Each new layer takes the current value and moves it on by one, so no two layers made by this
	 * activity share a key.
	 */
	private int nextLayerId = 1;
	private ProgressDialog progressDialog;
	private InterstitialAd interstitialAd;

	void showProgress(int resId) {
		// The null check covers calls made before onCreate has built the dialog; the isShowing
		// check keeps a second call from re-showing it with a new message.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.setMessage(getString(resId));
			progressDialog.show();
		}
	}

	/**
	 * Called from onDestroy so the dialog is not left showing on the window being torn down.
	 */
	void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	void exitEditor() {
		Intent intent = new Intent(this, Welcome.class);
		// CLEAR_TOP brings an existing Welcome to the front and closes the screens above it in the
		// task, this one included, which finish() also ends.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	PostcardView getPostcardView() {
		// Returns null if the layout has no view with this id, which onDestroy checks for; the
		// view must be a PostcardView or the cast throws.
		return (PostcardView) findViewById(R.id.postcard);
	}

	void loadSelectedPostcard() {
		new AssetImageLoadTask(this, getPostcardView()).execute();
	}

	/**
	 * A template name's fourth "_" field is the photo's centre "XxY" and its fifth the side of the
	 * square the photo fits in, in template pixels: "card_01_sea_200x150_220_a.png".
	 */
	FrameSettings getFrameSettings(String assetPath) {
		// Worked example: "assets/postcards/card_01_sea_200x150_220_a.png" loses its folder,
		// splits into card, 01, sea, 200x150, 220, a.png, and gives offsetX 200, offsetY 150,
		// frameSize 220. With no "/" lastIndexOf gives -1, so the whole string is used; fewer than
		// five fields or a non-numeric field throws.
		String[] values = assetPath.substring(assetPath.lastIndexOf("/") + 1).split("_");
		String[] centre = values[3].split("x");
		FrameSettings settings = new FrameSettings();
		settings.offsetX = Integer.parseInt(centre[0]);
		settings.offsetY = Integer.parseInt(centre[1]);
		settings.frameSize = Integer.parseInt(values[4]);
		return settings;
	}

	private void showPanel(int id, boolean show) {
		// GONE, not INVISIBLE, so a hidden panel takes no room in the layout.
		findViewById(id).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	void showTemplatesMenu(boolean show) {
		showPanel(R.id.ll_lisview, show);
	}

	void showFiltersMenu(boolean show) {
		showPanel(R.id.ll_listview_filter, show);
	}

	void showToolsMenu(boolean show) {
		showPanel(R.id.edit_tool_collage_photos, show);
	}

	void showSubMenu(boolean show) {
		showPanel(R.id.edit_text_collage_tool, show);
	}

	void resetSelection() {
		// Every layer is unmarked and redrawn so no highlight stays on screen.
		for (TouchView layer : layers.values()) {
			layer.setmSelected(false);
			layer.invalidate();
		}
		selectedLayer = -1;
	}

	public void selectView(int viewId) {
		// Marks only the layers whose id matches and redraws all of them; selectedLayer is set
		// even when no layer has that id.
		for (TouchView layer : layers.values()) {
			layer.setmSelected(layer.getViewId() == viewId);
			layer.invalidate();
		}
		selectedLayer = viewId;
		showSubMenu(true);
	}

	private void openTextDialog(boolean modify) {
		TextEditorDialog dialog = new TextEditorDialog(this);
		dialog.setOwner(this, 6);
		// The modify flag tells the dialog whether it edits the selected layer or creates a new
		// one.
		dialog.setEditing(modify);
		dialog.show();
	}

	/**
	 * Renders the dialog's text (AppConfig.defaultText in style AppConfig.state, size fontSize
	 * and colour activeId) as a new layer, or in place of the selected one when modify is set.
	 */
	public void applyText(boolean modify) {
		// The whole style list is rebuilt on each call and indexed by AppConfig.state; an index
		// outside the list throws.
		ArrayList<TextStyle> fonts = new FontCatalog().buildStyles();
		TextStyle style = fonts.get(AppConfig.state);
		TextView tv = new TextView(this);
		tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tv.setText(AppConfig.defaultText);
		tv.setTextSize(AppConfig.fontSize);
		tv.setTextColor(AppConfig.activeId);
		tv.setBackgroundColor(Color.TRANSPARENT);
		// A style either carries a ready system typeface or names a font file under assets; either
		// is used in bold.
		tv.setTypeface(style.useSystemFont ? style.typeface : Typeface.createFromAsset(getAssets(), style.fontPath), Typeface.BOLD);
		// The TextView is never attached to a window, so it is measured at its natural size and
		// laid out by hand; without layout its width and height stay 0 and the capture would have
		// no size.
		tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());
		Bitmap b = new AppConfig().captureView(tv);
		// With modify set but nothing selected, get(-1) returns null and a new layer is made
		// instead.
		TouchView layer = modify ? layers.get(selectedLayer) : null;
		if (layer == null) {
			// Post-increment: the first layer gets key 1 and leaves nextLayerId at 2.
			int key = nextLayerId++;
			layer = new TouchView(this, b, key, 1f);
			layer.attach(this, 6);
			layers.put(key, layer);
			((RelativeLayout) findViewById(R.id.frame_layout)).addView(layer);
			// The new layer becomes the only selected one and the text sub-menu opens.
			selectView(key);
		} else {
			// Only the bitmap is replaced, so the layer keeps its place in the view tree.
			layer.setmImage(b);
		}
		// Both branches store the text, style index and colour on the layer next to its bitmap.
		layer.setText(AppConfig.defaultText);
		layer.setTextStyleIndex(AppConfig.state);
		layer.setTextColor(AppConfig.activeId);
		layer.invalidate();
		hasUnsavedChanges = true;
	}

	/**
	 * Inflating with a null root is intended here: the dialog supplies the parent when the content
	 * view is set.
	 */
	@SuppressLint("InflateParams")
	void showExitConfirmDialog() {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(LayoutInflater.from(this).inflate(R.layout.alertdialog, null, false));
		// A transparent window background lets the inflated layout's own background show as the
		// dialog's shape.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		((Button) dialog.findViewById(R.id.btnYes)).setOnClickListener(new DialogConfirmListener(this, dialog));
		((Button) dialog.findViewById(R.id.btnNo)).setOnClickListener(new CancelDialogClickListener(this, dialog));
		dialog.show();
	}

	void savePostcard() {
		// When the ad shows, nothing is saved here; the listener set in onCreate gets the ad's
		// events.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			continueAfterAd();
		}
	}

	void continueAfterAd() {
		// The progress dialog goes up on the UI thread before the worker starts; it cannot be
		// cancelled, which blocks input while the save runs.
		showProgress(R.string.please_wait);
		new Thread(new PostcardSaver(this)).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postcard);
		// Cleared on entry and again in onDestroy so no list selection carries over from another
		// screen.
		AppConfig.selectedId = -1;
		preferences = (TheLikepics) getApplication();
		imageUri = preferences.getImageUri();
		imageHelper = new CollageSetup(this);
		try {
			imagePath = imageHelper.getImagePathFromUri(imageUri);
			// A null or empty result from the first lookup falls back to getRealPathFromUri; any
			// exception from either leaves the path empty.
			if (imagePath == null || imagePath.equals("")) imagePath = imageHelper.getRealPathFromUri(imageUri);
		} catch (Exception e) {
			imagePath = "";
		}
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		// Loading starts at creation so an ad may be ready by the time the user saves.
		interstitialAd.loadAd(new AdRequest.Builder().build());
		interstitialAd.setAdListener(new AdClosedListener(this));

		PostcardView postcard = getPostcardView();
		// Paints are set up before the view is handed to DownloadImageTask.
		postcard.initPaints();
		new DownloadImageTask(this, postcard).execute();

		HorzListView gallery = (HorzListView) findViewById(R.id.frames_gallery);
		gallery.setAdapter(ThumbnailAdapter.forTemplates(this, postcardTemplates, THUMBS_DIR, POSTCARDS_DIR));
		gallery.setSpacing(7);
		gallery.setOnItemClickListener(new ImageItemClickListener(this));

		// Rows appear in this order, and the click listener receives a row's position, so
		// reordering the array moves each name to another position.
		final String[] filters = { getString(R.string.filter_original), getString(R.string.filter_autumn),
				getString(R.string.filter_contrast), getString(R.string.filter_desert), getString(R.string.filter_eventide),
				getString(R.string.filter_gb), getString(R.string.filter_sunset), getString(R.string.filter_rb),
				getString(R.string.filter_rg), getString(R.string.filter_saturation), getString(R.string.filter_thepast) };
		ListView filterList = (ListView) findViewById(R.id.list1);
		filterList.setAdapter(new EffectListAdapter(this, metrics.density, filters));
		filterList.setOnItemClickListener(new ColorFilterItemListener(this));

		findViewById(R.id.cancel_Button).setOnClickListener(new ToggleClickListener(this));
		findViewById(R.id.ok_Button).setOnClickListener(new ActionClickListener(this));
		findViewById(R.id.show_Button).setOnClickListener(new AltTabClickListener(this));
		findViewById(R.id.effect_Button).setOnClickListener(new FilterTabClickListener(this));
		findViewById(R.id.reset_button).setOnClickListener(new ResetClickListener(this));
		findViewById(R.id.collage_photos_tools_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTemplatesMenu(false);
				showFiltersMenu(false);
				showToolsMenu(true);
			}
		});
		findViewById(R.id.add_view_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openTextDialog(false);
			}
		});
		findViewById(R.id.edit_text_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openTextDialog(true);
			}
		});
		// One listener serves all five tool buttons; the default branch is reached only by
		// multiply_button, the one id without a case. Rotation steps by 10 degrees and zoom by 0.1
		// per tap, and each tap redraws.
		View.OnClickListener tools = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PostcardView view = getPostcardView();
				switch (v.getId()) {
					case R.id.rotate_add_button: view.setImageRotateDegrees(-10f); break;
					case R.id.rotate_right_add_button: view.setImageRotateDegrees(10f); break;
					case R.id.zoomin_button: view.addImageScale(0.1f); break;
					case R.id.zoomout_button: view.addImageScale(-0.1f); break;
					default: view.toggleMultiply(); break;
				}
				view.invalidate();
			}
		};
		for (int id : new int[] { R.id.rotate_add_button, R.id.rotate_right_add_button, R.id.zoomin_button,
				R.id.zoomout_button, R.id.multiply_button }) {
			findViewById(id).setOnClickListener(tools);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back runs the cancel button's own handler, so both behave the same; returning true
			// consumes the key, so the default finish does not happen.
			findViewById(R.id.cancel_Button).performClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideProgress();
		PostcardView postcard = getPostcardView();
		// The null check covers a layout without the postcard view.
		if (postcard != null) postcard.releasePaints();
		for (TouchView layer : layers.values()) {
			layer.release();
		}
		// Each layer is released before the map is emptied, so none is dropped unreleased.
		layers.clear();
		AppConfig.selectedId = -1;
	}
}
