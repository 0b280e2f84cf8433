/*
 * Redraws a frame view when a processed bitmap arrives. The bitmap is drawn with the frame's gray
 * paint. Then a circle, a rectangle or a polygon built from text in the stored parameters is drawn
 * with the clear paint. The view is invalidated, and the calling activity, chosen by its class
 * name, is told.
 */
package com.brironix.enjoyphoto;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;

import com.brironix.tasks.ProcessTask;
import com.brironix.magazine.Magazine;

class FrameRenderCallback extends ProcessTask
{
	final FrameView frameView;
	private final Activity activity;
	
	/**
	 * The first activity goes to the superclass; the second is the one notified after rendering.
	 */
	FrameRenderCallback(final FrameView frameView, final Activity activity, final Activity callingActivity)
	{
		super(activity);
		this.frameView = frameView;
        this.activity = callingActivity;
    }
	
	@Override
	public void onBitmapReady(final Bitmap result)
	{
		// A null result changes nothing and notifies no one.
		if (result != null)
		{
			this.frameView.bitmap.eraseColor(Color.TRANSPARENT);
			this.frameView.canvas.drawBitmap(result, 0, 0, this.frameView.grayPaint);
			// 0 is a circle, 1 is a rectangle and 2 is a polygon from text. Any other value
			// draws only the image.
			switch (this.frameView.storeParams.type)
			{
				case 0:
					this.frameView.canvas.drawCircle(this.frameView.storeParams.x, this.frameView.storeParams.y, this.frameView.storeParams.value, this.frameView.clearPaint);
					break;
				case 1:
					this.frameView.canvas.drawRect(this.frameView.storeParams.innerX, this.frameView.storeParams.innerY, this.frameView.storeParams.outerX, this.frameView.storeParams.outerY, this.frameView.clearPaint);
					break;
				case 2:
					final Path framePath = new Path();
					// Example: "a_b_10x20_30x40_50x60_c" draws from 10,20 to 30,40 to 50,60 and
					// back to 10,20. The first two tokens and the last one are skipped. A point
					// without "x", or with a part that is not a number, throws.
					String[] coords = this.frameView.storeParams.text.split("_");
					String[] pathPointComps = null;
					// The path is closed back to its first point
					int firstX = 0;
					int firstY = 0;
					for (int i = 2; i < coords.length - 1; i++)
					{
						pathPointComps = coords[i].split("x");
						final int xCoord = Integer.parseInt(pathPointComps[0]);
						final int yCoord = Integer.parseInt(pathPointComps[1]);
						if (i == 2)
						{
							framePath.moveTo(xCoord, yCoord);
							firstX = xCoord;
							firstY = yCoord;
						}
						else
						{
							framePath.lineTo(xCoord, yCoord);
						}
					}
					framePath.lineTo(firstX, firstY);
					this.frameView.canvas.drawPath(framePath, this.frameView.clearPaint);
					break;
			}
			this.frameView.invalidate();
			final String className = this.activity.getLocalClassName();
			// Checked by substring, so a name containing both "Main" and "Magazine" goes to Main.
			if (className.contains("Main"))
			{
				((Main)this.activity).showResult();
			}
			else if (className.contains("Magazine"))
			{
				((Magazine)this.activity).updateFrame(this.frameView.storeParams.magazineData);
			}
		}
	}
}
