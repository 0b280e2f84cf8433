/*
 * Runs one effect on the cached picture off the UI thread. A progress dialog kept on the Effects
 * activity is shown first, and the effect is applied in the background. The result is then put
 * into the preview image and the dialog is dismissed.
 */
package com.brironix.enjoyphoto;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.brironix.enjoyphotoquqaagdl.R;

import java.lang.ref.WeakReference;

class EffectApplyTask extends AsyncTask
{
	/**
	 * Weak, so a pending task does not keep the ImageView alive; if the view has been collected,
	 * the result is simply not shown.
	 */
	private final WeakReference imageRef;
	final Effects effects;
	private TheLikepics pictures;

	public EffectApplyTask(final Effects effects, final ImageView view, final TheLikepics pictures)
    {
		super();
		this.effects = effects;
        this.imageRef = new WeakReference(view);
        this.pictures = pictures;
    }

	protected Bitmap applyEffect(final Integer ... params)
	{
        Bitmap mutableBitmap = null;
        final Bitmap bitmap = this.pictures.getCachedBitmap();
        if (bitmap != null)
        {
        	// params[0] is the effect index chosen in the list.
        	mutableBitmap = this.effects.applyEffect(bitmap, params[0].intValue());
        }
		return mutableBitmap;
	}

	protected void showResult(final Bitmap bitmap)
	{
		if (imageRef != null && bitmap != null)
		{
			final ImageView imageView = (ImageView)imageRef.get();
			if (imageView != null)
			{
				imageView.setImageBitmap(bitmap);
			}
		}
		// Dismissed even when no bitmap came back.
		if (this.effects.progressDialog.isShowing())
		{
			this.effects.progressDialog.dismiss();
		}
	}
	
	@Override
	protected Object doInBackground(final Object... params)
	{
		// The cast holds because execute receives an Integer[] as its whole varargs array.
		return this.applyEffect((Integer[])params);
	}

	@Override
	protected void onPostExecute(final Object result)
	{
		this.showResult((Bitmap)result);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		// Created once and reused by later tasks.
		if (this.effects.progressDialog == null)
		{
			this.effects.progressDialog = new ProgressDialog(this.effects);
			this.effects.progressDialog.setIndeterminate(true);
			this.effects.progressDialog.setMessage(this.effects.getString(R.string.please_wait));					
			this.effects.progressDialog.setCancelable(false);
		}
		if (!this.effects.progressDialog.isShowing())
		{
			this.effects.progressDialog.show();
		}
	}
}
