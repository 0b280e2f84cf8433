/*
 * Holds process-wide state that screens share through the Application object: the current
 * activity, an enabled flag, an image URI, a timestamp, four lists for paints and paths with their
 * undone counterparts, and a single bitmap kept in a BitmapCache. On creation it configures the
 * global ImageLoader singleton, so image loads made through that singleton find a configuration.
 */
package com.brironix.enjoyphoto;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.brironix.util.BitmapCache;

import java.util.ArrayList;

public class TheLikepics extends Application {
	private Activity currentActivity;

	private boolean enabled;

	/**
	 * Set, get and clear all use the same AppConfig.packageName key, so this cache is used as one
	 * shared bitmap slot.
	 */
	private BitmapCache bitmapCache = new BitmapCache();
	private Uri imageUri;
	/**
	 * Starts at -1 until setLastTimestamp is called.
	 */
	private long lastTimestamp = -1;
	public ArrayList paints;
	public ArrayList paths;
	public ArrayList undonePaths;
	public ArrayList undonePaints;
	public String tag = "";

	/**
	 * The lists are created once with the application, so any screen can add to them without null
	 * checks.
	 */
	public TheLikepics() {
		paints = new ArrayList();
		paths = new ArrayList();
		undonePaths = new ArrayList();
		undonePaints = new ArrayList();

	}

	private void initImageLoader(Context context) {
        // Three loader threads; the LIFO queue serves the most recently requested image first; the
        // disk cache is 10 * 1024 * 1024 = 10,485,760 bytes, with MD5-derived file names.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
            .threadPoolSize(3)
            .threadPriority(3)
            .memoryCacheSize(4000000)
            .memoryCacheSizePercentage(33)
            .diskCacheSize(10 * 1024 * 1024)
            .tasksProcessingOrder(QueueProcessingType.LIFO)
            .denyCacheImageMultipleSizesInMemory()
            .diskCacheFileNameGenerator(new Md5FileNameGenerator())
            .build();
        ImageLoader.getInstance().init(config);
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
		com.sileria.android.a.a(getApplicationContext());
		super.onCreate();
		// Runs after super.onCreate and uses the application context, so the loader is not tied to
		// any one activity.
		initImageLoader(getApplicationContext());
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		com.sileria.android.a.a();
	}

}
