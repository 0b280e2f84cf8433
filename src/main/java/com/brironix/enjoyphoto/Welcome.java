/*
 * Runs the start screen, which launches each editing feature with a chosen photo. Its buttons are
 * bound either as two fixed rows or behind a two-page ViewPager, depending on the root layout's
 * tag. Most buttons open an image picker with their own request code, and the camera button saves
 * its shot to a timestamped file. onActivityResult stores the returned URI on the shared
 * application object and opens the activity that matches the code. cameraUri survives re-creation
 * of the activity through saved instance state, so a camera result can still find its output file.
 */
package com.brironix.enjoyphoto;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brironix.art.Art;
import com.brironix.beauty.BeautyActivity;
import com.brironix.enjoyphotoquqaagdl.R;
import com.brironix.magazine.Magazine;
import com.brironix.pager.PagerAdapter;
import com.brironix.postcard.PostcardActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.List;

import nv.Coja;

public class Welcome extends FragmentActivity implements OnClickListener {
	private TheLikepics app;
	private Uri cameraUri;
	/**
	 * Built with this activity. openEditor reads firstPath and secondPath from it for the two
	 * thumbnail buttons.
	 */
	ImagePaths imagePaths = new ImagePaths(this);
	ImageButton thumbButton1;
	ImageButton thumbButton2;
	/**
	 * These are defaults that onCreate replaces with the thumbnail button's layout size when a
	 * thumbnail button is present.
	 */
	int thumbWidth = 120;
	int thumbHeight = 90;
	boolean firstRowBound = false;
	boolean secondRowBound = false;
	private AdView adView;

	/**
	 * Page 0 is the left page and page 1 the right. onClick calls this for the pager arrow
	 * buttons.
	 */
	private void setPage(int intSentPageNo) {
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);

		viewPager.setCurrentItem(intSentPageNo);
	}
	void swapButtons(final int hideButtonID, final int displayButtonID)
	{
		//hide sent button
		Button hideButton = (Button) findViewById(hideButtonID);
		// INVISIBLE keeps the hidden button's space in the layout, so the shown button does not
		// shift the rows around it.
		hideButton.setVisibility(View.INVISIBLE);
		//display new
		Button displayButton = (Button) findViewById(displayButtonID);
        displayButton.setVisibility(View.VISIBLE);
        //fade-in animation
        Animation fadein = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        // Starting the animation right after attaching it runs the fade-in at once, not on the
        // next animation pass.
        displayButton.setAnimation(fadein);
        fadein.start();
	} 	// swapButtons
	private void pickImage(int requestCode) {
		try {

			// Gallery is the intent to fire!
			final Intent galleryIntent = new Intent();
			// ACTION_GET_CONTENT with an image MIME type asks any content provider app for one
			// picture.
			galleryIntent.setType("image/*");
			galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

			// check for apps that can handle the request
			final PackageManager packageManager = this.getPackageManager();
			final List<ResolveInfo> list = packageManager.queryIntentActivities(
					galleryIntent, 0);

			// if we have a choice present friendly dialog
			if (list.size() > 1) {
				final Intent chooserIntent = Intent
						.createChooser(
								galleryIntent,
								getString(R.string.file_chooser));
				// The request code comes back in onActivityResult, which uses it to pick the
				// activity to open.
				startActivityForResult(chooserIntent, requestCode);
			} else {
				startActivityForResult(galleryIntent, requestCode);
			}

		} catch (ActivityNotFoundException e) {
			Toast.makeText(
					this,
					""
							+ getString(R.string.not_found_gallery_app),
							Toast.LENGTH_SHORT).show();
		}
	}
	private void hidePreviewButtons() {

		// The mask keeps only the size bits of screenLayout. Only the SMALL size hides the preview
		// buttons.
		int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL) {

			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_preview_buttons);

			if (linearLayout != null) {
				linearLayout.setVisibility(View.GONE);
			}//if (linearLayout != null)
		}//if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL)	
	}

	// bind button for first row
	final void bindFirstRowButtons() {
		//first row buttons
		Button btnArt = (Button) findViewById(R.id.art_button);
		// Every button here reports to this activity's onClick, which dispatches on the view id.
		// These ids must exist in the current layout, since each lookup result is used without a
		// null check.
		btnArt.setOnClickListener(this);

		Button btnPip = (Button) findViewById(R.id.pip_button);
		btnPip.setOnClickListener(this);

		Button btnCollage = (Button) findViewById(R.id.collage_welcom_button);
		btnCollage.setOnClickListener(this);

		Button btnGallery = (Button) findViewById(R.id.gallery_button);
		btnGallery.setOnClickListener(this);
	}

	// bind button for second row
	final void bindSecondRowButtons() {
		//second row buttons
		Button btnMagazine = (Button) findViewById(R.id.magazine_button);
		// Called with bindFirstRowButtons only for the two-row layout, when the root tag is "1".
		btnMagazine.setOnClickListener(this);

		Button btnTaller = (Button) findViewById(R.id.taller_button);
		btnTaller.setOnClickListener(this);

		Button btnPostcard = (Button) findViewById(R.id.postcard_button);
		btnPostcard.setOnClickListener(this);

		Button btnCamera = (Button) findViewById(R.id.camera_button);
		btnCamera.setOnClickListener(this);
	}

	private void bindPageButtons() {
		// Used only in the pager layout, where the arrow buttons move between pages 0 and 1.
		Button btnLeftPage = (Button) findViewById(R.id.left_page);
		btnLeftPage.setOnClickListener(this);

		Button btnRightPage = (Button) findViewById(R.id.right_page);
		btnRightPage.setOnClickListener(this);
	}
	
	private void startCollage() {
		// start collage
		final Intent collageIntent = new Intent(this, StartCollage.class);
		startActivity(collageIntent);

		// Finishing takes the start screen off the back stack while the collage screen runs.
		finish();
	}
	private void capturePhoto() {
		final Intent cameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
        // mkdirs returns false when the directory already exists, and that result is ignored, so
        // repeated captures reuse the same folder.
        final File enjoyPhotoDir = new File(Environment.getExternalStorageDirectory() + "/EnjoyPhoto");
        enjoyPhotoDir.mkdirs();
		// The name is built from the current millisecond time, e.g. IMG_1700000000000.jpg.
		final File cameraOutputFile = new File(enjoyPhotoDir,
				"IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
		// Stored before launch because request 1002 in onActivityResult reads this field, not the
		// returned intent, to find the photo.
		cameraUri = Uri.fromFile(cameraOutputFile);

		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		try {
			cameraIntent.putExtra("return-data", true);
			startActivityForResult(cameraIntent, 1002);
		} catch (final ActivityNotFoundException e) {
				e.printStackTrace();
		}
	}

	@SuppressLint("InflateParams")
	private void showMoreApps() {
		// Builds a title-less dialog whose rate, share and policy rows call back into this
		// activity through their listeners.
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Welcome.LAYOUT_INFLATER_SERVICE);
		View dialogView = mInflater.inflate(R.layout.more_apps, null, false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dialogView);
		ImageView btnBack = (ImageView) dialog.findViewById(R.id.backButton);
		btnBack.setOnClickListener(new BackButtonListener(this,dialog));
		
		RelativeLayout rateContainer = (RelativeLayout)dialog.findViewById(R.id.rateTextContainer) ;
		rateContainer.setOnClickListener(new RateClickListener(this));
		RelativeLayout shareContainer = (RelativeLayout)dialog.findViewById(R.id.shareTextContainer) ;
		shareContainer.setOnClickListener(new ShareAppClickListener(this));

		RelativeLayout privacyPolicyTextContainer = (RelativeLayout)dialog.findViewById(R.id.policyTextContainer) ;
		privacyPolicyTextContainer.setOnClickListener(new PolicyClickListener(this));
		TextView versionText = (TextView)dialog.findViewById(R.id.versionText);
		
		// This literal is shown only when the package info lookup throws.
		String version = "4.0.0";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		versionText.setText(getString(R.string.version_text)+" "+version);
		dialog.show();
	}

	// Share Application
	final void shareApp() {
		Intent intent;

		try {
			// The shared text is the share string with this app's package name appended.
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT,
					getString(R.string.share_fb_link) + getPackageName());
			startActivity(intent);

		} catch (ActivityNotFoundException e) {
			Toast.makeText(
					this,
					""
							+ getString(R.string.share_error_text),
							Toast.LENGTH_SHORT).show();
		}
	}

	//Rate the Application
	final void rateApp() {
		Intent goToMarket;
		try {
			// The market scheme opens this package's store page. Without an app for it, a toast
			// explains instead.
			goToMarket = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + getPackageName()));
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(
					this,
					""
							+ getString(R.string.not_found_google_play),
							Toast.LENGTH_SHORT).show();
		}
	}
	
	final void openPrivacyPolicy(){
		Uri uri =Uri.parse("http://www.photoapp.example/p/privacy-policy.html");
		// Opens the policy page in whatever app handles ACTION_VIEW for a web address.
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	private void startBackgroundWork() {
		// onStart calls this, so a new BackgroundThread starts each time the screen becomes
		// visible.
		new BackgroundThread(this).start();
	}

	final void exitApp() {
		try {

			if (app != null) {
				app = null;
			}
			// Finish runs on both paths, so the screen closes even if the code before it throws.
			finish();

		} catch (Exception e) {
			finish();
		}
	}

	/**
	 * num 1 or 2 picks a thumbnail path. The editor is started only for a non-null URI, and any
	 * exception leaves the screen as it is.
	 */
	public void openEditor(int num) {
		try {
			Uri uri = getImageUri(num);
			if (uri != null) {
				app.setImageUri(uri);
				app.setEnabled(false);
				final Intent editIntent = new Intent(this,
						Edit.class);
				// The editor receives the "DECODE" value under an empty extra key.
				editIntent.putExtra("", "DECODE");
				startActivity(editIntent);
				finish();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 1 maps to firstPath and 2 to secondPath. Any other number keeps the initial path, and
	 * exceptions leave the result null.
	 */
	public Uri getImageUri(int num) {
		Uri uri = null;
		String path = "";
		try {

			switch (num) {
			case 1:
				path = imagePaths.firstPath;
				break;
			case 2:
				path = imagePaths.secondPath;
				break;
			}
			uri = Uri.parse(path);

		} catch (Exception e) {
		}
		return uri;
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent intent) {
		// Cancelled or failed picks are ignored, so the start screen stays as it was.
		if (resultCode == RESULT_OK) {
			try {

				final Intent editIntent = new Intent(this,
						Edit.class);

				switch (requestCode) {

				// Gallery pick: the returned data URI goes to the app object with the flag off,
				// and then the editor opens. Unlike openEditor, these cases leave this activity
				// running.
				case 1001:

					// A null result intent throws here and lands in the catch, which shows the
					// could-not-load toast.
					cameraUri = intent.getData();
					app.setImageUri(cameraUri);
					app
					.setEnabled(false);
					editIntent.putExtra("", "DECODE");
					startActivity(editIntent);
					break;

				// Camera shot: the photo was written to the file chosen in capturePhoto, so the
				// saved cameraUri is used, and this is the one case that sets the flag on.
				case 1002:
					app
					.setImageUri(cameraUri);
					app.setEnabled(true);

					// start edit activity
					editIntent.putExtra("", "DECODE");
					startActivity(editIntent);
					break;
				// Codes 1003 to 1007 follow the gallery pattern but open the picture-in-picture,
				// taller, postcard, magazine and art screens in turn.
				case 1003:
					cameraUri = intent.getData();
					app.setImageUri(cameraUri);
					app.setEnabled(false);
					final Intent pipIntent = new Intent(this,
							Main.class);

					startActivity(pipIntent);
					break;
				case 1004:
					cameraUri = intent.getData();
					app.setImageUri(cameraUri);
					app.setEnabled(false);
					final Intent tallerIntent = new Intent(this,
							BeautyActivity.class);

					startActivity(tallerIntent);

					break;
				case 1005:
					cameraUri = intent.getData();
					app.setImageUri(cameraUri);
					app.setEnabled(false);
					final Intent postcardIntent = new Intent(this,
							PostcardActivity.class);

					startActivity(postcardIntent);

					break;
				case 1006:
					cameraUri = intent.getData();
					app.setImageUri(cameraUri);
					app.setEnabled(false);
					final Intent magazineIntent = new Intent(this,
							Magazine.class);

					startActivity(magazineIntent);

					break;
				case 1007:
					cameraUri = intent.getData();
					app.setImageUri(cameraUri);
					app.setEnabled(false);
					final Intent artIntent = new Intent(this,
							Art.class);

					startActivity(artIntent);

					break;

				}// switch (requestCode)
			} catch (Exception e) {
				Toast.makeText(
						this,
						""
								+ getString(R.string.could_not_load),
								Toast.LENGTH_SHORT).show();
			}// catch (Exception e)
		}// if (resultCode == RESULT_OK)
	}// onActivityResult

	

	@Override
	public void onClick(final View v) {
		// Request codes by button: gallery 1001, camera 1002, pip 1003, taller 1004, postcard
		// 1005, magazine 1006, art 1007. onActivityResult must keep the same mapping.
		switch (v.getId()) {
		case R.id.art_button:
			pickImage(1007);
			break;
		case R.id.pip_button:
			pickImage(1003);
			break;
		case R.id.collage_welcom_button:

			startCollage();
			break;
		case R.id.gallery_button:
			pickImage(1001);
			break;
		case R.id.magazine_button:
			pickImage(1006);
			break;
		case R.id.taller_button:
			pickImage(1004);
			break;
		case R.id.postcard_button:
			pickImage(1005);
			break;
		case R.id.camera_button:

			capturePhoto();
			break;
		case R.id.more_apps:

			showMoreApps();
			break;
		case R.id.imgBtn1:

			openEditor(1);
			break;
		case R.id.imgBtn2:

			openEditor(2);
			break;
		case R.id.right_page:
			setPage(1);
			break;
		case R.id.left_page:
			setPage(0);
			break;
		}

	}



	@Override
	public void onCreate(final Bundle savedInstanceState) {
		
		// This call runs before super.onCreate and outside the try, so a failure here skips the
		// toast-and-exit path below.
		Coja.init(this);
		try{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.welcome);

		// The application object is shared with the editing screens. Any cached bitmap is cleared
		// when this screen starts.
		this.app = (TheLikepics) getApplication();
		app.clearCachedBitmap();

		new CollageSetup().collectMemory();

		Button btnMoreApps = (Button) findViewById(R.id.more_apps);
		btnMoreApps.setOnClickListener(this);
		
		RelativeLayout ll = (RelativeLayout) findViewById(R.id.ll_main_parent);

		if (ll != null) {
			
			// A tag of "1" selects the two-row layout. Any other tag, including a missing one
			// (which String.valueOf turns into "null"), selects the pager layout.
			if(String.valueOf(ll.getTag()).equals("1")){
				bindFirstRowButtons();
				bindSecondRowButtons();
			}else{
				
				bindPageButtons();
				hidePreviewButtons();
				
				//initialize ViewPager
				ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
				 
				viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
				viewPager.setOnPageChangeListener(new PageChangeListener(this));
			}
		}


		// Both thumbnails start hidden. If both exist, the second one's layout params are the ones
		// kept.
		LayoutParams buttonLayout = null;

		thumbButton1 = (ImageButton) findViewById(R.id.imgBtn1);
		if (thumbButton1 != null) {
			thumbButton1.setOnClickListener(this);
			thumbButton1.setVisibility(View.GONE);
			buttonLayout = (LayoutParams) thumbButton1.getLayoutParams();
		}

		thumbButton2 = (ImageButton) findViewById(R.id.imgBtn2);
		if (thumbButton2 != null) {
			thumbButton2.setOnClickListener(this);
			thumbButton2.setVisibility(View.GONE);
			buttonLayout = (LayoutParams) thumbButton2.getLayoutParams();
		}

		if (buttonLayout != null) {
			// Width and height can be the negative MATCH_PARENT or WRAP_CONTENT constants rather
			// than pixel sizes.
			thumbWidth = buttonLayout.width;
			thumbHeight = buttonLayout.height;
		}

		// Static values that other screens read: the preview placeholder text and the screen
		// density in dpi, e.g. 480 on an xxhdpi display.
		AppConfig.defaultText = getString(R.string.preview_text);
		
		final DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		AppConfig.density = metrics.densityDpi;

		adView = (AdView) this.findViewById(R.id.adView);
		// Only layouts that include an ad view load an ad.
		if (adView != null){
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		}catch (Exception e) {
			// Any failure during setup shows a toast and closes the screen.
			Toast.makeText(
					this,
					""
							+ getString(R.string.exception_occurred),
							Toast.LENGTH_SHORT).show();
			exitApp();
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		if (adView != null) {
			adView.destroy();
		}

		// Clearing the drawables drops the thumbnails' bitmap references when the screen is
		// destroyed.
		if (thumbButton1 != null)
			thumbButton1.setImageDrawable(null);

		if (thumbButton2 != null)
			thumbButton2.setImageDrawable(null);

	}



	@SuppressLint("InflateParams")
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// The back key is always consumed. Other keys get the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Welcome.LAYOUT_INFLATER_SERVICE);
			View dialogView = mInflater.inflate(R.layout.dialog_confirmation, null, false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(dialogView);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			// Both dialog buttons get the skip checkbox and the dialog, so either choice can
			// record the skip preference.
			final CheckBox chkSkip = (CheckBox)dialog.findViewById(R.id.skip);
			Button btnSure = (Button) dialog.findViewById(R.id.btnSure);
			btnSure.setOnClickListener(new SureClickListener(this,chkSkip,dialog));
			Button btnExit = (Button) dialog.findViewById(R.id.btnExit);
			btnExit.setOnClickListener(new ExitClickListener(this,chkSkip,dialog));
			
			// The preference is stored as a string and defaults to "false". Only the exact value
			// "true" skips the dialog and exits at once.
			if(!this.getSharedPreferences("dhqsolutionsenjoyphoto", MODE_PRIVATE).getString("skipMessage", "false").equals("true")){
				dialog.show();
			}else{
				exitApp();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restoring the URI lets a camera result still reach its output file after the activity is
		// re-created while the camera app runs.
		if (savedInstanceState.containsKey("cameraUri"))
			cameraUri = Uri.parse(savedInstanceState.getString("cameraUri"));

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Asks the runtime to collect garbage each time the screen returns to the foreground.
		System.gc();
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key is written only once a camera capture has set the URI, matching the containsKey
		// check on restore.
		if (cameraUri != null)
			outState.putString("cameraUri", cameraUri.toString());

	}

	@Override
	protected void onStart() {
		super.onStart();
		startBackgroundWork();
	}


}
