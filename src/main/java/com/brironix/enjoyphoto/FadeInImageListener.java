/*
 * Fades in an album thumbnail once Universal Image Loader finishes loading it. Only
 * onLoadingComplete acts. It loads the fade_in animation with the adapter's context and starts it
 * on the holder's image view, not on the view the loader passes in. Cancel, start and failure
 * callbacks do nothing, so a failed load shows no animation.
 */
package com.brironix.enjoyphoto;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brironix.enjoyphotoquqaagdl.R;

class FadeInImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    private final ItemViewHolder holder;
    final AlbumAdapter host;

    FadeInImageListener(AlbumAdapter host, ItemViewHolder holder) {
        this.host = host;
        this.holder = holder;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        Animation anim = AnimationUtils.loadAnimation(
                host.context,
                R.anim.fade_in);
        holder.image
                .setAnimation(anim);
        anim.start();
    }
}
