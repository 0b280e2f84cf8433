/*
 * Captures finger strokes as Paths and shows them over a transparent background. Touch down starts
 * a path, moves add smoothed curves, and lifting commits the path, with a copy of the current
 * paint, into the paths and paints lists held by the drawing's app object. Undo and redo edit
 * those same lists. Drawing and export both repaint every stored path with its own paint, then the
 * path still in progress with the current paint.
 */
package com.brironix.enjoyphoto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

public class DrawingView extends View implements View.OnTouchListener
{
	private Bitmap bitmap;
	private Canvas canvas;
	private Path path;
	final FreeDraw drawing;
	private float touchX;
	private float touchY;
	
	@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
	public DrawingView(final FreeDraw draw, final Context context)
    {
        super(context);
        // A 1x1 backing bitmap; drawContents paints it first, under the strokes.
        this.bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        this.drawing = draw;
        setFocusable(true);
    	setFocusableInTouchMode(true);
    	this.setOnTouchListener(this);    	
		this.canvas = new Canvas(this.bitmap);
        this.path = new Path();
		// setLayerType exists only from API 11; it switches this view to software rendering.
		if (Build.VERSION.SDK_INT >= 11)
        {
        	this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
	
	private void commitStroke() 
	{
	    // Ends at the last accepted point, not the lift position, because touchX and touchY only
	    // change on moves of 4 pixels or more.
	    this.path.lineTo(this.touchX, this.touchY);
	    this.canvas.drawPath(this.path, this.drawing.paint);
	    // create a new Paint (copy the current one)
	    final Brush newPaint = new Brush();
	    newPaint.setColor(this.drawing.paint.getColor());
	    newPaint.setStyle(Paint.Style.STROKE);
	    newPaint.setStrokeJoin(Paint.Join.ROUND);
	    newPaint.setStrokeCap(Paint.Cap.ROUND);
	    newPaint.setStrokeWidth(this.drawing.paint.getStrokeWidth());
	    newPaint.setMaskFilter(this.drawing.paint.getMaskFilter());
	    newPaint.setXfermode(this.drawing.paint.getXfermode());
	    newPaint.setAlpha(this.drawing.paint.getAlpha());
	    // Runs only for the first stroke of an empty history, to update the lists and the undo
	    // icon.
	    if (this.drawing.app.paints.size() == 0 && this.drawing.app.paths.size() == 0)
	    {
	    	this.drawing.toggleLists(false, true);
	    	this.drawing.applyUndoIcon();
	    }
	    // store newPaint attached to the current path
	    this.drawing.app.paints.add(newPaint);
	    this.drawing.app.paths.add(this.path);	    
	    // A fresh Path is needed because the stored one now belongs to the list.
	    this.path = new Path();  // start a new Path for the next line
	}
	
	private void startStroke(final float x, final float y)
	{
		// Clears any segments so the stroke starts from this point alone.
		this.path.reset();          // delete old path
		this.path.moveTo(x, y);
		this.touchX = x;
		this.touchY = y;
	}
	
	private void drawContents (final Canvas canvas)
	{
		if (this.bitmap == null || this.bitmap.isRecycled())
		{
			return;
		}
		// Show contents from bitmap image
		canvas.drawColor(Color.TRANSPARENT);		
		canvas.drawBitmap(this.bitmap, 0, 0, null);
		// Draw all paths (with associated Paint attribute)
		for (int ii = 0; ii <= this.drawing.app.paths.size() - 1; ++ii)
		{
			// Both lists are read at the same index; a null in either one skips that stroke.
			final Path p = (Path)this.drawing.app.paths.get(ii);
			final Paint paint = (Paint)this.drawing.app.paints.get(ii);
			if (p != null && paint != null)
			{
				canvas.drawPath(p, paint);
			}
		}
		// Draw current path
		canvas.drawPath(this.path, this.drawing.paint);
	}
	
	/**Extend stroke with a smoothed quadratic segment.
	*/
	private void extendStroke(float x, float y)
	{
	    // Example: with last point (10,10) and new point (16,12), dx is 6 and passes the 4-pixel
	    // test. The curve uses (10,10) as its control point and ends at (13,11), and (16,12)
	    // becomes the last point.
	    float dx = Math.abs(x - this.touchX);
	    float dy = Math.abs(y - this.touchY);
	    if (dx >= 4 || dy >= 4 )          
	    {
	        // New point is far enough from last point to smooth a line
	        this.path.quadTo(this.touchX, this.touchY, ((x + this.touchX) / 2), ((y + this.touchY) / 2));
	        this.touchX = x;
	        this.touchY = y;	        
	    }
	}
	
	public Bitmap getBitmap()
	{
		// Renders at the view's current size, so the view must already be laid out with non-zero
		// width and height.
		final Bitmap mutableBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888); 
		drawContents(new Canvas(mutableBitmap));
		return mutableBitmap;
	}
	
	@Override
	protected void onDraw(final Canvas canvas) 
	{
		this.drawContents(canvas);
	}
	
	@Override
	protected void onSizeChanged (final int w, final int h, final int oldw, final int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(final View v, final MotionEvent event)
	{
		final float x = event.getX();
        final float y = event.getY();
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            	this.startStroke(x, y);
                this.invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                this.extendStroke(x, y);
                this.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                this.commitStroke();
                this.invalidate();
                break;
        }
        // Returning true claims the gesture, so later MOVE and UP events keep arriving.
        return true;
	}
}
