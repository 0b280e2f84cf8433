/*
 * Runs the picture-in-picture collage editor: the user's chosen image sits in a TouchView, a face
 * frame is picked from one thumbnail strip and a background frame from another, and the three are
 * rendered together into one bitmap. onCreate reads the image Uri from the application object,
 * measures the screen, loads the pip info table, starts loading the image and wires the buttons.
 * Strip clicks reach onItemClick and go to selectFace or selectBackground, which start async
 * tasks. The face and background frames are looked up in frameLayout by fixed ids. isBusy is set
 * before a task starts and blocks further selections until it is cleared. AppConfig.selectedId is
 * shared static selection state.
 */
package com.brironix.enjoyphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.brironix.effect.EffectFileRemover;
import com.brironix.enjoyphotoquqaagdl.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sileria.android.view.HorzListView;

import java.util.ArrayList;
import java.util.Hashtable;

public class Main extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Border decoration; it gets its corner and edge bitmaps in loadCornerBitmaps and is released
	 * in onDestroy.
	 */
	BorderFrame collageDecor;
	AppConfig collageSettings;
	private DisplayMetrics displayMetrics;
	int screenHeight = 0, screenWidth = 0;
	Uri imageUri;
	String imagePath;
	TheLikepics collageApp;
	boolean showGrid = false;
	private RelativeLayout frameLayout;
	private final int faceFrameId = 1234;
	private final int backgroundFrameId = 91011;
	private final int touchViewId = 10215;
	private int currentGalleryId = -1;
	/**
	 * Thumbnails for the visible strip, keyed by index; the current ThumbnailAdapter is built over
	 * this same table.
	 */
	Hashtable<Integer, PhotoParams> thumbInfos = new Hashtable<Integer, PhotoParams>(1);

	private final String pipsDir = "pips";
	private final String pipThumbsDir = "pip_thumbs";
	private final String pipBackgroundsDir = "pip_backgrounds";
	private final String pipBackgroundThumbsDir = "pip_background_thumbs";

	/**
	 * Maps a pip file name to its '_'-separated placement string; loadPipInfo fills it and
	 * findPipInfo parses it.
	 */
	private Hashtable pipInfoMap = new Hashtable(1);
	private ThumbnailAdapter thumbAdapter;
	/**
	 * frameImageSet and pipPlaced record progress; confirmExit uses them to decide whether to ask
	 * before leaving.
	 */
	private boolean frameImageSet = false;
	private boolean pipPlaced = false;
	boolean isBusy = false;
	private ProgressDialog progressDialog;
	private InterstitialAd interstitialAd = null;

	/**
	 * Draws three layers onto a white 960x960 bitmap: the user's image, then the background frame,
	 * then the face frame. The canvas starts with the inverse of the face frame's scale and
	 * position, so the image and background are placed relative to the face frame. In the last
	 * step, translate(pos) directly follows translate(-pos) and scale(s) undoes scale(1/s), so the
	 * face frame itself is drawn at the origin without scaling.
	 */
	final Bitmap renderCollage(TouchView imageView, FrameView faceFrame,
			FrameView backgroundFrame, boolean refineImage) {
		Bitmap resultBitmap = Bitmap.createBitmap(960, 960, Bitmap.Config.ARGB_8888);
		Canvas destCanvas = new Canvas(resultBitmap);
		destCanvas.drawColor(Color.WHITE);
		
		float faceScale = faceFrame.getmScaleFactor();
        float boundWidth = faceFrame.getmWidth();
        float boundHeight = faceFrame.getmHeight();
        
		destCanvas.scale(1/faceScale, 1/faceScale, boundWidth / 2, boundHeight / 2);
		destCanvas.translate(-faceFrame.getmPosX(), -faceFrame.getmPosY());
		
		// Saves the face-relative state; the restores after the image and after the background
		// both return to it.
		destCanvas.save();

		Matrix matrix = new Matrix();
		matrix.postScale(imageView.getmScaleFactor(), imageView.getmScaleFactor(), imageView.getmWidth()/2f, imageView.getmHeight()/2f);
		matrix.postRotate(imageView.getmRotateDegree(), imageView.getmWidth()/2f, imageView.getmHeight()/2f);
		if (!refineImage) {
			// Centres the face bound on the screen and adds a 12px margin. For example, with
			// screenWidth 720, boundWidth 600 and faceScale 1, the offset is (720-600)/2+12 = 72,
			// which is added to the image's own X position.
			matrix.postTranslate(imageView.getmPosX() + (screenWidth - boundWidth*faceScale)/2 + 12f, imageView.getmPosY() + (screenHeight - boundHeight*faceScale)/2 + 12f);
		} else {
			// The refine path uses the longer and shorter screen sides whatever the orientation,
			// and adds no 12px margin vertically.
			int maxSide = Math.max(screenWidth, screenHeight);
			int minSide = Math.min(screenWidth, screenHeight);
            matrix.postTranslate(imageView.getmPosX() + (maxSide - boundWidth*faceScale)/2 + 12f, imageView.getmPosY() + (minSide - boundHeight*faceScale)/2);
		}
		
		destCanvas.drawBitmap(imageView.getmImage(), matrix, imageView.getPaint());
		
		destCanvas.restore();

		destCanvas.save();
		
		Matrix backMatrix = new Matrix();
		Paint backPaint = new Brush();
		
		destCanvas.translate(backgroundFrame.getmPosX(), backgroundFrame.getmPosY());
		destCanvas.scale(backgroundFrame.getmScaleFactor(), backgroundFrame.getmScaleFactor(), backgroundFrame.getmWidth() / 2f, backgroundFrame.getmHeight() / 2f);
		Bitmap tmpBackgroundBitmap = backgroundFrame.getmBitmap();
		destCanvas.drawBitmap(tmpBackgroundBitmap, backMatrix, backPaint);
		
		destCanvas.restore();
		
		destCanvas.translate(faceFrame.getmPosX(), faceFrame.getmPosY());
		destCanvas.scale(faceScale, faceScale, boundWidth / 2, boundHeight / 2);
		Bitmap tmpBitmap = faceFrame.getmBitmap();
		destCanvas.drawBitmap(tmpBitmap, backMatrix, backPaint);
		
		return resultBitmap;
	}

	/**
	 * Only the name after the last '/' is looked up, so "pips/a.png" and "a.png" find the same
	 * entry. The method returns null when the map is empty, the name is unknown or the type is not
	 * 0, 1 or 2. A malformed number throws NumberFormatException.
	 */
	FrameSettings findPipInfo(String filename) {
		filename = filename.substring(filename.lastIndexOf("/") + 1,
				filename.length());
		if (pipInfoMap != null && pipInfoMap.size() > 0) {
			String info = (String) pipInfoMap.get(filename);
			if (info != null) {
				// info is '_'-separated: type, "XxY" position, then type-specific values
				FrameSettings result = new FrameSettings();
				String[] infoItems = info.split("_");
				int isSticker = Integer.parseInt(infoItems[0]);
				result.type = isSticker;
				String[] boundStrings = infoItems[1].split("x");
				result.x = Integer.parseInt(boundStrings[0]);
				result.y = Integer.parseInt(boundStrings[1]);
				// Type 0 reads one integer value, for example "0_120x80_5" gives x=120, y=80 and
				// value=5. Type 1 reads inner and outer "XxY" pairs. Type 2 keeps the whole raw
				// string as its text.
				switch (result.type) {
				case 0:
					result.value = Integer.parseInt(infoItems[2]);
					break;
				case 1:
					String[] innerStrings = infoItems[2].split("x");
					result.innerX = Integer.parseInt(innerStrings[0]);
					result.innerY = Integer.parseInt(innerStrings[1]);
					String[] outerStrings = infoItems[3].split("x");
					result.outerX = Integer.parseInt(outerStrings[0]);
					result.outerY = Integer.parseInt(outerStrings[1]);
					break;
				case 2:
					result.text = info;
					break;
				default:
					result = null;
				}
				return result;
			}
		}
		return null;
	}

	/**
	 * Binds the adapter only while the list has no child views, so a list that is already
	 * populated keeps its current adapter.
	 */
	private void setupGallery(int resId, BaseAdapter adapter) {
		HorzListView gallery = (HorzListView) findViewById(resId);
		if (gallery != null && gallery.getChildCount() == 0) {
			gallery.setAdapter(adapter);
			gallery.setOnItemClickListener(this);
			gallery.setSpacing(7);
		}
	}

	/**
	 * Before anything has been placed, a leftover isBusy flag is cleared. Tapping the already
	 * selected item, or tapping while busy, does nothing.
	 */
	private void selectFace(AdapterView<?> gallery, View view, int position) {
		if (!frameImageSet && !pipPlaced && isBusy)
			isBusy = false;
		if (AppConfig.selectedId != position && !isBusy) {
			new AppConfig().setChildrenBackground(gallery, R.drawable.item_normal_bg);
			view.setBackgroundResource(R.drawable.item_selected_bg);
			AppConfig.selectedId = position;
			isBusy = true;

			// The first selection creates the face FrameView with its fixed id and gives it to the
			// task. Later selections reuse the existing frame.
			if (getFaceFrame() == null) {
				FrameView frameView = new FrameView(this);
				frameView.setId(faceFrameId);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
				if (params != null) {
					frameView.setLayoutParams(params);
					frameLayout.addView(frameView);
					new ProcessImageTask(this, frameView).execute();
				}
			} else
				new ProcessImageTask(this).execute();
		}
	}
	
	/**
	 * Centres the new bitmap on the screen and marks the frame as set. confirmExit then asks
	 * before leaving.
	 */
	void setFrameBitmap(FrameView frameView, Bitmap bitmap) {
		frameView.setmBitmap(bitmap);
		frameView.centerInView(screenWidth, screenHeight, showGrid);
		frameImageSet = true;
	}

	/**
	 * On the first call, enables the background button and creates the background frame, and
	 * FrameLoadTask loads it. Later calls only reposition the image through applyPipInfo.
	 */
	void placePip(TouchView imageView, float scaleFactor,
			FrameSettings storeParams) {
		if (!pipPlaced) {
			ImageButton backgroundBtn = (ImageButton) findViewById(R.id.background_Button);
			backgroundBtn.setEnabled(true);
			backgroundBtn.setClickable(true);
			backgroundBtn.setImageResource(R.drawable.collage_back);

			FrameView frameView = new FrameView(this);
			frameView.setId(backgroundFrameId);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
			if (params != null) {
				frameView.setLayoutParams(params);
				frameLayout.addView(frameView);
				FrameLoadTask task = new FrameLoadTask(this, imageView,
						frameView, scaleFactor, storeParams);
				task.execute();
			}
		} else {
			applyPipInfo(imageView, storeParams);
		}
	}

	private void composeCollage(TouchView imageView, FrameView faceFrame, FrameView backgroundFrame) {
		new MainSaveImageTask(this, imageView, faceFrame, backgroundFrame).execute();
	}

	/**
	 * Converts the stored pip centre into the frame's scaled space and moves the image so that its
	 * centre lands there. For example, x=200 with scale 1.5 gives centerX 300, so a 400px-wide
	 * image gets posX 100. isBusy is cleared and pipPlaced is set even when the frame or the view
	 * is missing.
	 */
	void applyPipInfo(TouchView imageView, FrameSettings storeParams) {
		FrameView backgroundFrame = getBackgroundFrame();
		if (backgroundFrame != null && imageView != null) {
			float scaleFactor = backgroundFrame.getmScaleFactor(); 
			float centerX = storeParams.x * scaleFactor;
			float centerY = storeParams.y * scaleFactor;
			imageView.setmPosX(centerX - imageView.getmWidth() / 2f);
			imageView.setmPosY(centerY - imageView.getmHeight() / 2f);
			backgroundFrame.setStoreParams(storeParams);
			backgroundFrame.storeToGallery(this);
		}
		isBusy = false;
		pipPlaced = true;
	}

	/**
	 * true always shows the list; false toggles it between shown and gone.
	 */
	private void setListVisible(boolean status) {
		LinearLayout listLayout = (LinearLayout) findViewById(R.id.ll_lisview);
		if (listLayout != null) {
			if (status) {
				listLayout.setVisibility(LinearLayout.VISIBLE);
			} else {
				if (listLayout.getVisibility() == LinearLayout.GONE)
					listLayout.setVisibility(LinearLayout.VISIBLE);
				else
					listLayout.setVisibility(LinearLayout.GONE);
			}
		}
	}

	/**
	 * Selecting the strip that is already current only toggles the list. Switching strips swaps
	 * AppConfig.selectedId through the two buttons' tags, so each strip keeps its own selection.
	 * -1 means nothing is saved, and onCreate sets both tags to -1. The thumbnail table is cleared
	 * and a new adapter is built here, so this has to run before the loader fills thumbInfos.
	 */
	private void selectGallery(int resId) {
		if (currentGalleryId == resId) {
			setListVisible(false);
		} else {
			ImageButton backgroundBtn = (ImageButton) findViewById(R.id.background_Button);
			ImageButton showFacesBtn = (ImageButton) findViewById(R.id.show_Button);
			if (resId == R.id.faces_gallery) {
				backgroundBtn.setTag(AppConfig.selectedId);
				int prevId = Integer.valueOf(String.valueOf(showFacesBtn.getTag()));
				
				if (prevId != -1)
					AppConfig.selectedId = prevId;
			} else if (resId == R.id.background_listview) {
				
				showFacesBtn.setTag(AppConfig.selectedId);
				AppConfig.selectedId = Integer.valueOf(String.valueOf(backgroundBtn.getTag()));
			}
			setListVisible(true);
			thumbInfos.clear();
			thumbAdapter = new ThumbnailAdapter(this, thumbInfos);
			thumbAdapter.setDisplayOptions(createDisplayOptions());
			currentGalleryId = resId;
		}
	}

	private void selectBackground(AdapterView<?> gallery, View view, int position) {
		if (AppConfig.selectedId != position && !isBusy) {
			AppConfig tools = new AppConfig();
			tools.setChildrenBackground(gallery, R.drawable.item_normal_bg);
			view.setBackgroundResource(R.drawable.item_selected_bg);
			AppConfig.selectedId = position;
			isBusy = true;
			new FilterTask(this).execute();
		}
	}

	/**
	 * true only hides a visible panel; false toggles it and brings it to the front when showing
	 * it.
	 */
	void setToolsVisible(boolean status) {
		LinearLayout toolsLayout = (LinearLayout) findViewById(R.id.view_tools);
		if (toolsLayout != null) {
			if (status) {
				if (toolsLayout.getVisibility() == LinearLayout.VISIBLE) {
					toolsLayout.setVisibility(LinearLayout.GONE);
				}
			} else {
				if (toolsLayout.getVisibility() == LinearLayout.VISIBLE) {
					toolsLayout.setVisibility(LinearLayout.GONE);
				} else if (toolsLayout.getVisibility() == LinearLayout.GONE) {
					toolsLayout.bringToFront();
					toolsLayout.setVisibility(LinearLayout.VISIBLE);
				}
			}
		}
	}

	/**
	 * label is the thumbnail asset and caption is the full-size asset. replace changes every "jpg"
	 * in the path, so "pips/a.jpg" becomes "pips/a.png".
	 */
	private void loadPipThumbs() {
		AppConfig tools = new AppConfig();
		ArrayList<String> fileNames = tools.listAssetsOrEmpty(this, pipThumbsDir);
		if (fileNames != null) {
			for (int i = 0; i < fileNames.size(); i++) {
				PhotoParams param = new PhotoParams();
				param.filterIndex = i;
				param.label = pipThumbsDir + "/" + fileNames.get(i);
				param.caption = pipsDir + "/" + fileNames.get(i);
				param.caption = param.caption.replace("jpg", "png");
				thumbInfos.put(param.filterIndex, param);
			}
		}
	}

	/**
	 * Background captions keep the thumbnail's file name unchanged.
	 */
	private void loadBackgroundThumbs() {
		AppConfig tools = new AppConfig();
		ArrayList<String> fileNames = tools.listAssetsOrEmpty(this, pipBackgroundThumbsDir);
		if (fileNames != null) {
			for (int i = 0; i < fileNames.size(); i++) {
				PhotoParams param = new PhotoParams();
				param.filterIndex = i;
				param.label = pipBackgroundThumbsDir + "/" + fileNames.get(i);
				param.caption = pipBackgroundsDir + "/" + fileNames.get(i);
				thumbInfos.put(param.filterIndex, param);
			}
		}
	}

	final void showFacesGallery() {
		selectGallery(R.id.faces_gallery);
		loadPipThumbs();
		setupGallery(R.id.faces_gallery, thumbAdapter);
	}

	/**
	 * Hides the faces strip and shows the background strip before switching the gallery state.
	 */
	final void showBackgroundGallery() {
		HorzListView filtersView = (HorzListView) findViewById(R.id.faces_gallery);
		filtersView.setVisibility(HorzListView.GONE);
		HorzListView backgroundsView = (HorzListView) findViewById(R.id.background_listview);
		backgroundsView.setVisibility(HorzListView.VISIBLE);
		selectGallery(R.id.background_listview);
		loadBackgroundThumbs();
		setupGallery(R.id.background_listview, thumbAdapter);
	}

	/**
	 * Fills the map only while it is empty. Keys and values are paired by index, and any extra
	 * entries in the longer array are ignored.
	 */
	private void loadPipInfo() {
		if (pipInfoMap != null && pipInfoMap.size() <= 0) {
			String[] keys = getResources().getStringArray(R.array.pip_info_key);
			String[] values = getResources().getStringArray(R.array.pip_info_value);
			for (int i = 0; i < Math.min(keys.length, values.length); i++) {
				pipInfoMap.put(keys[i], values[i]);
			}
		}
	}

	private void clearCaches() {
		if (pipInfoMap != null)
			pipInfoMap.clear();
		if (thumbInfos != null)
			thumbInfos.clear();
	}
	
	private void setupFilterList() {
		final String[] filters = { getString(R.string.filter_original), getString(R.string.filter_saturation),
				getString(R.string.filter_contrast), getString(R.string.filter_autumn), getString(R.string.filter_polaroid),
				getString(R.string.filter_sunset), getString(R.string.filter_eventide), getString(R.string.filter_sunrise) };
		ListView listView = (ListView) findViewById(R.id.list1);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDrawSelectorOnTop(true);
		listView.setAdapter(new EffectListAdapter(this, displayMetrics.density, filters));
		listView.setOnItemClickListener(new SelectionItemClickListener(this));
	}

	/**
	 * Before KitKat only the real-path lookup is used. From KitKat the image path lookup is tried
	 * first and falls back to the real path when it returns null or "". Any exception leaves
	 * imagePath as "". The TouchView is added to the layout before the loading task starts.
	 */
	private void initImageViews() {
		try {
			CollageSetup helper = new CollageSetup(this);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				imagePath = helper.getRealPathFromUri(imageUri);
			} else {
				imagePath = helper.getImagePathFromUri(imageUri);
				if (imagePath == null || imagePath.equals("")) {
					imagePath = helper.getRealPathFromUri(imageUri);
				}
			}
		} catch (Exception e) {
			imagePath = "";
		}
		TouchView imageView = new TouchView(this);
		frameLayout.addView(imageView);
		new MainLoadImageTask(this, imageView).execute();
	}

	/**
	 * Returns null when no child of frameLayout has the given id; getFaceFrame and
	 * getBackgroundFrame work the same way.
	 */
	final TouchView getTouchView() {
		TouchView result = (TouchView) this.frameLayout.findViewById(touchViewId);
		if (result == null)
			return null;
		else
			return result;
	}

	final FrameView getFaceFrame() {
		FrameView faceFrame = (FrameView) frameLayout.findViewById(faceFrameId);
		if (faceFrame == null)
			return null;
		else
			return faceFrame;
	}

	final FrameView getBackgroundFrame() {
		FrameView backgroundFrame = (FrameView) this.frameLayout
				.findViewById(backgroundFrameId);
		if (backgroundFrame == null)
			return null;
		else
			return backgroundFrame;
	}
	
	/**
	 * inScaled=false decodes the bitmaps at their stored pixel size without density scaling.
	 * Nothing is loaded once the pip has been placed.
	 */
	final void loadCornerBitmaps() {
		if (!pipPlaced) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inScaled = false;
			
			Bitmap cornerDecor = BitmapFactory.decodeResource(
					getResources(), R.drawable.corner, opts); 

			Bitmap edgeDecor = BitmapFactory.decodeResource(
					getResources(), R.drawable.repeat, opts); 
			
			if (collageDecor != null) {
				collageDecor.setCornerBitmap(cornerDecor);
				collageDecor.setEdgeBitmap(edgeDecor);
			}
		}
	}

	/**
	 * Each remove method detaches its view before releasing it, and does nothing when the view is
	 * absent.
	 */
	private void removeFaceFrame() {
		FrameView frame = getFaceFrame();
		if (frame != null) {
			frameLayout.removeView(frame);
			frame.release();
		}
	}
	
	/**
	 * Created once and not cancelable, so the user cannot dismiss it while work is running.
	 */
	private void initProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
		}
	}
	
	private void removeBackgroundFrame() {
		FrameView frame = getBackgroundFrame();
		if (frame != null) {
			frameLayout.removeView(frame);
			frame.release();
		}
	}	

	private void removeTouchView() {
		TouchView view = getTouchView();
		if (frameLayout != null && view != null) {
			frameLayout.removeView(view);
			view.release();
		}
	}

	@SuppressLint("InflateParams")
	final void confirmExit() {
		// When nothing has been placed there is nothing to lose, so the activity leaves without
		// asking.
		if (!pipPlaced && !frameImageSet) {
			goToWelcome();
		} else {
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.alertdialog, null, false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(layout);
			dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
			TextView textView = (TextView) dialog.findViewById(R.id.txt_dialog_title);
			textView.setText(this.getString(R.string.app_name));
			Button yesBtn = (Button) dialog.findViewById(R.id.btnYes);
			yesBtn.setOnClickListener(
				new ConfirmDialogClickListener(this, dialog));
			Button noBtn = (Button) dialog.findViewById(R.id.btnNo);
			noBtn.setOnClickListener(
				new DismissDialogClickListener(this, dialog));
			dialog.show();
		}
	}

	/**
	 * All three views must exist. Otherwise isBusy is cleared again so that later actions are not
	 * blocked.
	 */
	private void startCompose() {
		if (!isBusy) {
			isBusy = true;
			TouchView imageView = getTouchView();
			FrameView faceFrame = getFaceFrame();
			FrameView backgroundFrame = getBackgroundFrame();
			if (faceFrame != null && backgroundFrame != null && imageView != null) {
				composeCollage(imageView, faceFrame, backgroundFrame);
			} else
				isBusy = false;
		}
	}
	
    final void goToWelcome() {
		Intent intent = new Intent(this, Welcome.class);
		// CLEAR_TOP brings an existing Welcome to the front and removes the activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		System.gc();
	}
    
    /**
     * Shows placeholder drawables while loading and for empty Uris, and caches results in memory
     * and on disk.
     */
    protected DisplayImageOptions createDisplayOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading)
				.showImageForEmptyUri(R.drawable.empty)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}
    
	/**
	 * When the dialog is already showing, the new message is not applied.
	 */
	public void showProgress(int resId) {
		if (progressDialog != null) {
			if (!progressDialog.isShowing()) {
				progressDialog.setMessage(getString(resId));
				progressDialog.show();
			}
		}
	}

	public void hideProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			}
	}
	
	/**
	 * Puts the face frame back on top, turns off the image mask and hides the progress dialog.
	 */
	public void showResult() {
		FrameView faceFrame = getFaceFrame();
		if (faceFrame != null)
			faceFrame.bringToFront();
		TouchView imageView = getTouchView();
		if (imageView != null) {
			imageView.setMask(false);
		}
		hideProgress();
	}

    protected void loadAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * The first ad request is sent before the listener is attached.
	 */
	protected void setupAd() {
		// Create the interstitial
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// Create ad request
		loadAd();

		// Set the AdListener
		interstitialAd.setAdListener(new AdClosedListener(this));
	}
	
	protected void composeWithoutAd() {
		startCompose();
	}
	
	/**
	 * When no ad has loaded, composing starts right away.
	 */
	protected void showAdThenCompose() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			composeWithoutAd();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		setupAd();
		collageApp = (TheLikepics) getApplication();
		if (collageApp != null) {
			imageUri = collageApp.getImageUri();
			frameLayout = (RelativeLayout) findViewById(R.id.frame_layout);
			collageSettings = new AppConfig();
			displayMetrics = new DisplayMetrics();
			collageDecor = new BorderFrame(this);
			collageDecor.setWide(true);
			initProgressDialog();

				loadPipInfo();
				// The screen size must be known before initImageViews and the galleries use
				// screenWidth and screenHeight.
				Display display = getWindowManager().getDefaultDisplay();
				display.getMetrics(displayMetrics);
				screenHeight = displayMetrics.heightPixels;
				screenWidth = displayMetrics.widthPixels;
				initImageViews();
				final ImageButton backgroundBtn = (ImageButton) findViewById(R.id.background_Button);
				final ImageButton showFacesBtn = (ImageButton) findViewById(R.id.show_Button);
				showFacesBtn.setTag(-1);
				showFacesBtn.setOnClickListener(new FacesTabClickListener(this));
		
				ImageButton cancelBtn = (ImageButton) this
						.findViewById(R.id.cancel_Button);
				cancelBtn
						.setOnClickListener(new MainActionClickListener(this));
				ImageButton okBtn = (ImageButton) this
						.findViewById(R.id.ok_Button);
				okBtn.setOnClickListener(new MainPanelClickListener(this));
				ImageButton effectMenuBtn = (ImageButton) this
						.findViewById(R.id.effect_Button);
				effectMenuBtn
						.setOnClickListener(new MainToggleClickListener(this));
				// The background button stays disabled until placePip enables it.
				backgroundBtn.setEnabled(false);
				backgroundBtn.setClickable(false);
				backgroundBtn.setImageResource(R.drawable.collage_back_disabled);
				backgroundBtn.setTag(-1);
				backgroundBtn.setOnClickListener(new MainRefreshClickListener(this));
				showFacesGallery();
				setupFilterList();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearCaches();
		if (collageDecor != null) {
			collageDecor.release();
			collageDecor = null;
		}
		removeFaceFrame();
		removeBackgroundFrame();
		removeTouchView();
		new EffectFileRemover(this).removeFiles(AppConfig.packageName);
		AppConfig.selectedId = -1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Routes each click by the id of the list that was clicked; clicks from other lists are
		// ignored.
		switch (parent.getId()) {
		case R.id.faces_gallery:
			selectFace(parent, view, position);
			break;
		case R.id.background_listview:
			selectBackground(parent, view, position);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through confirmExit, and the key goes no further.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
