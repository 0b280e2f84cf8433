package com.brironix.enjoyphoto;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brironix.enjoyphotoquqaagdl.R;

/**
 * Fades each album thumbnail in once its bitmap has arrived.
 */
class FadeInImageListener implements com.b.a.b.f.a {
    private final ItemViewHolder holder;
    final AlbumAdapter host;

    FadeInImageListener(AlbumAdapter host, ItemViewHolder holder) {
        this.host = host;
        this.holder = holder;
    }

    /**
     * The other callbacks are left empty, so nothing animates until an image is loaded.
     */
    @Override
    public void b(String imageUri, View view) {

    }

    @Override
    public void a(String imageUri, View view) {

    }

    @Override
    public void a(String imageUri, View view, com.b.a.b.a.b failReason) {

    }

    /**
     * Only this overload, which receives the loaded bitmap, does any work.
     */
    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        Animation anim = AnimationUtils.loadAnimation(
                host.context,
                R.anim.fade_in);
        // The animation goes on the holder's image, not on the view passed in.
        holder.image
                .setAnimation(anim);
        anim.start();
    }
}
