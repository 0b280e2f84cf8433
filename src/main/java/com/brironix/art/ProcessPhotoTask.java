/*
 * Receives the result of a local effect run and either shows it or passes the effect to the
 * network path. A non-null bitmap goes into the activity's WatermarkView, whose watermark color is
 * set from the effect id, and the opacity and artwork controls are revealed. A null bitmap opens a
 * processing dialog that cannot be dismissed and starts a request whose handlers are given that
 * dialog.
 */
package com.brironix.art;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.brironix.effect.ProcessTask;
import com.brironix.enjoyphotoquqaagdl.R;

class ProcessPhotoTask extends ProcessTask
{
	final Art art;
	private final int effectId;

	ProcessPhotoTask(Art art, Activity context, int effectId)
	{
		super(context);
		this.art = art;
		this.effectId = effectId;					
	}

	@Override
	public void onEffectDone(Bitmap bmp) {
		if(bmp != null){ 
			/**** show the processed bitmap ****/
			WatermarkView wmView = (WatermarkView) art.frameLayout.findViewById(art.processedViewId);
			// If the view can't be found, the bitmap is not shown.
			if (wmView != null) {
				wmView.setWaterMarkColor(effectId);
				wmView.setProcessedBitmap(bmp);
				//setup watermarks controls
				art.setupWatermarkControls(wmView);							
			}
		}else{
			//apply on the server
			Dialog dialog = new Dialog(art);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflater = (LayoutInflater)  art.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			/**** dialog layout ****/
			View layout = inflater.inflate(R.layout.processing_photo_dialog, null, false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.setContentView(layout);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	
			// With unsaved changes the request is posted directly with the device key, a processed
			// flag of 1, the session file name and the effect id; otherwise UploadTask runs on the
			// current view.
			if(art.hasUnsavedChanges){					
				//send request
				com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
				params.put("key", art.apiKey);
				params.put("isProcessed", String.valueOf(1));	
				params.put("filename", art.fileName);
				params.put("effectId", String.valueOf(effectId));
				art.uploadEffect(dialog, effectId, params);
			}else{
				art.runEffectTask(dialog, effectId);
			}
			// The dialog is shown only after the request has been started with a reference to it.
			dialog.show();	
		}
	}

}
