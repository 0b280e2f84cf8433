/*
 * Merges the strokes into the picture. If any path exists, the base bitmap and the drawing view's
 * strokes are drawn into a new bitmap at the picture's size, which is stored as the cached bitmap
 * before the editor is left. With no paths, the editor opens unchanged.
 */
package com.brironix.enjoyphoto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brironix.enjoyphotoquqaagdl.R;

class RenderRunnable implements Runnable
{
	final FreeDraw drawing;
	private final Bitmap bitmap;
	
	RenderRunnable(final FreeDraw drawing, final Bitmap bitmap)
    {
		this.drawing = drawing;
		this.bitmap = bitmap;
    }
	
	@Override
	public void run()
	{
		this.drawing.tracker.collectMemory();
    	final ImageView imageView = (ImageView)this.drawing.findViewById(R.id.image_view);
    	final RelativeLayout layout = (RelativeLayout)this.drawing.findViewById(R.id.frameDraw);
    	// The drawing view is found by id 6789 inside the frame layout.
    	final DrawingView drawView = (DrawingView)layout.findViewById(6789);
		if (this.drawing.app != null && this.drawing.app.paths.size() != 0)
		{
			final Bitmap mutableBitmap = Bitmap.createBitmap((int)this.drawing.bitmapWidth, (int)this.drawing.bitmapHeight, Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(mutableBitmap);
			final Brush paint = new Brush();
			// The inverse scale about the centre and the negative offsets map view coordinates
			// back to picture pixels, so the image matrix and the stroke snapshot line up with the
			// stored bitmap.
			canvas.scale(1.0f / this.drawing.scale, 1.0f / this.drawing.scale, this.drawing.bitmapWidth / 2.0f, this.drawing.bitmapHeight / 2.0f);
			canvas.translate(-this.drawing.offsetX, -this.drawing.offsetY);			
			canvas.drawBitmap(bitmap, imageView.getImageMatrix(), paint);
			canvas.drawBitmap(drawView.getBitmap(), 0, 0, paint);
			drawing.app.setCachedBitmap(mutableBitmap);
			drawing.exitToEditor();
		}
		else
		{
			drawing.openEditor();
		}
	}
}
