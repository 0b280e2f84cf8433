/*
 * Draws a yellow dashed outline of a PhotoRect's round path over the image. The path is in an
 * image space of size AppConfig.maxHeight and is mapped into the view by the scale and offsets
 * that updateLayout sets.
 */
package com.brironix.enjoyphoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.view.View;

public class OverlayView extends View
{
	private float scale = 1.0f;
	private float offsetX;
	private float offsetY;
	private PhotoRect shape;
	private Brush dashPaint;
	
	public OverlayView(final Context context)
	{
        super(context);
        this.dashPaint = new Brush();
    	this.dashPaint.setStyle(Paint.Style.STROKE);
    	this.dashPaint.setColor(Color.YELLOW);
        // Dashes are 5 pixels on and 5 off, starting at phase 0.
        final PathEffect effects = new DashPathEffect(new float[] {5, 5}, 0);
        this.dashPaint.setPathEffect(effects);
        this.dashPaint.setStrokeWidth(3.0f);        
	}
	
	public void release()
	{
		// After release, onDraw draws nothing.
		this.dashPaint = null;
		this.shape = null;
	}
	
	public void updateLayout(final int width, final int height, final int rotation, final boolean reset)
    {
        final float imageSize = AppConfig.maxHeight;
        // Example: width 720, maxHeight 600, height 1000 and padding 20 give a scale of 1.2, an
        // offsetX of 60 and an offsetY of 180.
        this.scale = (float)width / imageSize;
        this.offsetX = ((float) width - imageSize) / 2.0f;
        this.offsetY = ((float)height - imageSize - (AppConfig.padding * 2.0f)) / 2.0f;
    }
	
	@Override
	public void onDraw(final Canvas canvas)
	{
		super.onDraw(canvas);
    	if (this.shape != null && this.dashPaint != null)
    	{
    		final Path maskPath = this.shape.getRoundPath(0, false);    	
    		if (maskPath != null)
    		{
    			// Translate first, then scale about the centre of the maxHeight square.
    			canvas.translate(this.offsetX, this.offsetY);
        		canvas.scale(this.scale, this.scale, (float)AppConfig.maxHeight / 2f,(float)AppConfig.maxHeight / 2f);
    			canvas.drawPath(maskPath, this.dashPaint);
    		}
    	}
	}
	
	@Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setRect(final PhotoRect rect)
	{
		this.shape = rect;
	}
}
