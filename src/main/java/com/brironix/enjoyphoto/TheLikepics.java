package com.brironix.enjoyphoto;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.b.a.b.g_2;
import com.brironix.util.BitmapCache;

import java.util.ArrayList;

/**
 * Application-wide state shared between activities: the current activity, the picked image Uri,
 * one cached bitmap and the item lists.
 */
public class TheLikepics extends Application {
	private Activity currentActivity;

	private boolean enabled;

	private BitmapCache bitmapCache = new BitmapCache();
	private Uri imageUri;
	private long lastTimestamp = -1;
	public ArrayList collagePhotos;
	public ArrayList textItems;
	public ArrayList faceItems;
	public ArrayList postcardItems;
	public String tag = "";

	public TheLikepics() {
		collagePhotos = new ArrayList();
		textItems = new ArrayList();
		faceItems = new ArrayList();
		postcardItems = new ArrayList();

	}

	/**
	 * Called once from onCreate with the application context, after super.onCreate().
	 */
	private void initImageLoader(Context context) {
        com.b.a.b.h config = new com.b.a.b.j(context)
            .a(3)
            .b(3)
            .c(4000000)
            .d(33)
            .e(10 * 1024 * 1024)
            .a(com.b.a.b.a.h.LIFO)
            .a()
            .a(new com.b.a.a.a.b.c())
            .b();
        g_2.a().a(config);
    }

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void setLastTimestamp(long timestamp) {
		lastTimestamp = timestamp;
	}

	public void setCurrentActivity(Activity mCurrentActivity) {
		currentActivity = mCurrentActivity;
	}

	public void setCachedBitmap(Bitmap bitmap) {
		// Every cache call uses the same AppConfig.packageName key, so set, get and clear always
		// address one single entry.
		bitmapCache.put(AppConfig.packageName, bitmap);
	}

	public void setImageUri(Uri imageUri) {
		this.imageUri = imageUri;
	}

	public void setEnabled(boolean mEnabled) {
		enabled = mEnabled;
	}

	public Bitmap getCachedBitmap() {

		return bitmapCache.get(AppConfig.packageName);
	}

	public void clearCachedBitmap() {
		bitmapCache.remove(AppConfig.packageName);
	}

	public Uri getImageUri() {
		return imageUri;
	}

	public boolean getEnabled() {
		return enabled;
	}

	@Override
	public void onCreate() {
		// Runs before super.onCreate() and before the image loader is configured.
		com.sileria.android.a.a(getApplicationContext());
		super.onCreate();
		initImageLoader(getApplicationContext());
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		com.sileria.android.a.a();
	}

}
