/*
 * Per-thumbnail callback from the image loader. Once an image loads, its grid cell fades in using
 * the fade_in animation; start, failure and cancel do nothing.
 */
package com.brironix.enjoyphoto;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.brironix.enjoyphotoquqaagdl.R;

class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final PhotoGridAdapter adapter;
	private final ImageView imageView;
	
	ImageLoadListener( PhotoGridAdapter adapter, ImageView imageView )
	{
		this.adapter = adapter;
		this.imageView = imageView;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}
 
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		Animation animation = AnimationUtils.loadAnimation( adapter.owner.activity, R.anim.fade_in );
		// The animation targets the ImageView stored at construction, which is the one getView
		// passed to displayImage, not the callback's view argument.
		imageView.setAnimation( animation );
		animation.start();
	}
 
	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
	
	}
 
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}
 }
