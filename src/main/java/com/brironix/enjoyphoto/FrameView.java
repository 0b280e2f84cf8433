/*
 * Keeps one off-screen ARGB bitmap with its own Canvas and draws it in onDraw at (posX, posY),
 * scaled by scaleFactor about the bitmap centre. createBitmap or setmBitmap supply the bitmap,
 * centerInView then sets size, position and scale, and recenter moves it later without rescaling.
 * onDraw draws nothing while the bitmap is null or recycled or paint is null, which holds after
 * release and, for views built with the attribute constructor, until initPaints is called.
 */
package com.brironix.enjoyphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.brironix.savetask.ImageSaveTask;

public class FrameView extends View{
	private int width, height;	
	private float posX, posY;
	private float scaleFactor = 1.f;
	
	private Brush paint;
	Brush grayPaint, clearPaint;
	FrameSettings storeParams;
	Bitmap bitmap;
	Canvas canvas;
	
	@SuppressLint("NewApi")
	public FrameView(Context context) {
		super(context);		
		
		setFocusable(true);
        setFocusableInTouchMode(true);
        
        initPaints();
	}
	
	public FrameView(Context c, AttributeSet attrs){
		super(c, attrs);
	}
	
	public void initPaints(){
		ColorFilters filters = new ColorFilters();
    	clearPaint = new Brush();
    	clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    	
    	paint = new Brush();    	
        
        grayPaint = new Brush();
        ColorMatrixColorFilter contrastFilter = new ColorMatrixColorFilter(filters.contrastMatrix(25f));
        grayPaint.setColorFilter(contrastFilter);
	}
	
	/**
	 * Casts truncate, so w 300.7 gives a 300-pixel side, and a size below 1 makes
	 * Bitmap.createBitmap throw; width and height are read back from the new bitmap, and canvas
	 * draws into it.
	 */
	public void createBitmap(float w, float h){			 
        bitmap = Bitmap.createBitmap((int)w, (int)h, Bitmap.Config.ARGB_8888);
        
        canvas = new Canvas(bitmap);
        
        width = bitmap.getWidth();
        height = bitmap.getHeight();        
	}
	
	/**
	 * Needs a non-null bitmap. Without isXW the bitmap is centred in w by h and scaled to fill the
	 * width: w 1080 and width 540 give posX 270 and scale 2.0. With isXW, the shorter side minus
	 * AppConfig.padding and 24 sets the scale against the bitmap height.
	 */
	public void centerInView(int w, int h, boolean isXW){
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		
		if(!isXW){
			posX = (w - width) / 2.0f;
			posY = (h - height) / 2.0f;
			
			scaleFactor = (float)w / (float)width;
		}
		else{
			scaleFactor = (float)(Math.min(w, h) - AppConfig.padding - 24) / (float)height;
			
			posX = (Math.max(w, h) - width) / 2.0f;
			posY = (Math.min(w, h) - height) / 2.0f; 
			
		}
	}
	
	public void storeToGallery(Activity parent){
		if(storeParams != null){
			// Runs only after setStoreParams has supplied settings; release clears them, so
			// nothing is stored afterwards.
			new FrameRenderCallback(this, parent, parent).execute();
		}
	}
	
	public void processAndShow(Activity a, Bitmap src, int scaleType){
		EditHelper mEHelper = new EditHelper();
		Bitmap finalResult = mEHelper.blurBitmap(src, scaleType);
		
        new ImageSaveTask(a, finalResult).execute();
	}
	
	/**
	 * After this, onDraw and storeToGallery do nothing until initPaints, createBitmap and
	 * setStoreParams run again.
	 */
	public void release(){
		if(bitmap != null){
			bitmap.recycle();
    		bitmap = null;
		}
		
		paint = null;
		grayPaint = null;
		clearPaint = null;
		canvas = null;
		
		storeParams = null; 
	}
	
	/**
	 * Uses the width and height from the last createBitmap or centerInView call and keeps
	 * scaleFactor, so a bitmap swapped in with setmBitmap is placed by the old size until
	 * centerInView runs.
	 */
	public void recenter(int w, int h, boolean isXW){
		if(!isXW){
			posX = (w - width) / 2.0f;
			posY = (h - height) / 2.0f;
		}
		else{
			posX = (Math.max(w, h) - width) / 2.0f;
			posY = (Math.min(w, h) - height) / 2; 
		}
	}
	
	public Bitmap getmBitmap(){
		return bitmap;
	}
	
	public int getmHeight(){
		return height;
	}
	
	public float getmPosX(){
		return posX;
	}
	
	public float getmPosY(){
		return posY;
	}
	
	public float getmScaleFactor(){
		return scaleFactor;
	}
	
	public int getmWidth(){
		return width;
	}
	
	@Override
	protected void onDraw(Canvas cvs){
		if(bitmap != null && !bitmap.isRecycled() && paint != null){
			cvs.translate(posX, posY);
			// Translating first and then scaling about (width / 2, height / 2) grows the bitmap
			// around its own centre at the translated spot; the halves are integer, so width 541
			// gives pivot 270.
			cvs.scale(scaleFactor, scaleFactor, width / 2, height / 2);
			
			cvs.drawBitmap(bitmap, 0.f, 0.f, paint);
		}		
	}
	
	public void setStoreParams(FrameSettings s){
		storeParams = s;
	}
	
	public void setmBitmap(Bitmap src){
		bitmap = src;
	}
	
	public void setmScaleFactor(float val){
		scaleFactor = val;
	}	
}
