/*
 * Runs the art-effect editing screen: it resolves the picked image's file path, shows the image in
 * a WatermarkView found later by processedViewId, and fills a horizontal list with thumbnails read
 * from the art_thumbs asset folder. Tapping a thumbnail runs that effect through ProcessPhotoTask,
 * which can fall back to an HTTPS request sent through a client that trusts a bundled keystore.
 * The watermark name and on/off flag live in the enjoyphotowatermark shared preferences and are
 * pushed into the view when saved. The OK button and the exit dialog both go through
 * showInterstitial, which saves at once if no ad is loaded or leaves saving to AdClosedListener.
 */
package com.brironix.art;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.brironix.device.DeviceIdHelper;
import com.brironix.effect.ImageEffectTask;
import com.brironix.enjoyphoto.AppConfig;
import com.brironix.enjoyphoto.CollageSetup;
import com.brironix.enjoyphoto.PhotoParams;
import com.brironix.enjoyphoto.TheLikepics;
import com.brironix.enjoyphoto.ThumbnailAdapter;
import com.brironix.enjoyphoto.Welcome;
import com.brironix.enjoyphotoquqaagdl.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sileria.android.view.HorzListView;

import java.io.InputStream;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Random;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class Art extends Activity implements SeekBar.OnSeekBarChangeListener
{
	/**
	 * Holds the WatermarkView; every later lookup of the processed view is findViewById on this
	 * layout with processedViewId.
	 */
	RelativeLayout frameLayout;
	/**
	 * Pixel size of the default display, captured once in onCreate.
	 */
	int screenWidth;
	int screenHeight;
	private DisplayMetrics metrics;
	TheLikepics app;
	Uri imageUri;

	/**
	 * Position-keyed PhotoParams table shared with ThumbnailAdapter and CleanupThread; keys run
	 * from 0 in asset-list order, and its size is also the number of effect results CleanupThread
	 * removes.
	 */
	Hashtable<Integer, Object> thumbnails = new Hashtable<Integer, Object>(1);
	/**
	 * Guard against a second SaveImageTask; set in saveImage, cleared by returnToWelcome and by
	 * the save task when it finishes.
	 */
	boolean saving = false;

	private CollageSetup fileHelper;

	/**** progressDialog ****/
	private ProgressDialog progressDialog;
	
	/**
	 * Last seek bar progress, starting at 125; it reaches the watermark view only when the user
	 * lifts off the bar.
	 */
	private int alpha = 125;
	int processedViewId  = 913;
	/**
	 * Filesystem path resolved in setupPreview; empty string if resolution throws.
	 */
	String imagePath;
	/**
	 * In ProcessPhotoTask this chooses between posting the request directly and running
	 * UploadTask; it also makes confirmExit ask before leaving.
	 */
	boolean hasUnsavedChanges = false;
	/**
	 * Random name made once per screen and sent as the filename request parameter.
	 */
	String fileName = "";
	/**
	 * 1000 * 120 = 120000 ms, two minutes, used both as the socket timeout and in the retry
	 * setting.
	 */
	private final int timeoutMillis = 1000 * 120;
	/**
	 * Device id from DeviceIdHelper, sent as the key request parameter.
	 */
	String apiKey = "";
	private String uploadUrl = "";
	/**
	 * Created in initAds; loadAd and showInterstitial dereference it, so initAds must run first.
	 */
	private InterstitialAd interstitialAd = null;
	
	/**
	 * Removes each effect's stored result on a separate thread rather than on the UI thread.
	 */
	private void cleanupThumbnails() {
		new CleanupThread(this).start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.art);
		
		// Any exception during setup shows a short toast and returns to the Welcome screen.
		try
		{
			fileHelper = new CollageSetup();
			fileHelper.collectMemory();
			app = (TheLikepics) this.getApplication();
			// Without an application object nothing below runs, so no listeners, preview or
			// thumbnails are set up.
			if (app != null) {
				
				imageUri = app.getImageUri();
				metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				screenHeight = metrics.heightPixels;
				screenWidth = metrics.widthPixels;
				frameLayout = (RelativeLayout) findViewById(R.id.frame_layout);
				fileName = generateFileName();
				apiKey = new DeviceIdHelper(this).getDeviceId();
				uploadUrl = buildUploadUrl();

				// Must exist before any task calls showProgress, which does nothing while the
				// dialog is null.
				ensureProgressDialog();
				/** Init Ad**/
				initAds();
				/** Cancel */
				ImageButton cancelButton = (ImageButton) findViewById(R.id.cancel_Button);
				// Cancel and the back key (onKeyDown) share confirmExit.
				cancelButton.setOnClickListener(new CancelClickListener(this));
				
				/**** Okay button ****/		
				ImageButton okButton = (ImageButton) this.findViewById(R.id.ok_Button);
				okButton.setOnClickListener(new OkClickListener(this));
				
				ImageButton showButton = (ImageButton) this.findViewById(R.id.show_Button);
				showButton.setOnClickListener(new ToggleClickListener(this));
				
				// Adds the WatermarkView to frameLayout and starts loading the picked image into
				// it.
				setupPreview();
				
				setupAdapter();
				// setupAdapter has just cleared thumbnails, so this check always passes here and
				// the asset list is read again.
				if(thumbnails.size() == 0){
					loadThumbnails();
				}			
				HorzListView listview = (HorzListView) findViewById(R.id.art_listview);
				listview.setAdapter(adapter);
				listview.setSpacing(7);
				listview.setOnItemClickListener(new ThumbnailItemClickListener(this));

				SeekBar ratio_seekbar = (SeekBar) findViewById(R.id.ratio_seekbar);
				ratio_seekbar.setOnSeekBarChangeListener(this);
			}
		}catch(Exception ex){
			Toast.makeText(this, getString(R.string.exception_occurred) + "", Toast.LENGTH_SHORT).show();
			returnToWelcome();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if(frameLayout != null){
			// The view is released before the layout's children are removed.
			WatermarkView wmView = (WatermarkView) frameLayout.findViewById(processedViewId );
			if(wmView != null) wmView.release();
			frameLayout.removeAllViews();
			
		}
		
		fileHelper.collectMemory();
		fileHelper = null;
		
		// CleanupThread reads thumbnails.size() when it runs, then sets the field to null.
		cleanupThumbnails();
		progressDialog = null;
		metrics = null;
		imageUri = null;
		app = null;
		// -1 matches no list position, so the next first tap on any thumbnail counts as a new
		// selection.
		AppConfig.selectedId = -1;
		hasUnsavedChanges = false;
		
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed and routed to confirmExit; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only records the value; the view is updated once per drag, in onStopTrackingTouch.
		alpha = progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		WatermarkView wm = (WatermarkView) frameLayout.findViewById(processedViewId );
		if (wm != null) {
			wm.setAlpha(alpha);
		}
	}
	
	/**
	 * Built in setupAdapter with the options from createImageOptions.
	 */
	private ThumbnailAdapter adapter;

	void setEffectId(int id){	
		// Writes the shared static AppConfig.packageName; e.g. id 3 gives "effect_" + package name
		// + "_3". CleanupThread passes this value to the file remover, so it must be set right
		// before each use.
		AppConfig.packageName = "effect_" + getPackageName() + "_" + id;
	}	

	void applyEffect(int id, Bitmap bmp) {		
			setEffectId(id);			
			new ImageEffectTask(this, bmp).execute();		
	}
	
	void runEffectTask(Dialog dialog, int effectId){
		WatermarkView watermark = (WatermarkView) frameLayout.findViewById(processedViewId );
		// Starts UploadTask on the current WatermarkView; ProcessPhotoTask uses this when
		// hasUnsavedChanges is false.
		new UploadTask(this, effectId, watermark, dialog).execute(null, null, null);
	}
	
	void uploadEffect(Dialog dialog, int effectId, com.loopj.android.http.RequestParams params){
		
		// Posts params to uploadUrl; the response goes to EffectRequestCallback with the same
		// dialog and effect id.
		com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
	
		// use the bundled keystore for SSL
		client.setSSLSocketFactory(createSslSocketFactory());			
		client.setTimeout(timeoutMillis);  
		
		// At most one retry; timeoutMillis is passed as the retry timeout as well.
		client.setMaxRetriesAndTimeout(1, timeoutMillis);
		
		client.post(uploadUrl, params, new EffectRequestCallback(this, dialog, effectId));
	}
	
	void setDialogText(Dialog dialog, String strText) {
		TextView textView = (TextView) dialog.findViewById(R.id.txtView);
		// Does nothing if the dialog's layout has no txtView.
		if (textView != null) {
			textView.setText(strText);
		}
	}
	
	/** toggle. */
	void toggleList(View view)
	{
		// The button's tag holds the state: "0" slides the list down by its own height and shows
		// the show icon; any other tag, including "null" for an untagged view, slides it back to 0
		// with the hide icon.
		String tag = String.valueOf(view.getTag());
		RelativeLayout ll_lisview = (RelativeLayout) findViewById(R.id.ll_lisview);
		// Height is read at tap time, so the slide distance follows the current layout.
		int height = ll_lisview.getHeight();
		if (tag.equals("0"))
		{
			ll_lisview.animate().translationYBy(0f).translationY(height).setDuration(200);
			view.setTag("1");
			ImageButton ibutton = (ImageButton) view;
			ibutton.setImageResource(R.drawable.art_show);
		}
		else
		{
			ll_lisview.animate().translationYBy(height).translationY(0f).setDuration(200);
			view.setTag("0");
			ImageButton ibutton = (ImageButton) view;
			ibutton.setImageResource(R.drawable.art_hide);
		}
	}

	/**
	 * thumbnail is selected
	 */
	void onThumbnailSelected(AdapterView parent, View view, int position) {
		// With no network only the info dialog appears; selection and highlight stay as they were.
		if(!isNetworkAvailable()){
			showInfoDialog();
		}else{
			// Tapping the position that is already selected does nothing, so the same effect is
			// not run twice in a row.
			if(AppConfig.selectedId != position){
				// All children get the normal background first, so only the tapped view stays
				// highlighted.
				new AppConfig().setChildrenBackground(parent, R.drawable.item_normal_bg);
				view.setBackgroundResource(R.drawable.item_selected_bg);	
				AppConfig.selectedId = position;
				runEffect(position);
			}
		}
	
	}

	/**
	 * save watermark settings.
	 */
	void saveWatermarkSettings(EditText edit_aw, RadioButton watermark){
		String artwork = edit_aw.getText().toString().trim();
		// Blank or whitespace-only input falls back to "Artwork", the same default that
		// getWatermarkText reads.
		if(artwork.equals("")) artwork = "Artwork";
		
		// Stored as the string "1" or "0", which isWatermarkEnabled and showWatermarkDialog read
		// back.
		String waterMark = (watermark.isChecked()) ? "1" : "0";
		
		SharedPreferences.Editor editor = getSharedPreferences("enjoyphotowatermark", MODE_PRIVATE).edit(); 
		editor.putString("name", artwork); 
		editor.putString("awOption", waterMark); 
		// commit writes synchronously, so the preference reads just below see the new values.
		editor.commit(); 
		WatermarkView wmView = (WatermarkView) frameLayout.findViewById(processedViewId );
		if(wmView != null){
			String wmText = this.getWatermarkText();
			boolean isWaterMark = this.isWatermarkEnabled();
			wmView.setText(wmText);
			wmView.setShowWatermark(isWaterMark);
		}
	}
	
	/** setup controls */
	void setupWatermarkControls(WatermarkView wmView){
		/**** set opacity ****/
		SeekBar ratio_seekbar = (SeekBar) findViewById(R.id.ratio_seekbar);
		// After each new effect, shows the opacity bar if it is hidden and resets both the bar and
		// the view to full opacity, 255.
		if (ratio_seekbar != null) {

			int visibility = ratio_seekbar.getVisibility();
			if (visibility == View.GONE) {
				ratio_seekbar.setVisibility(View.VISIBLE);
			}
			ratio_seekbar.setProgress(255);
			wmView.setAlpha(255);
		}
		
		/**** Artwork Setting ****/		
		ImageButton artworkSetting = (ImageButton) this.findViewById(R.id.artwork_setting);
		// The listener is attached only when the button first becomes visible, so later effects do
		// not register it again.
		if(artworkSetting != null && artworkSetting.getVisibility() == View.GONE){
			artworkSetting.setVisibility(View.VISIBLE);
			artworkSetting.setOnClickListener(new ArtClickListener(this));
		}
	}

	@SuppressLint("InflateParams")
	private void runEffect(int id) {		
		// The effect id is also the thumbnail position chosen in onThumbnailSelected.
		setEffectId(id);
		//run process photo here
		new ProcessPhotoTask(this, this, id).execute();
	}
	
	/**
	 * showProgress.
	 */
	final void showProgress(int resId){
		// Skipped when the dialog is null or already showing, so an earlier message stays on
		// screen.
		if (progressDialog != null && !progressDialog.isShowing())
		{
			progressDialog.setMessage(getString(resId));
			progressDialog.show();
		}
	}

	/** list thumbnails. */
	private void loadThumbnails(){	
		// Each asset file becomes a PhotoParams keyed by its index; e.g. a third file a.png is
		// stored at key 2 with label and caption "art_thumbs/a.png".
		ArrayList<String> fileNames = new AppConfig().listAssetsOrEmpty(this, "art_thumbs");
		if(fileNames != null){
			PhotoParams params;
			for (int i =0; i< fileNames.size(); i++){
				params = new PhotoParams();
				params.filterIndex = i;		
				params.label = "art_thumbs/" + fileNames.get(i);
				params.caption = "art_thumbs/" + fileNames.get(i);
				thumbnails.put(params.filterIndex, params);
			}
		}
	}
	
	private DisplayImageOptions createImageOptions(){
		// Shows a loading placeholder, and another for an empty URI, and caches decoded images in
		// memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loading)
		.showImageForEmptyUri(R.drawable.empty)
		
		.cacheInMemory(true)
		.cacheOnDisk(true)
		
		.build();
		return options;
	}
	
	/**
	 * check if the internet is available or not.
	 */
	private boolean isNetworkAvailable() {
		    ConnectivityManager connectivityManager 
		          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		    // A connecting network counts as available; no active network gives false.
		    return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}
	
	/**set up adapter. */
	private void setupAdapter(){
		// Clears the shared table before building the adapter on it.
		thumbnails.clear();
		adapter = new ThumbnailAdapter(this, thumbnails);
		adapter.setDisplayOptions(this.createImageOptions());
	}
	
	@SuppressLint("SimpleDateFormat")
	private String generateFileName(){
		// Gives "IMG_" plus five random numbers below 15000, 14000, 13000, 12000 and 11000, each
		// followed by "_", then a yyyyMMdd_HHmmssSSS timestamp and ".jpg"; e.g.
		// IMG_1203_77_9001_15_400_ followed by the timestamp.
		String fileName = "IMG_";						
		Random randomno = new Random();	
		fileName += randomno.nextInt(15000) + "_";
		fileName += randomno.nextInt(14000) + "_";
		fileName += randomno.nextInt(13000) + "_";
		fileName += randomno.nextInt(12000) + "_";
		fileName += randomno.nextInt(11000) + "_";
		//Date() will give you the Current Date and Time
		//SimpleDateFormat is the formatter class to format your date in the desired format
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
		Date today = new Date();
		String date = dateFormatter.format(today).toString();
		fileName += date + ".jpg";
		return fileName;
			
	}
	
	/** SSL socket factory backed by the bundled keystore */
	private SSLSocketFactory createSslSocketFactory()	{
		// Uses the PKCS12 raw resource keystore2 as the trust store and requires strict hostname
		// matching; any failure is rethrown as an AssertionError.
		try {
			// Create a KeyStore containing our trusted CAs
			KeyStore localTrustStore = KeyStore.getInstance("PKCS12");
			InputStream is =  getResources().openRawResource(R.raw.keystore2);
			
			try {
			    localTrustStore.load(is,  "KEYSTORE_PASSWORD".toCharArray());//Password of the bundled keystore.
			} 
			finally {
			    // Closed in finally, so the stream is released even when load throws.
			    is.close();
			}
			SSLSocketFactory factory = new SSLSocketFactory(localTrustStore);
			factory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
			return factory;
		} catch (Exception e) {
			  throw new AssertionError(e);
		}
	}

	/**
	 * show dialog set artwork setting.
	 */
	@SuppressLint("InflateParams")
	final void showWatermarkDialog(){
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.dialog_watermark, null, false);
		dialog.setContentView(layout);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// The dialog is filled from the same preferences that saveWatermarkSettings writes.
		SharedPreferences preferences = getSharedPreferences("enjoyphotowatermark", MODE_PRIVATE);
		// Retrieving a value.  
		String watermarkText = preferences.getString("name", "Artwork");  
		
		EditText edit_aw = (EditText) dialog.findViewById(R.id.edit_aw);
		if(edit_aw != null){
			edit_aw.setText(watermarkText);
		}
		
		RadioGroup rgot = (RadioGroup) dialog.findViewById(R.id.rg_settings);
		RadioButton watermark = (RadioButton) rgot.findViewById(R.id.watermark);
		RadioButton nowatermark = (RadioButton) rgot.findViewById(R.id.nowatermark);
		
		String strOptions = preferences.getString("awOption", "1"); 
		// A stored "1" checks the watermark option and "0" the no-watermark option; any other
		// number leaves both unchecked.
		if(Integer.valueOf(strOptions) == 1){
			watermark.setChecked(true);
		}else if(Integer.valueOf(strOptions) == 0){
			nowatermark.setChecked(true);
		}
		
		Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
		// The save listener receives the text field and the watermark radio button and passes them
		// to saveWatermarkSettings.
		btnYes.setOnClickListener(new WatermarkSaveListener(this, dialog, edit_aw, watermark));
		dialog.show();
	}
	
	@SuppressLint("InflateParams")
	private void showInfoDialog(){

		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater)  getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		/**** dialog layout ****/
		View layout = inflater.inflate(R.layout.infodialog, null, false);
		// Touching outside does not close it; only the button, through DismissDialogListener,
		// cancels it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(layout);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
		btnYes.setOnClickListener(new DismissDialogListener(this, dialog));
		dialog.show();
	}
	
	/** return to welcome */
	final void returnToWelcome(){
		// Clears the save guard, then opens Welcome with CLEAR_TOP, which removes any activities
		// above an existing Welcome, and finishes this screen.
		saving = false;
		//back to home page
		Intent intent = new Intent(this, Welcome.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);;
		this.startActivity(intent);
		this.finish();
		System.gc();
	}
	
	private void setupPreview(){
		try{
		    CollageSetup helper = new CollageSetup(this);
		    // Below API 19 only the real-path lookup is used; from 19 on, the URI lookup comes
		    // first and the real-path lookup covers a null or empty result.
		    if( Build.VERSION.SDK_INT < 19 ){
		    	imagePath = helper.getRealPathFromUri(imageUri);
		    }else{
		    	imagePath = helper.getImagePathFromUri(this.imageUri);
		    	if(imagePath == null || imagePath.equals("")){
		    		imagePath = helper.getRealPathFromUri(imageUri);
		    	}
		    }
		   
		}catch(Exception ex){
			// Even with an empty path the preview view is still created and LoadImageTask still
			// runs.
			imagePath = "";
		}
		WatermarkView wmView = new WatermarkView(this);
		frameLayout.addView(wmView);		
		new LoadImageTask(this, wmView).execute();
		
	}
	private void ensureProgressDialog()
	{
		if (progressDialog == null)
		{
			// Created once; it cannot be cancelled by the user, so the tasks close it through
			// hideProgress.
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
		}
	}
	
	/**
	 * hideProgress
	 */
	final void hideProgress()
	{
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}
	
	final String getWatermarkText(){
		SharedPreferences preferences = getSharedPreferences("enjoyphotowatermark", MODE_PRIVATE);  
		String strName = preferences.getString("name", "Artwork");
		// Returns a fixed prefix, "|", and the stored name; with no saved name the last part is
		// "Artwork".
		return "Enjoy Photo|" + strName;
	}
	
	final boolean isWatermarkEnabled(){
		SharedPreferences preferences = getSharedPreferences("enjoyphotowatermark", MODE_PRIVATE); 
		String strEnabled = preferences.getString("awOption", "1"); 
		// The default "1" means the watermark is on until the user saves otherwise.
		return strEnabled.equals("1") ? true : false;
	}
	
	
	/** save the image. */
	private void saveImage(){
		// Ignored while a save is running; SaveImageTask takes its final bitmap from the processed
		// view.
		if(!saving){
			saving = true;	
			WatermarkView wmView = (WatermarkView) frameLayout.findViewById(processedViewId );
			new SaveImageTask(this, wmView ).execute();
		}
	}
	
	/** dialog exit. */
	@SuppressLint("InflateParams")
	final void confirmExit(){
		
		// Only with unsaved changes does a dialog appear: Yes saves through showInterstitial and
		// No returns to Welcome without saving; otherwise the screen is left at once.
		if(hasUnsavedChanges){
			Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflater = (LayoutInflater)  getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			/**** dialog layout ****/
			View layout = inflater.inflate(R.layout.alertdialog, null, false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(layout);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			
			Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
			btnYes.setOnClickListener(new ShowAdClickListener(this, dialog));

			Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
			btnNo.setOnClickListener(new ExitClickListener(this, dialog));
			dialog.show();
			
		}else{
			returnToWelcome();
		}
	}
	
	private String buildUploadUrl(){
		// Create URL string;		 
		String url = "";
		// The HTTPS endpoint is assembled once in onCreate and used by uploadEffect.
		url += "https://";
		url += "upload.example" + "/upload_image.php";
		
		return  url;
	}
	
	/** ADS Area START HERE */
	protected void loadAd() {
		   AdRequest adRequest = new AdRequest.Builder().build();
		   // Needs interstitialAd from initAds; called again after every close so an ad is ready
		   // for the next save.
		   interstitialAd.loadAd(adRequest);
	}

	protected void initAds() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");		
		loadAd();
		
		// Set after the first load request; AdClosedListener reloads and saves each time the ad is
		// closed.
		interstitialAd.setAdListener(new AdClosedListener(this));
	} 

	protected void saveAfterAd() {
		saveImage();
	}

	protected void showInterstitial(){
	    // A loaded ad is shown and saving waits for its close in AdClosedListener; otherwise the
	    // image is saved right away.
	    if(interstitialAd.isLoaded()) {
	    	 interstitialAd.show();
	    }else{
	    	saveAfterAd();
	    }
	}
	/** ADS Area END HERE */
}
