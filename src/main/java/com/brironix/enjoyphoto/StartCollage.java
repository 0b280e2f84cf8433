/*
 * Start screen for grid collages. It sets AppConfig.padding from screen density, resets the drag
 * and selection indices, and applies the saved corner style and size to AppConfig.cornerRadius and
 * the two result labels. It wires the settings panels and the start button to dialog listeners and
 * loads a banner ad. Back returns to Welcome.
 */
package com.brironix.enjoyphoto;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brironix.enjoyphotoquqaagdl.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class StartCollage extends Activity {

	private AdView adView;

	/**
	 * Converts dp to pixels, for example 61dp at density 2 gives 122. At density 1 it returns -1.
	 */
	private float dpToPx(int dp) {
		DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
		float density = displayMetrics.density;
		if (density == 1)
			return -1f;
		return density * dp;
	}
	
	private void goToWelcome() {
		Intent intent = new Intent(this, Welcome.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Opens EditCollage and finishes this screen so it is not on the back stack.
	 */
	public void openEditor() {
		Intent intent = new Intent(this, EditCollage.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_collage);
		// -1 means density 1, in which case AppConfig.padding keeps its previous value.
		int newPadding = (int)dpToPx(61);
		if (newPadding != -1)
			AppConfig.padding = newPadding;
		new CollageSetup().collectMemory();
		AssetManager assetManager = getAssets();
		TextView logo = (TextView)this.findViewById(R.id.logo_collage_textview);
		Typeface tvTypeFace = Typeface.createFromAsset(assetManager, "fonts/UVNKeChuyen3.TTF");
		logo.setTypeface(tvTypeFace, Typeface.BOLD);
		
		TextView btnStart = (TextView)this.findViewById(R.id.start_textview);
		AppConfig.selectedIndex = -1;
		AppConfig.dragIndex = -1;
		SharedPreferences preferences = getSharedPreferences("grid_collage_settings", MODE_PRIVATE);
		// Preferences are stored as strings and parsed with Integer.valueOf, which throws on a
		// non-numeric value. "0" means rounded corners; any other style sets the radius to 0.
		String cornerStyle = preferences.getString("corner_style", "0");
		TextView cornerStyleResultTv = (TextView)this.findViewById(R.id.corner_style_result_textview);
		if (Integer.valueOf(cornerStyle) == 0){
			cornerStyleResultTv.setText(R.string.with_rounded_corners);

		} else {
			cornerStyleResultTv.setText(R.string.without_rounded_corners);
			AppConfig.cornerRadius = 0;
		}
		// Size 0, 1 or 2 gives radius 8, 4 or 1, but only for rounded corners. With the defaults
		// "0" and "2", the result is rounded corners with radius 1. Any other size leaves the
		// label and the radius unchanged.
		String cornerSize= preferences.getString("corner_size", "2");
		TextView cornerSizeResultTv = (TextView)this.findViewById(R.id.rounded_corner_size_result_textview);
		if (Integer.valueOf(cornerSize) == 0) {
			cornerSizeResultTv.setText(R.string.large_size);
			if (Integer.valueOf(cornerStyle) == 0) {
				AppConfig.cornerRadius = 8;
			}
		} else if (Integer.valueOf(cornerSize) == 1) {
			cornerSizeResultTv.setText(R.string.medium_size);
			if (Integer.valueOf(cornerStyle) == 0) {
				AppConfig.cornerRadius = 4;
			}
		} else if (Integer.valueOf(cornerSize) == 2) {
			cornerSizeResultTv.setText(R.string.normal_size);
			if (Integer.valueOf(cornerStyle) == 0) {
				AppConfig.cornerRadius = 1;
			}
		}
		
		LinearLayout cornerStyleLl = (LinearLayout)this.findViewById(R.id.corner_style_settings_panel);
		cornerStyleLl.setOnClickListener(new CornerStyleClickListener(this, preferences, cornerStyleResultTv));
		LinearLayout cornerSizeLl = (LinearLayout)this.findViewById(R.id.rounded_corner_size_settings_panel);
		cornerSizeLl.setOnClickListener(new CornerSizeDialogListener(this, preferences, cornerSizeResultTv));
		btnStart.setOnClickListener(new ShowTextDialogListener(this));
		adView = (AdView)this.findViewById(R.id.adView);
		if (adView != null) {
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
	}
	
	@Override
	protected void onDestroy() {
		// The banner is destroyed before the activity's own teardown.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goToWelcome();
		}
		return super.onKeyDown(keyCode, event);
	}
}
