/*
 * Shows the finished collage. It clears the application's cached bitmap, reads the IMAGE_DATA
 * extra, loads the image into the ImageView with LoadBitmapTask and wires the share, view,
 * more-apps and wallpaper buttons. Back returns to Welcome.
 */
package com.brironix.enjoyphoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.brironix.enjoyphotoquqaagdl.R;

public class Results extends Activity {

	/**
	 * The IMAGE_DATA extra; it stays null when the starting Intent has none.
	 */
	String imageData;
	
	private void goToWelcome() {
		Intent intent = new Intent(Results.this, Welcome.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.results);
		((TheLikepics)getApplication()).clearCachedBitmap();
		Intent intent = getIntent();
		imageData = intent.getStringExtra("IMAGE_DATA"); 
		CollageSetup helper = new CollageSetup();
		helper.collectMemory();
		ImageView ivImage = (ImageView)findViewById(R.id.imageToShow);
		new LoadBitmapTask(this, ivImage).execute();
		ImageButton shareBtn = (ImageButton)this.findViewById(R.id.share_Button);
		shareBtn.setOnClickListener(new ShareClickListener(this));
		ImageButton viewBtn = (ImageButton)this.findViewById(R.id.view_Button);
		viewBtn.setOnClickListener(new ViewClickListener(this));
		ImageButton starBtn = (ImageButton)this.findViewById(R.id.star_Button);
		starBtn.setOnClickListener(new MoreAppsClickListener(this));
		ImageButton wallpaperBtn = (ImageButton)this.findViewById(R.id.wallpaper_Button);
		wallpaperBtn.setOnClickListener(new SetWallpaperClickListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the drawable so the ImageView no longer holds the bitmap after the activity is
		// destroyed.
		ImageView view = (ImageView)findViewById(R.id.imageToShow);
		if (view != null) {
			view.setImageDrawable(null); 
		}
		new CollageSetup().collectMemory();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first starts Welcome, and then the default key handling still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goToWelcome();
		}
		return super.onKeyDown(keyCode, event);
	}

}
