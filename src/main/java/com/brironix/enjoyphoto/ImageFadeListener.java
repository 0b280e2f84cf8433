/*
 * Fades in a thumbnail once the image loader has placed it in a gallery row: the fade_in animation
 * is loaded through the adapter's activity and run on the holder's image view. Failed, cancelled
 * and started loads do nothing.
 */
package com.brironix.enjoyphoto;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brironix.enjoyphotoquqaagdl.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageFadeListener implements ImageLoadingListener	{

	private final GalleryViewHolder holder;
	final ThumbnailAdapter adapter;

	ImageFadeListener(ThumbnailAdapter adapter, 
			final GalleryViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		Animation anim = AnimationUtils.loadAnimation(adapter.activity, R.anim.fade_in);
		holder.imageView.setAnimation(anim);
		anim.start();
	}

	@Override
	public void onLoadingFailed(String s, View view, 
			FailReason incompleteLoading) {

	}

	@Override
	public void onLoadingCancelled(String s, View view) {

	}

	@Override
	public void onLoadingStarted(String s, View view) {

	}
}
