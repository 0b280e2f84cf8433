/*
 * A view that draws one bitmap at an offset, rotation and scale, and lets the user drag it while a
 * scale detector and a rotation tracker see the same touch events. A caller builds it with a
 * bitmap, id and scale, then calls attach with an activity and a mode number; attach creates the
 * paints, so drawing and colour filters depend on it. The mode decides which activity class gets
 * selection callbacks and whether a frame is drawn. getCroppedBitmap and getCroppedBitmapRotated
 * snap the rotation to a right angle and return a centre-cropped copy of the image, and render
 * draws the transformed image into a new view-sized bitmap.
 */
package com.brironix.enjoyphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.brironix.enjoyphotoquqaagdl.R;
import com.brironix.postcard.PostcardActivity;

@SuppressLint("ViewConstructor")
public class TouchView extends View {

	/**
	 * posX and posY place the unrotated top-left corner of the image in view coordinates; rotation
	 * and scale pivot on the image centre after this offset.
	 */
	public float posX = 150;
	public float posY = 300;
	/**
	 * -1 means no pointer is being tracked.
	 */
	private int activePointerId = -1;
	ScaleGestureDetector scaleDetector;
	RotationGestureDetector touchTracker;
	float scaleFactor = 1.0f;
	float rotateDegree = 0.0f;
	private float touchX;
	private float touchY;
	/**
	 * Values 0, 1, 2, 3 and 6 choose the activity that gets selection callbacks; 5 turns off the
	 * frame drawn in onDraw.
	 */
	private int mode = 0;		
	private int imageWidth;
	private int imageHeight;
	private Brush bitmapPaint;
	private Brush strokePaint;
	private boolean selected = false;
	private Activity activity;
	private Bitmap image;
	private int viewId;
	private String text = "";
	private int textStyleIndex = 0;
	private int textColor = 0;
	private boolean state = false;
	/**
	 * flip toggles scaleX between 1 and -1 for a horizontal mirror; it is applied after
	 * scaleFactor, around the image centre.
	 */
	private float scaleX = 1.0f;
	private float scaleY = 1.0f;
	private boolean mask = false;
	private int bgColor = Color.WHITE;
	public int tapCount = 0;
	private DashPathEffect dashEffect;
	private AppConfig transformer;

	public TouchView(Context context) {
	
		super(context);
	
	}

	/**
	 * Reads the image size once, so image must be non-null; the paints are not made until attach
	 * runs.
	 */
	public TouchView(Context context, Bitmap image, int id, float scale) {
		super(context);
		this.image = image;
		imageWidth = this.image.getWidth();
		imageHeight = this.image.getHeight();
		viewId = id;
		scaleFactor = scale;
		transformer = new AppConfig();
	}

	public TouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void init(Context context) {
		// Posts a RefreshRunnable to the UI thread, then loads the colour drawn while masked and
		// creates both paints.
		activity.runOnUiThread(new RefreshRunnable(this, context));

		bgColor = activity.getResources().getColor(R.color.bg_color);
		strokePaint = new Brush();
		bitmapPaint = new Brush();

		initPaints();
	}

	@SuppressWarnings( { "deprecation" })
	private void notifySelected() {
		// activity must be the class that matches mode, or the cast throws; modes 4 and 5 send no
		// callback.
		if (mode == 1) {
			((EditCollage) activity).setSelectedText(viewId);
		} else if (mode == 0) {
			((CollagePhotos) activity).selectView(viewId);
		} else if (mode == 2) {
			((EditTexts) activity).setSelectedId(viewId);
		} else if (mode == 3) {
			((EditFaces) activity).selectFace(viewId);
		} else if (mode == 6) {
			((PostcardActivity) activity).selectView(viewId);
		}
	}

	@SuppressWarnings("deprecation")
	private void notifyDeselected() {
		// Same mode-to-class mapping as notifySelected, except that mode 6 has no case here.
		if (mode == 1) {
			((EditCollage) activity).refreshSelection();
		} else if (mode == 0) {
			((CollagePhotos) activity).updateSelection();
		} else if (mode == 2) {
			((EditTexts) activity).updateSelection();
		} else if (mode == 3) {
			((EditFaces) activity).updateSelection();
		}
	}

	private void initPaints() {
		strokePaint.setAntiAlias(true);
		strokePaint.setFilterBitmap(true);
		strokePaint.setDither(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		// Dash pattern for the selection frame: 4 px drawn, then 8 px skipped.
		dashEffect = new DashPathEffect(new float[] { 4, 8 }, 0);
	}



	public Bitmap getCroppedBitmap(float mainWidth, float mainHeight) {

		float estimateScaleFactor = 1.0f;

		// Picks the smaller image-to-target ratio so the scaled image covers the target on both
		// sides. Example: a 1000x500 image and a 400x400 target give ratios 2.5 and 1.25; 1.25
		// wins, the image scales to 800x400, and the crop starts 200 px from the left and 0 px
		// from the top.
		if (imageHeight / mainHeight < imageWidth / mainWidth) {
			estimateScaleFactor = imageHeight / mainHeight;
		} else {
			estimateScaleFactor = imageWidth / mainWidth;
		}

		int estimateWidth = (int) (imageWidth / estimateScaleFactor);
		int estimateHeight = (int) (imageHeight / estimateScaleFactor);

		// Truncating to int can leave a side one pixel short of the target; raising it keeps the
		// crop inside the bitmap.
		if (estimateWidth < mainWidth) {
			estimateWidth = (int) mainWidth;
		}

		if (estimateHeight < mainHeight) {
			estimateHeight = (int) mainHeight;
		}

		Bitmap bitmap = Bitmap.createScaledBitmap(image, estimateWidth, estimateHeight,
				false);

		int marginTop = (bitmap.getHeight() - (int) mainHeight) / 2;
		int marginLeft = (bitmap.getWidth() - (int) mainWidth) / 2;
		if (rotateDegree >= 360.0f) {
			rotateDegree = rotateDegree - 360;
		}

		if (rotateDegree <= -360.0f) {
			rotateDegree = rotateDegree + 360;
		}

		// Snap the rotation to the nearest right angle
		if (Math.abs(rotateDegree) < 45.0f) {
			// Examples: 100 becomes 90, -100 becomes 270, 300 becomes 270; a value above 315 or at
			// or below -315 matches no range and falls through to 0.
			rotateDegree = 0.0f;
		} else if ((45.0f <= rotateDegree && rotateDegree <= 135.0f)
				|| (-315.0f < rotateDegree && rotateDegree <= -225.0f)) {
			rotateDegree = 90.0f;
		} else if ((135.0f < rotateDegree && rotateDegree <= 225.0f)
				|| (-225.0f < rotateDegree && rotateDegree <= -135.0f)) {
			rotateDegree = 180.0f;
		} else if ((225.0f < rotateDegree && rotateDegree <= 315.0f)
				|| (-135.0f < rotateDegree && rotateDegree <= -45.0f)) {
			rotateDegree = 270.0f;
		} else {
			rotateDegree = 0.0f;
		}

		Matrix matrix = new Matrix();
		matrix.postRotate(rotateDegree);

		// The crop is taken from the unrotated bitmap and then rotated by the matrix, so at 90 or
		// 270 the result comes out mainHeight wide and mainWidth tall.
		bitmap = Bitmap.createBitmap(bitmap, marginLeft, marginTop,
				(int) mainWidth, (int) mainHeight, matrix, false);
		System.gc();
		return bitmap;
	}

	/**
	 * Uses the same transform order as onDraw on a bitmap the size of the view, so the view must
	 * already have a non-zero laid-out size; the optional border is solid white and 5 px wide.
	 */
	public Bitmap render(boolean border) {
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);

		canvas.translate(posX, posY);
		canvas.rotate(rotateDegree, imageWidth / 2, imageHeight / 2);
		canvas.scale(scaleFactor, scaleFactor, imageWidth / 2, imageHeight / 2);
		canvas.scale(scaleX, scaleY, imageWidth / 2.0f, imageHeight / 2.0f);

		canvas.drawBitmap(image, 0, 0, bitmapPaint);

		if (border) {
			strokePaint.setColor(Color.WHITE);
			strokePaint.setPathEffect(null);
			strokePaint.setStrokeWidth(5.0f);
			canvas.drawRect(0, 0, imageWidth, imageHeight, strokePaint);
		}

		return bitmap;

	}

	/**
	 * Each call toggles the mirror; a second flip restores the original orientation, and scaleY is
	 * reset to 1.
	 */
	public void flip() {
		scaleX *= -1.0f;
		scaleY = 1.0f;
		this.invalidate();
		return;
	}

	// Transforms
	public void translateX(float deltaX) {
		posX += deltaX;
		this.invalidate();
		return;
	}

	public void applyColorPreset(int colorMode) {
		ColorFilters filters = new ColorFilters();
		// Each case replaces the previous filter rather than adding to it; an unknown id keeps the
		// current filter but still redraws. Needs attach first, because bitmapPaint is null until
		// then.
		switch (colorMode) {
		case 0:
			bitmapPaint.setColorFilter(null);
			break;
		case 1:
			bitmapPaint.setColorFilter(new ColorMatrixColorFilter(filters.vintageMatrix()));
			break;
		case 2:	
			bitmapPaint.setColorFilter(new ColorMatrixColorFilter(filters.desaturateMatrix()));
			break;
		case 3:
			bitmapPaint.setColorFilter(new ColorMatrixColorFilter(filters.sepiaMatrix()));
			break;
		case 4:
			bitmapPaint.setColorFilter(new ColorMatrixColorFilter(filters.greenBoostMatrix()));
			break;
		case 5:
			bitmapPaint.setColorFilter(new ColorMatrixColorFilter(filters.warmMatrix()));
			break;
		case 6:
			bitmapPaint.setColorFilter(new ColorMatrixColorFilter(filters.redBoostMatrix()));	
			break;
		case 7: 
			bitmapPaint.setColorFilter(new ColorMatrixColorFilter(filters.saturateMatrix()));
			break;
		case 8:
			bitmapPaint.setColorFilter(new ColorMatrixColorFilter(filters.blendMatrix()));	
			break;
		case 9:
			bitmapPaint.setColorFilter(new ColorMatrixColorFilter(filters.crossProcessMatrix()));	
			break;
		case 10:
			bitmapPaint.setColorFilter(new ColorMatrixColorFilter(filters.hueSaturationMatrix(1.0f, 1.75f, 2.15f)));	
			break;
		default:
			break;
		}

		this.invalidate();
	}

	public void attach(Activity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
		// Must run before the view draws anything: onDraw returns early while bitmapPaint is null.
		init(activity);
		if(mode == 0)
		applyColorPreset(0);
	}

	public Bitmap getCroppedBitmapRotated(float width, float height) {
		float estimateScaleFactor = 1.0f;
		// The shorter image side is scaled to the longer target side, so the crop fits either way
		// round.
		float side = Math.max(width, height);

		if (imageHeight / side < imageWidth / side) {
			estimateScaleFactor = imageHeight / side;
		} else {
			estimateScaleFactor = imageWidth / side;
		}

		// Example: a 1000x500 image with width 300 and height 400 gives side 400, scale 1.25 and a
		// scaled size of 800x400.
		int estimateWidth = (int) (imageWidth / estimateScaleFactor);
		int estimateHeight = (int) (imageHeight / estimateScaleFactor);

		if (estimateWidth < side) {
			estimateWidth = (int) side;
		}

		if (estimateHeight < side) {
			estimateHeight = (int) side;
		}

		Bitmap bitmap = Bitmap.createScaledBitmap(image, estimateWidth, estimateHeight,
				false);

		int marginTop = (bitmap.getHeight() - (int) height) / 2;
		int marginLeft = (bitmap.getWidth() - (int) width) / 2;
		if (rotateDegree >= 360.0f) {
			rotateDegree = rotateDegree - 360;
		}

		if (rotateDegree <= -360.0f) {
			rotateDegree = rotateDegree + 360;
		}

		// Snap the rotation to the nearest right angle
		if (Math.abs(rotateDegree) < 45.0f) {
			rotateDegree = 0.0f;
		} else if ((45.0f <= rotateDegree && rotateDegree <= 135.0f)
				|| (-315.0f < rotateDegree && rotateDegree <= -225.0f)) {
			rotateDegree = 90.0f;
		} else if ((135.0f < rotateDegree && rotateDegree <= 225.0f)
				|| (-225.0f < rotateDegree && rotateDegree <= -135.0f)) {
			rotateDegree = 180.0f;
		} else if ((225.0f < rotateDegree && rotateDegree <= 315.0f)
				|| (-135.0f < rotateDegree && rotateDegree <= -45.0f)) {
			rotateDegree = 270.0f;
		} else {
			rotateDegree = 0.0f;
		}

		int widthCrop = (int) width;
		int heightCrop = (int) height;

		// The crop size and margins are swapped so that rotating the crop yields the requested
		// size. For the example above at 90 degrees, the crop is 400x300 taken at left 200 and top
		// 50, and it becomes 300x400 after rotating.
		if (rotateDegree == 90.0f || rotateDegree == 270.0f) {
			marginTop = (bitmap.getHeight() - (int) width) / 2;
			marginLeft = (bitmap.getWidth() - (int) height) / 2;
			widthCrop = (int) height;
			heightCrop = (int) width;
		}

		Matrix matrix = new Matrix();

		matrix.postRotate(rotateDegree);

		bitmap = Bitmap.createBitmap(bitmap, marginLeft, marginTop, widthCrop,
				heightCrop, matrix, false);
		System.gc();
		return bitmap;
	}

	/**
	 * After this call onDraw draws nothing, because image and bitmapPaint are null; the cropping
	 * and render methods need image and must not be called afterwards.
	 */
	public void release() {
		if (image != null) {
			image.recycle();
			image = null;
		}
		strokePaint = null;
		bitmapPaint = null;

		scaleDetector = null;
		touchTracker = null;
		transformer = null;
		dashEffect = null;
	}

	public void translateY(float deltaY) {
		posY += deltaY;
		this.invalidate();
		return;
	}

	public void applyColorCombo(int colorPresetId) {
		ColorFilters filters = new ColorFilters();
		ColorMatrix composeMatrix = new ColorMatrix();
		switch (colorPresetId) {
		case 0:
			 // Replaces the paint with a new Brush instead of clearing the filter, so any other
			 // paint settings are reset as well.
			 bitmapPaint = new Brush();
			 break;
		case 1:
			bitmapPaint.setColorFilter(new ColorMatrixColorFilter(
					filters.saturateMatrix()));
			break;
		case 2:
			bitmapPaint.setColorFilter(new ColorMatrixColorFilter(
					filters.desaturateMatrix()));
			break;
		case 3:
			bitmapPaint.setColorFilter(new ColorMatrixColorFilter(
					filters.vintageMatrix()));
			break;
		case 4:
			bitmapPaint.setColorFilter(new ColorMatrixColorFilter(
					filters.crossProcessMatrix()));
			break;
		case 5:
			// postConcat makes each later matrix apply after the earlier ones, so here vintage
			// acts first and saturate second.
			composeMatrix.postConcat(filters.vintageMatrix());
			composeMatrix.postConcat(filters.saturateMatrix());
			bitmapPaint.setColorFilter(new ColorMatrixColorFilter(composeMatrix));
			break;
		case 6:
			composeMatrix.postConcat(filters.desaturateMatrix());
			composeMatrix.postConcat(filters.vintageMatrix());
			bitmapPaint.setColorFilter(new ColorMatrixColorFilter(composeMatrix));
			break;
		case 7:
			composeMatrix.postConcat(filters.crossProcessMatrix());
			composeMatrix.postConcat(filters.vintageMatrix());
			bitmapPaint.setColorFilter(new ColorMatrixColorFilter(composeMatrix));
			break;
		default:
			break;
		}
		this.invalidate();
	}

	public Brush getPaint() {
		return bitmapPaint;
	}

	public boolean getState() {
		return state;
	}

	// getter and setter
	public String getText() {
		return text;
	}

	public int getTextColor() {
		return textColor;
	}

	public int getTextStyleIndex() {
		return textStyleIndex;
	}

	public int getViewId() {
		return viewId;
	}

	public int getmHeight() {
		return imageHeight;
	}

	public Bitmap getmImage() {
		return image;
	}

	public float getmPosX() {
		return posX;
	}

	public float getmPosY() {
		return posY;
	}

	public float getmRotateDegree() {
		return rotateDegree;
	}

	public float getmScaleFactor() {
		return scaleFactor;
	}

	public int getmWidth() {
		return imageWidth;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();

		if (image == null || image.isRecycled() || bitmapPaint == null) {
			return;
		}

		// A masked view fills the whole view with the background colour and skips the image and
		// frame.
		if (mask) {
			canvas.drawColor(bgColor);
			return;
		}

		canvas.translate(posX, posY);
		canvas.rotate(rotateDegree, imageWidth / 2, imageHeight / 2);
		canvas.scale(scaleFactor, scaleFactor, imageWidth / 2, imageHeight / 2);
		canvas.scale(scaleX, scaleY, imageWidth / 2.0f, imageHeight / 2.0f);

		canvas.drawBitmap(image, 0, 0, bitmapPaint);

		// Frame rules: selected views get a 3 px yellow dashed outline; unselected views in mode 0
		// get a 5 px white outline only while AppConfig.showGrid is set; all other cases draw in
		// transparent.
		if (mode != 5) {

			if (selected) {
				strokePaint.setColor(Color.YELLOW);
				strokePaint.setPathEffect(dashEffect);
				strokePaint.setStrokeWidth(3.0f);
			} else {

				strokePaint.setPathEffect(null);

				if (mode == 0) {
					if (AppConfig.showGrid) {
						strokePaint.setColor(Color.WHITE);
						strokePaint.setStrokeWidth(5.0f);
					} else
						strokePaint.setColor(Color.TRANSPARENT);
				} else
					strokePaint.setColor(Color.TRANSPARENT);
			}
			canvas.drawRect(0, 0, imageWidth, imageHeight, strokePaint);
		}

		canvas.restore();

		return;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Events are ignored until scaleDetector is set; after that, both detectors see each event
		// before the drag logic runs.
		if (scaleDetector == null)
			return false;

		scaleDetector.onTouchEvent(ev);
		touchTracker.handleTouch(ev);

		boolean touch = false;
		final int action = ev.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			touchX = ev.getX();
			touchY = ev.getY();

			activePointerId = ev.getPointerId(0);

			// Map the touch point into the view's unrotated, unscaled frame
			float[] rotateTouchPoint = transformer.rotatePoint(
					-rotateDegree, 1.0f / scaleFactor,touchX, touchY,
					posX + imageWidth / 2, posY + imageHeight / 2);

			// Bounds are inclusive, and the point is tested against the unrotated image rectangle.
			if (rotateTouchPoint[0] >= posX
					&& rotateTouchPoint[0] <= posX + imageWidth
					&& rotateTouchPoint[1] >= posY
					&& rotateTouchPoint[1] <= posY + imageHeight) {
				selected = true;
				notifySelected();
				notifyDeselected();

				// The touched view takes the next value of the shared AppConfig.count, so the view
				// touched most recently holds the highest count. The result is true either way, so
				// this view keeps receiving the gesture after a hit; a miss returns false, and the
				// rest of that gesture goes elsewhere.
				if(tapCount < AppConfig.count){
					AppConfig.count++;
					tapCount = AppConfig.count;
					touch = true;
				}else{
					touch = true;
				}
				
				
				
			}
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			final int pointerIndex = ev.findPointerIndex(activePointerId);
			final float x = ev.getX(pointerIndex);
			final float y = ev.getY(pointerIndex);

			// The image moves only while no pinch is in progress. The last point is updated during
			// a pinch too, so the image does not jump when the pinch ends.
			if (!scaleDetector.isInProgress()) {
				final float dx = x - touchX;
				final float dy = y - touchY;

				posX += dx;
				posY += dy;
				invalidate();
			}

			selected = true;

			touchX = x;
			touchY = y;

			break;
		}

		case MotionEvent.ACTION_UP: {
			this.setFocusable(false);
			activePointerId = -1;
			break;
		}

		case MotionEvent.ACTION_CANCEL: {
			activePointerId = -1;
			selected = false;
			break;
		}

		case MotionEvent.ACTION_POINTER_UP: {
			// When the tracked finger lifts, tracking moves to the other of the first two
			// pointers, and the last point is reset there to avoid a jump.
			final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

			final int pointerId = ev.getPointerId(pointerIndex);

			if (pointerId == activePointerId) {
				final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				touchX = ev.getX(newPointerIndex);
				touchY = ev.getY(newPointerIndex);
				activePointerId = ev.getPointerId(newPointerIndex);
			}
			break;
		}
		}

		invalidate();

		return touch;
	}

	public void setFrameColorFilter(ColorFilter mFrameColorFilter) {
		if (bitmapPaint != null)
			bitmapPaint.setColorFilter(mFrameColorFilter);

		invalidate();
	}

	public void setMask(boolean mask) {
		this.mask = mask;
		if (mask)
			invalidate();
	}

	// Setter and getter
	public void setRotateDegrees(float degree) {
		// Adds to the current angle rather than setting it: two calls of 30 give 60.
		rotateDegree += degree;
		this.invalidate();
	}

	public void addScale(float delta) {
		// Rejects any change that would make the scale negative; a result of exactly 0 is allowed.
		if ((scaleFactor + delta) >= 0.0f) {
			scaleFactor = scaleFactor + delta;
			this.invalidate();
		}
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextStyleIndex(int textStyleIndex) {
		this.textStyleIndex = textStyleIndex;
	}

	public void setViewId(int viewId) {
		this.viewId = viewId;
	}

	public void setmImage(Bitmap image) {
		// Recomputes the cached size and the helper object; the caller must pass a non-null
		// bitmap.
		this.image = image;
		imageWidth = this.image.getWidth();
		imageHeight = this.image.getHeight();
		transformer = new AppConfig();
	}

	public void setmPosX(float posX) {
		this.posX = posX;
	}

	public void setmPosY(float posY) {
		this.posY = posY;
	}

	public void setmScaleFactor(float scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	public void setmSelected(boolean selected) {
		this.selected = selected;
		invalidate();
	}

}
