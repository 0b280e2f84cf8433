/*
 * Draws a postcard template with a user photo laid over it, painting both as bitmap shaders that
 * fill rectangles. The template fills a rectangle placed by posX, posY and scaleFactor. The photo
 * is drawn inside that rectangle: it is moved by the frame offset, scaled and rotated about its
 * own center, and blended with multiply by default. Callers install the template and photo
 * bitmaps, apply frame settings once the photo size is known, and call fitToView; PostcardSaver
 * reads the same position and scale to render off screen.
 */
package com.brironix.postcard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.brironix.enjoyphoto.FrameSettings;
import com.brironix.enjoyphoto.ColorFilters;
import com.brironix.enjoyphoto.AppConfig;
import com.brironix.enjoyphoto.Brush;

public class PostcardView extends View {

	private float posX;
	private float posY;
	private int postcardWidth;
	private int postcardHeight;
	private int imageWidth;
	private int imageHeight;
	private int frameSize;
	/**
	 * Degrees, added to by setImageRotateDegrees and reset by setmImageBmp.
	 */
	private float imageRotation = 0.0f;
	private float imageScale = 1.0f;
	private Brush imagePaint;
	private Brush postcardPaint;
	/**
	 * Scale of the whole postcard on screen, set by fitToView and read by PostcardSaver to undo
	 * it.
	 */
	private float scaleFactor = 1.0f;
	private float imageOffsetX = 0;
	private float imageOffsetY = 0;

	@SuppressLint("NewApi")
	public PostcardView(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
		initPaints();
	}

	/**
	 * Leaves both paints unset, so initPaints must run before the setters or any drawing.
	 */
	public PostcardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initPaints() {
		postcardPaint = new Brush();
		imagePaint = new Brush();
		
		PorterDuffXfermode multiply;
		// Multiply darkens the template by the photo's colors where they overlap instead of
		// covering it; toggleMultiply switches this off and on.
		multiply = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
		imagePaint.setXfermode(multiply);
		
		
	}

	/**
	 * Without animate, the postcard is centered and scaled to the view width. Example: a 1000 by
	 * 700 postcard in a 1080 by 1920 view gives posX 40, posY 610 and scaleFactor 1.08; because
	 * the scale pivots on the postcard center, the left edge lands at 40 + 500 - 540 = 0.
	 */
	public void fitToView(int viewWidth, int viewHeight, boolean animate) {

		if (!animate) {
			posX = (viewWidth - postcardWidth) / 2f;
			posY = (viewHeight - postcardHeight) / 2f;
			scaleFactor = (float) viewWidth / postcardWidth;
		} else {
			scaleFactor = (float) (Math.min(viewWidth, viewHeight)
					- AppConfig.padding - 24)
					/ (float) postcardHeight;
			posX = (Math.max(viewWidth, viewHeight) - (float) postcardWidth) / 2f;
			posY = (float) ((Math.min(viewWidth, viewHeight) - postcardHeight)) / 2f;
		}
		
	}

	public void drawPostcard(Canvas canvas) {
		
		canvas.translate(posX, posY);
		canvas.scale(scaleFactor, scaleFactor, postcardWidth / 2f,
				postcardHeight / 2f);
		canvas.drawRect(0, 0, postcardWidth, postcardHeight, postcardPaint);
		// The restore at the end pops only the photo transform, so the postcard translate and
		// scale remain on the caller's canvas afterwards.
		canvas.save();
		
		float centerScaleX = (1f - imageScale) * (imageWidth) / 2f;
		float centerScaleY = (1f - imageScale) * (imageHeight) / 2f;
		float centerX = (float) imageWidth / 2f;
		float centerY = (float) imageHeight / 2f;
		// The scale terms cancel, so aboutX reduces to imageOffsetX minus half the photo width,
		// and the photo center, which is the pivot below, lands on the frame offset. Example:
		// width 800, scale 0.5 and offset 500 give -200 + 500 - 200 = 100, and 100 + 400 = 500.
		float aboutX = -centerScaleX + imageOffsetX - (centerX * imageScale);
		float aboutY = -centerScaleY + imageOffsetY - (centerY * imageScale);

		canvas.translate(aboutX, aboutY);
		canvas.scale(imageScale, imageScale, imageWidth / 2f, imageHeight / 2f);
		canvas.rotate(imageRotation, imageWidth / 2f, imageHeight / 2f);

		canvas.drawRect(0, 0, imageWidth, imageHeight, imagePaint);
		canvas.restore();
	}

	public void toggleMultiply(){
		if(imagePaint.getXfermode() != null){
			imagePaint.setXfermode(null);
		}else{
			PorterDuffXfermode nextMode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
			imagePaint.setXfermode(nextMode);
		}
		this.invalidate();
	}
	
	
	
	/**
	 * Afterwards onDraw skips drawing, and the setters need initPaints to run again.
	 */
	public void releasePaints() {
		if (postcardPaint != null) {
			postcardPaint.setShader(null);
			postcardPaint = null;
		}

		if (imagePaint != null) {
			imagePaint.setShader(null);
			imagePaint = null;
		}
	}

	public int getPostcardHeight() {
		return postcardHeight;
	}

	public int getPostcardWidth() {
		return postcardWidth;
	}

	public float getmPosX() {
		return posX;
	}

	public float getmPosY() {
		return posY;
	}

	public float getmScaleFactor() {
		return scaleFactor;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (postcardPaint != null && imagePaint != null)
			this.drawPostcard(canvas);
		else
			return;

	}

	public void setImageRotateDegrees(float increment) {
		imageRotation += increment;
		this.invalidate();
	}

	public void addImageScale(float increment) {
		// A step that would take the scale below zero is ignored rather than clamped; for example,
		// 0.1 with -0.2 stays 0.1, while reaching exactly zero is allowed.
		if ((imageScale + increment) >= 0){
			imageScale += increment;
			this.invalidate();
		}
	}

	/**
	 * Ids 0 to 10 select a filter, with 0 clearing it. Ids 4 and 6 chain two matrices with
	 * postConcat, so the second is applied to the first one's output. Any other id keeps the
	 * current filter.
	 */
	public void setPostcardColorFilter(int filterId) {
		System.gc();

		ColorFilters effects = new ColorFilters();
		ColorMatrix colorFilter;

		switch (filterId) {
		case 0:
			imagePaint.setColorFilter(null);
			break;
		case 1:
			imagePaint.setColorFilter(new ColorMatrixColorFilter(effects
					.vintageMatrix()));
			break;
		case 2:
			imagePaint.setColorFilter(new ColorMatrixColorFilter(effects
					.lightenMatrix()));
			break;
		case 3:
			imagePaint.setColorFilter(new ColorMatrixColorFilter(effects
					.sepiaMatrix()));
			break;
		case 4:
			colorFilter = new ColorMatrix();
			colorFilter.postConcat(effects.lightenMatrix());
			colorFilter.postConcat(effects.vintageMatrix());
			imagePaint.setColorFilter(new ColorMatrixColorFilter(colorFilter));
			break;
		case 5:
			imagePaint.setColorFilter(new ColorMatrixColorFilter(effects
					.greenBoostMatrix()));
			break;
		case 6:
			colorFilter = new ColorMatrix();
			colorFilter.postConcat(effects.vintageMatrix());
			colorFilter.postConcat(effects.saturateMatrix());
			imagePaint.setColorFilter(new ColorMatrixColorFilter(colorFilter));
			break;
		case 7:
			imagePaint.setColorFilter(new ColorMatrixColorFilter(effects
					.warmMatrix()));
			break;
		case 8:
			imagePaint.setColorFilter(new ColorMatrixColorFilter(effects
					.redBoostMatrix()));
			break;
		case 9:
			imagePaint.setColorFilter(new ColorMatrixColorFilter(effects
					.saturateMatrix()));
			break;
		case 10:
			imagePaint
					.setColorFilter(new ColorMatrixColorFilter(effects.blendMatrix()));
			break;
		default:
			System.gc();
			break;
		}
		
		this.invalidate();
	}

	/**
	 * Needs the photo size from setmImageBmp first. The scale fits the photo's larger dimension to
	 * frameSize: for example, frameSize 600 and an 800 by 400 photo give min(0.75, 1.5) = 0.75.
	 */
	public void setPostcardParams(FrameSettings settings){
		imageOffsetX = settings.offsetX;
		imageOffsetY = settings.offsetY;
		frameSize = settings.frameSize;
		imageScale = Math.min((float) frameSize / (float)imageWidth , (float)frameSize / (float)imageHeight);
		
	}
	
	public void setmImageBmp(Bitmap bitmap) {
		imageWidth = bitmap.getWidth();
		imageHeight = bitmap.getHeight();
		imageRotation = 0f;
		//rotate landscape images whose width exceeds the height by more than a quarter of the width
		if(imageWidth > (imageHeight + (imageWidth/4f))){
			// Example: 1000 by 700 rotates because 1000 exceeds 950, while 1000 by 800 stays
			// upright against 1050.
			imageRotation = -90f;
		}
		
		BitmapShader shader;
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		imagePaint.setShader(shader);
	}

	/**
	 * Also sets the postcard size that fitToView and drawPostcard use, so it must run before
	 * fitToView.
	 */
	public void setmPostcardBmp(Bitmap bitmap) {
		postcardWidth = bitmap.getWidth();
		postcardHeight = bitmap.getHeight();
		BitmapShader shader;
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		postcardPaint.setShader(shader);
	}

	public void setmScaleFactor(float scale) {
		scaleFactor = scale;
	}

}
