/*
 * Runs the magazine-cover screen. onCreate resolves the picked image's path, adds the photo view,
 * starts loading it, wires the buttons and fills the template strip. Tapping a template loads its
 * overlay page, and loadFrameSettings parses the window of that page. placeTextArt adds the page
 * background the first time and otherwise calls attachFrame, which aligns the photo, and
 * updateFrame then starts loading the template's texts as draggable views. State is shared through
 * the layers' fixed ids, the page and screen sizes, the busy and pagePlaced flags and the
 * textViews map.
 */
package com.brironix.magazine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brironix.enjoyphoto.AppConfig;
import com.brironix.enjoyphoto.Brush;
import com.brironix.enjoyphoto.CollageSetup;
import com.brironix.enjoyphoto.EffectListAdapter;
import com.brironix.enjoyphoto.FrameSettings;
import com.brironix.enjoyphoto.FrameView;
import com.brironix.enjoyphoto.PhotoParams;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Magazine cover: the picked photo shows through the window of a template page, with the
 * template's texts on top. Like the picture-in-picture screen, the photo is the TouchView 10215,
 * the page background is a blurred FrameView with the window cut out, and the template is an
 * overlay FrameView; the texts are DraggableBitmapViews that open an edit panel when tapped.
 */
public class Magazine extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Folder names handed to ThumbnailAdapter.forTemplates for the strip.
	 */
	private static final String THUMBS_DIR = "magazine_thumbs";
	private static final String PAGES_DIR = "magazines";
	/**
	 * The getters look each layer up in frameLayout by these ids, so a null from a getter means
	 * that layer is not in the layout.
	 */
	private final int touchViewId = 10215;
	private final int overlayFrameId = 10216;
	private final int backgroundFrameId = 10217;

	/**
	 * An instance used only for setChildrenBackground, while the other AppConfig members used here
	 * are static.
	 */
	AppConfig imageUtils;
	/**
	 * Set from the display in onCreate and replaced with the frame area's size in placeBitmap.
	 * composeBitmap uses them to centre the photo.
	 */
	int screenWidth, screenHeight;
	boolean landscape = false;
	/**
	 * Pixel size of the template page, which is also the size of the saved bitmap.
	 */
	int pageWidth, pageHeight;
	/**
	 * Cleared and handed to the template adapter in showFaces.
	 */
	Hashtable<Integer, PhotoParams> params = new Hashtable<Integer, PhotoParams>();
	/**
	 * Maps each template name to its texts and is filled by prepare from the first field of each
	 * text entry.
	 */
	Map<String, List<TextStyle>> textArtCache = new Hashtable<String, List<TextStyle>>();
	/**
	 * Maps each template name to its raw window string. prepare fills it and loadFrameSettings
	 * reads it.
	 */
	private final Hashtable<String, String> frameInfo = new Hashtable<String, String>();
	Uri imageUri;
	String imagePath = "";
	TheLikepics pageSettings;
	int layerIndex = 0;
	/**
	 * Set by refresh while a save runs, and onItemClick ignores taps while it is set.
	 */
	boolean busy = false;
	/**
	 * False until attachFrame first runs. It decides whether placeTextArt must create the
	 * background and whether leaving asks for confirmation.
	 */
	private boolean pagePlaced = false;
	private RelativeLayout frameLayout;
	private ProgressDialog progressDialog;
	private InterstitialAd interstitialAd;
	/**
	 * Insertion-ordered, so composeBitmap draws the texts in the order they were added and later
	 * ones cover earlier ones.
	 */
	final LinkedHashMap<DraggableBitmapView, TextStyle> textViews = new LinkedHashMap<DraggableBitmapView, TextStyle>();

	/**
	 * Acts only when the dialog exists and is hidden, so a repeated call neither re-shows it nor
	 * changes its message while it is shown.
	 */
	public void showProgress(int resId) {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.setMessage(getString(resId));
			progressDialog.show();
		}
	}

	/**
	 * Does nothing when the dialog is missing or already hidden, so onDestroy and updateFrame can
	 * call it whatever the dialog's state.
	 */
	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Runs on the loading thread: reads each template's window (magazine_info_*, in the pip_info
	 * format) and its texts (magazine_text_value: "page|x|y|size|color|font|words").
	 */
	void prepare() {
		String[] keys = getResources().getStringArray(R.array.magazine_info_key);
		String[] values = getResources().getStringArray(R.array.magazine_info_value);
		// Pairs keys with values by index and ignores any surplus in the longer array.
		for (int i = 0; i < Math.min(keys.length, values.length); i++) {
			frameInfo.put(keys[i], values[i]);
		}
		for (String entry : getResources().getStringArray(R.array.magazine_text_value)) {
			// The bar is a regex metacharacter, hence the escape. Each entry needs at least seven
			// fields, or the indexing below throws.
			String[] fields = entry.split("\\|");
			TextStyle text = new TextStyle();
			// The page position is kept in letterSpacing and lineSpacing, which addTextArt and
			// updateLoading read back as x and y.
			text.letterSpacing = Float.parseFloat(fields[1]);
			text.lineSpacing = Float.parseFloat(fields[2]);
			text.textSize = Float.parseFloat(fields[3]);
			text.color = Color.parseColor(fields[4]);
			// A path inside the assets, later opened by Typeface.createFromAsset in addTextArt.
			text.fontPath = "fonts/" + fields[5];
			text.name = fields[6];
			text.shadowColor = Color.BLACK;
			text.shadowRadius = 2f;
			// Texts are grouped per template name and keep the order of the array.
			List<TextStyle> texts = textArtCache.get(fields[0]);
			if (texts == null) {
				texts = new ArrayList<TextStyle>();
				textArtCache.put(fields[0], texts);
			}
			texts.add(text);
		}
	}

	/**
	 * CLEAR_TOP brings back an existing Welcome and closes the screens above it instead of
	 * stacking a new one.
	 */
	void exitMagazine() {
		Intent intent = new Intent(this, Welcome.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	TouchView getTouchView() {
		return (TouchView) frameLayout.findViewById(touchViewId);
	}

	FrameView getFrameView() {
		return (FrameView) frameLayout.findViewById(overlayFrameId);
	}

	FrameView getBackgroundFrame() {
		return (FrameView) frameLayout.findViewById(backgroundFrameId);
	}

	/**
	 * params is emptied first, so the adapter starts from an empty map.
	 */
	void showFaces() {
		params.clear();
		HorzListView gallery = (HorzListView) findViewById(R.id.faces_gallery);
		gallery.setAdapter(ThumbnailAdapter.forTemplates(this, params, THUMBS_DIR, PAGES_DIR));
		gallery.setOnItemClickListener(this);
		gallery.setSpacing(7);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Re-tapping the selected template, or tapping while a save runs, does nothing.
		if (AppConfig.selectedId != position && !busy) {
			imageUtils.setChildrenBackground(parent, R.drawable.item_normal_bg);
			view.setBackgroundResource(R.drawable.item_selected_bg);
			AppConfig.selectedId = position;
			// Only the first pick adds an overlay view. Later picks start the task without one,
			// and the view already in frameLayout stays.
			if (getFrameView() == null) {
				FrameView overlay = new FrameView(this);
				overlay.setId(overlayFrameId);
				overlay.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				frameLayout.addView(overlay);
				new LoadOverlayTask(this, overlay).execute();
			} else {
				new LoadOverlayTask(this).execute();
			}
		}
	}

	/**
	 * The template's window, parsed like a pip_info entry, with the template's name as the key of
	 * its texts.
	 */
	FrameSettings loadFrameSettings(String label) {
		// Only the part after the last slash is the key. A label without a slash is used whole,
		// because lastIndexOf gives -1. Example: folder/cover3 gives cover3.
		String name = label.substring(label.lastIndexOf("/") + 1);
		String info = frameInfo.get(name);
		if (info == null) return null;
		FrameSettings result = new FrameSettings();
		// Example: 0_240x180_90 gives type 0, window point (240, 180) and value 90. A type 1
		// string carries two more size pairs, and any other type keeps the whole string in text.
		String[] items = info.split("_");
		result.type = Integer.parseInt(items[0]);
		String[] point = items[1].split("x");
		result.x = Integer.parseInt(point[0]);
		result.y = Integer.parseInt(point[1]);
		if (result.type == 0) {
			result.value = Integer.parseInt(items[2]);
		} else if (result.type == 1) {
			String[] inner = items[2].split("x");
			String[] outer = items[3].split("x");
			result.innerX = Integer.parseInt(inner[0]);
			result.innerY = Integer.parseInt(inner[1]);
			result.outerX = Integer.parseInt(outer[0]);
			result.outerY = Integer.parseInt(outer[1]);
		} else {
			result.text = info;
		}
		// Carries the template name, which updateFrame later passes on to the text loader.
		result.magazineData = name;
		return result;
	}

	/**
	 * The page is centred and fitted in the frame area, where the photo view is centred too, so
	 * the screen and the saved page share one origin.
	 */
	void placeBitmap(FrameView frame, Bitmap bitmap) {
		// The page size is taken from the bitmap before any scaling.
		pageWidth = bitmap.getWidth();
		pageHeight = bitmap.getHeight();
		// The screen size is replaced here by the frame area's size. This needs frameLayout
		// already measured, since getWidth is 0 before layout.
		screenWidth = frameLayout.getWidth();
		screenHeight = frameLayout.getHeight();
		frame.setmBitmap(bitmap);
		frame.centerInView(screenWidth, screenHeight, landscape);
		// Caps the scale so the page height fits: a page 1200 pixels tall in a 900-pixel area gets
		// at most 0.75.
		frame.setmScaleFactor(Math.min(frame.getmScaleFactor(), (float) screenHeight / pageHeight));
	}

	void placeTextArt(TouchView touchView, float scale, FrameSettings settings) {
		// The background is built once per screen, and later templates only realign the photo.
		if (!pagePlaced) {
			FrameView background = new FrameView(this);
			background.setId(backgroundFrameId);
			background.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			frameLayout.addView(background);
			new LoadBackgroundTask(this, touchView, background, scale, settings).execute();
		} else {
			attachFrame(touchView, settings);
		}
	}

	/**
	 * Centres the photo on the window and cuts the window out of the page background. The photo
	 * view covers the page, white where the photo does not reach, as the saved page is.
	 */
	void attachFrame(TouchView touchView, FrameSettings settings) {
		FrameView background = getBackgroundFrame();
		if (background != null && touchView != null && settings != null) {
			touchView.setBackgroundColor(Color.WHITE);
			float scale = background.getmScaleFactor();
			// Example: window x 240 at scale 0.5 with a photo 400 wide gives mPosX 120 - 200 =
			// -80, which centres the photo on the window.
			touchView.setmPosX(settings.x * scale - touchView.getmWidth() / 2f);
			touchView.setmPosY(settings.y * scale - touchView.getmHeight() / 2f);
			background.setStoreParams(settings);
			background.storeToGallery(this);
		}
		// Set even when a check above failed, so placeTextArt never creates a second background.
		pagePlaced = true;
	}

	public void updateFrame(String magazineData) {
		FrameView overlay = getFrameView();
		// Brought forward so the template page stays above the photo and the background.
		if (overlay != null) overlay.bringToFront();
		TouchView touchView = getTouchView();
		if (touchView != null) {
			touchView.setMask(false);
			touchView.invalidate();
		}
		hideProgress();
		new LoadTextArtTask(this, magazineData).execute();
	}

	/** Drops the texts of the previous template. */
	void startLoading(int layer) {
		// Removes every text view from the layout and recycles it, then empties the map.
		for (DraggableBitmapView view : textViews.keySet()) {
			frameLayout.removeView(view);
			view.recycle();
		}
		textViews.clear();
	}

	/** Drops the text that sits at lineSpacing, before it is added again with new words. */
	void updateLoading(int layer, float lineSpacing) {
		// Iterates over a copy of the keys because entries are removed inside the loop. Matching
		// on the y position removes every text on that row.
		for (DraggableBitmapView view : new ArrayList<DraggableBitmapView>(textViews.keySet())) {
			if (textViews.get(view).lineSpacing == lineSpacing) {
				frameLayout.removeView(view);
				textViews.remove(view);
				view.recycle();
			}
		}
	}

	/**
	 * Renders the text with its font, size, colour and shadow, and places it at its page position
	 * (letterSpacing, lineSpacing) times the page scale, below the top gap (alignment).
	 */
	void addTextArt(TextStyle textArt) {
		Paint paint = new Brush();
		paint.setTypeface(Typeface.createFromAsset(getAssets(), textArt.fontPath));
		// The size is in dp and is converted with the display density. Example: 18 at density 2
		// draws at 36 px.
		paint.setTextSize(textArt.textSize * getResources().getDisplayMetrics().density);
		paint.setColor(textArt.color);
		paint.setShadowLayer(textArt.shadowRadius, 1f, 1f, textArt.shadowColor);
		// An empty text is replaced by a space, so there is always something to measure and draw.
		String words = textArt.name.length() > 0 ? textArt.name : " ";
		Rect bounds = new Rect();
		paint.getTextBounds(words, 0, words.length(), bounds);
		// Four pixels of padding on each side keep the glyph edges and part of the shadow inside.
		// Drawing at 4 - bounds.left and 4 - bounds.top moves the text so its bounds start at (4,
		// 4).
		Bitmap bitmap = Bitmap.createBitmap(bounds.width() + 8, bounds.height() + 8, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawText(words, 4 - bounds.left, 4 - bounds.top, paint);
		DraggableBitmapView view = new DraggableBitmapView(this);
		view.setMagazine(this);
		view.setTextArt(textArt);
		view.setTextBitmap(bitmap);
		// shadowOffset acts as the page scale for this text, so the same value scales both the
		// bitmap and its position.
		view.setScaleFactor(textArt.shadowOffset);
		FrameView overlay = getFrameView();
		// Gives the page's left edge on screen: the overlay's position plus half the width lost to
		// scaling. Example: mPosX 0, width 1000 and scale 0.8 give left 100, and a text at page x
		// 300 lands at 100 + 240 minus half its bitmap width.
		float left = overlay != null ? overlay.getmPosX() + overlay.getmWidth() * (1 - textArt.shadowOffset) / 2f : 0;
		view.setmPosX(left + textArt.letterSpacing * textArt.shadowOffset - bitmap.getWidth() / 2f);
		// Vertically only the top gap in alignment is added, so no overlay position enters here.
		view.setmPosY(textArt.alignment + textArt.lineSpacing * textArt.shadowOffset - bitmap.getHeight() / 2f);
		frameLayout.addView(view, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		textViews.put(view, textArt);
	}

	void selectTextArt(TextStyle textArt) {
		// One panel serves every text, and its done listener is replaced each time so it acts on
		// the text that was tapped.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.text_edit_panel);
		EditText editText = (EditText) findViewById(R.id.text_edit);
		editText.setText(textArt.name);
		layout.setVisibility(View.VISIBLE);
		layout.bringToFront();
		((Button) findViewById(R.id.text_done)).setOnClickListener(
				new TextEditDoneListener(this, layout, editText, textArt));
		editText.requestFocus();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	void updateTextArt(TextStyle textArt) {
		new ApplyTextArtTask(this, textArt).execute();
	}

	/**
	 * The page at the template's own size: the photo and the background under the inverse of the
	 * overlay's place on screen, then the texts, then the overlay itself.
	 */
	Bitmap composeBitmap(TouchView photo, FrameView background, FrameView overlay, boolean landscape) {
		// The canvas is mapped from screen coordinates to page pixels, so each layer below is
		// drawn with its on-screen position and scale.
		Bitmap result = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(Color.WHITE);
		float scale = overlay.getmScaleFactor();
		float width = overlay.getmWidth();
		float height = overlay.getmHeight();
		// Scaling by 1/scale about the page centre undoes the overlay's on-screen scale, and the
		// translate removes its offset. Example: at overlay scale 0.5, each screen pixel becomes
		// two page pixels.
		canvas.scale(1 / scale, 1 / scale, width / 2, height / 2);
		canvas.translate(-overlay.getmPosX(), -overlay.getmPosY());

		canvas.save();
		Matrix matrix = new Matrix();
		matrix.postScale(photo.getmScaleFactor(), photo.getmScaleFactor(), photo.getmWidth() / 2f, photo.getmHeight() / 2f);
		matrix.postRotate(photo.getmRotateDegree(), photo.getmWidth() / 2f, photo.getmHeight() / 2f);
		// The photo is scaled and rotated about its centre, then shifted by its position plus half
		// the frame area's spare room around the scaled page. Example: screenWidth 1080 with a
		// page 1000 wide at scale 0.9 adds 90.
		matrix.postTranslate(photo.getmPosX() + (screenWidth - width * scale) / 2, photo.getmPosY() + (screenHeight - height * scale) / 2);
		canvas.drawBitmap(photo.getmImage(), matrix, photo.getPaint());
		canvas.restore();

		Paint paint = new Brush();
		canvas.save();
		canvas.translate(background.getmPosX(), background.getmPosY());
		canvas.scale(background.getmScaleFactor(), background.getmScaleFactor(), background.getmWidth() / 2f, background.getmHeight() / 2f);
		// The background, with its window cut out, goes over the photo, so the photo shows only
		// through the window.
		canvas.drawBitmap(background.getmBitmap(), 0, 0, paint);
		canvas.restore();

		canvas.save();
		canvas.translate(overlay.getmPosX(), overlay.getmPosY());
		canvas.scale(scale, scale, width / 2, height / 2);
		canvas.drawBitmap(overlay.getmBitmap(), 0, 0, paint);
		canvas.restore();

		// The texts are drawn last, above the overlay, in the insertion order of textViews.
		for (DraggableBitmapView view : textViews.keySet()) {
			canvas.save();
			canvas.translate(view.getmPosX(), view.getmPosY());
			canvas.scale(view.getScaleFactor(), view.getScaleFactor(), view.getBitmapWidth() / 2f, view.getBitmapHeight() / 2f);
			canvas.drawBitmap(view.getTextBitmap(), 0, 0, paint);
			canvas.restore();
		}
		return result;
	}

	/** Saves the page, once at a time. */
	void refresh() {
		// All three layers must exist, so saving before a template is placed does nothing. busy
		// then blocks a second save and further template picks.
		if (!busy && getTouchView() != null && getFrameView() != null && getBackgroundFrame() != null) {
			busy = true;
			// The interstitial is shown only once it has finished loading, and the save starts
			// either way.
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
			new SaveImageTask(this, getTouchView(), getBackgroundFrame(), getFrameView()).execute();
		}
	}

	/** false toggles the colour list, true only hides it. */
	void setToggle(boolean hideOnly) {
		LinearLayout tools = (LinearLayout) findViewById(R.id.view_tools);
		if (tools.getVisibility() == View.VISIBLE) {
			tools.setVisibility(View.GONE);
		} else if (!hideOnly) {
			tools.bringToFront();
			tools.setVisibility(View.VISIBLE);
		}
	}

	/** Shows or hides the template strip. */
	void showMenu() {
		LinearLayout strip = (LinearLayout) findViewById(R.id.ll_lisview);
		strip.setVisibility(strip.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	void clearAd() {
		// Replaces the ad object on every call, so loadAd must follow, as it does in onCreate.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		interstitialAd.setAdListener(new AdClosedListener(this));
	}

	protected void loadAd() {
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	@SuppressLint("InflateParams")
	private void confirmExit() {
		// Before any template is placed the screen exits without asking.
		if (!pagePlaced) {
			exitMagazine();
			return;
		}
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(LayoutInflater.from(this).inflate(R.layout.alertdialog, null, false));
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		((Button) dialog.findViewById(R.id.btnYes)).setOnClickListener(new DialogRetryListener(this, dialog));
		((Button) dialog.findViewById(R.id.btnNo)).setOnClickListener(new DialogCloseListener(this, dialog));
		dialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.magazine);
		// -1 means no template is selected, so the first tap in the strip always counts as a
		// change.
		AppConfig.selectedId = -1;
		imageUtils = new AppConfig();
		pageSettings = (TheLikepics) getApplication();
		imageUri = pageSettings.getImageUri();
		frameLayout = (RelativeLayout) findViewById(R.id.frame_layout);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The display size is a starting value, and placeBitmap later replaces it with the frame
		// area's size.
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(true);
		// Not cancelable, so the dialog cannot be dismissed while a task runs.
		progressDialog.setCancelable(false);
		clearAd();
		loadAd();
		// Tries the URI lookup first and falls back to the real-path lookup when that gives
		// nothing. Any exception leaves the path empty instead of stopping the screen.
		try {
			CollageSetup helper = new CollageSetup(this);
			imagePath = helper.getImagePathFromUri(imageUri);
			if (imagePath == null || imagePath.equals("")) imagePath = helper.getRealPathFromUri(imageUri);
		} catch (Exception e) {
			imagePath = "";
		}
		// The photo view is added first, so layers added later sit above it.
		TouchView touchView = new TouchView(this);
		frameLayout.addView(touchView);
		new LoadImageTask(this, touchView).execute();

		ImageButton cancelButton = (ImageButton) findViewById(R.id.cancel_Button);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmExit();
			}
		});
		findViewById(R.id.ok_Button).setOnClickListener(new RefreshClickListener(this));
		findViewById(R.id.show_Button).setOnClickListener(new FacesGalleryClickListener(this));
		findViewById(R.id.effect_Button).setOnClickListener(new ToggleClickListener(this));
		findViewById(R.id.menu_Button).setOnClickListener(new ShowMenuClickListener(this));
		findViewById(R.id.show_hide_Button).setOnClickListener(new ActionLayoutClickListener(this));
		// The position of each name here is the position the effect list reports to
		// PageItemClickListener.
		final String[] filters = { getString(R.string.filter_original), getString(R.string.filter_saturation),
				getString(R.string.filter_contrast), getString(R.string.filter_autumn), getString(R.string.filter_polaroid),
				getString(R.string.filter_sunset), getString(R.string.filter_eventide), getString(R.string.filter_sunrise) };
		ListView list = (ListView) findViewById(R.id.list1);
		list.setAdapter(new EffectListAdapter(this, metrics.density, filters));
		list.setOnItemClickListener(new PageItemClickListener(this));
		showFaces();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			// Back is consumed, so it goes through the same confirmation as the cancel button.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the dialog, drops the text views and releases each layer that exists, since any
		// getter may return null. Resetting selectedId means a later screen starts with no
		// selection.
		hideProgress();
		startLoading(layerIndex);
		FrameView background = getBackgroundFrame();
		if (background != null) background.release();
		FrameView overlay = getFrameView();
		if (overlay != null) overlay.release();
		TouchView touchView = getTouchView();
		if (touchView != null) touchView.release();
		AppConfig.selectedId = -1;
	}
}
