/*
 * Renders the postcard and every drawing layer into a new bitmap at the postcard's own pixel size,
 * saves it to the gallery, and opens the Results screen with the saved image. It reads the view's
 * position and scale and applies their inverse before drawPostcard. As a result, the on-screen
 * translate and scale cancel out, and the postcard lands at the bitmap origin unscaled.
 */
package com.brironix.postcard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.brironix.enjoyphoto.Results;
import com.brironix.enjoyphoto.Brush;
import com.brironix.enjoyphoto.TouchView;
import com.brironix.enjoyphotoquqaagdl.R;

import java.text.SimpleDateFormat;
import java.util.Date;

class PostcardSaver implements Runnable {
	final PostcardActivity activity;
	
	PostcardSaver(PostcardActivity activity){
		this.activity = activity;
	}
	
	@SuppressLint("SimpleDateFormat")
	public void run() {
		activity.imageHelper.collectMemory();
		
		PostcardView postcard = (PostcardView) activity.findViewById(R.id.postcard);
		
		// Without the view there is nothing to render, so the save is abandoned before any bitmap
		// is allocated.
		if(postcard == null){	
			return;
		} 
		
		int postcardWidth = postcard.getPostcardWidth();
		int postcardHeight = postcard.getPostcardHeight();
		float scaleFactor = postcard.getmScaleFactor();
		float postcardPosX = postcard.getmPosX();
		float postcardPosY = postcard.getmPosY();

		Bitmap bitmap = Bitmap.createBitmap(postcardWidth, postcardHeight,
				Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(bitmap);
		
		Brush paint = new Brush();
		
		canvas.scale(1f/scaleFactor,  1f/scaleFactor, postcardWidth/2f, postcardHeight/2f);
		
		canvas.translate(-postcardPosX, -postcardPosY);
		
		// Saved after the inverse transform, so the restore below undoes only drawPostcard's own
		// translate and scale. The layers drawn afterwards then use view coordinates and line up
		// with the postcard as it was shown on screen.
		canvas.save();
		
		postcard.drawPostcard(canvas);
		
		canvas.restore();
		
		Bitmap drawBitmap = null;
		
		// Layers are drawn in the key order of activity.layers, each at the origin and over
		// everything drawn before it.
		if(activity.layers.size() > 0){ 
			TouchView layer = null;
			for (Integer key : activity.layers.keySet()) {
			    layer = activity.layers.get(key);
			    if(layer != null){
			    	drawBitmap = layer.render(false);
			    	if(drawBitmap != null){
			    		canvas.drawBitmap(drawBitmap, 0, 0, paint);
			    	}
			    }
			}
		}
		
		if(drawBitmap != null && !drawBitmap.isRecycled()){
			drawBitmap.recycle();
			drawBitmap = null;
		}
		
		if (bitmap != null) {
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			
			activity.savedImage = activity.imageHelper.saveBitmapToGallery(bitmap, "IMG_" + timeStamp.toString(),
					activity.getContentResolver(), "EnjoyPhoto");
			
			activity.hasUnsavedChanges = false;
			
			Intent i = new Intent(activity, Results.class);
			i.putExtra("IMAGE_DATA", activity.savedImage);
			activity.startActivity(i);
			activity.finish();
		}
	}
}
