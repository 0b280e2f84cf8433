/*
 * Turns the base task's onBitmapReady callback into onEffectDone, so subclasses implement only
 * onEffectDone and receive the same bitmap, including null.
 */
package com.brironix.effect;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Reads back a stored effect result (see tasks.ProcessTask); null means there is none yet.
 */
public abstract class ProcessTask extends com.brironix.tasks.ProcessTask {

	public ProcessTask(Context context) {
		super(context);
	}

	@Override
	public void onBitmapReady(Bitmap result) {
		onEffectDone(result);
	}

	public abstract void onEffectDone(Bitmap bmp);
}
