// Stand-in for Lightbox's PhotoProcessing (a JNI library, not served): effects 15 Cooler, 16 Retro,
// 17 Vintage, 18 Summer and 19 Brilliant as colour matrices in Java; other ids return the input.
package com.lightbox.android.photoprocessing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class PhotoProcessing {

	public Bitmap a(Bitmap bitmap, int effectId) {
		ColorMatrix matrix = new ColorMatrix();
		switch (effectId) {
			case 15: // cooler: red down, blue up
				matrix.setScale(0.85f, 1f, 1.15f, 1f);
				break;
			case 16: // retro: faded, lifted blacks, warm cast, less saturation
				matrix.setSaturation(0.8f);
				matrix.postConcat(new ColorMatrix(new float[] {
						0.85f, 0, 0, 0, 30, 0, 0.85f, 0, 0, 25, 0, 0, 0.85f, 0, 10, 0, 0, 0, 1, 0 }));
				break;
			case 17: // vintage: sepia toning with faded blacks
				matrix.setSaturation(0f);
				matrix.postConcat(new ColorMatrix(new float[] {
						0.9f, 0, 0, 0, 40, 0, 0.8f, 0, 0, 25, 0, 0, 0.6f, 0, 10, 0, 0, 0, 1, 0 }));
				break;
			case 18: // summer: warm and bright, more saturation
				matrix.setSaturation(1.2f);
				matrix.postConcat(new ColorMatrix(new float[] {
						1.1f, 0, 0, 0, 10, 0, 1.05f, 0, 0, 10, 0, 0, 0.9f, 0, 10, 0, 0, 0, 1, 0 }));
				break;
			case 19: // brilliant: contrast 1.3 about 128, saturation 1.5
				matrix.setSaturation(1.5f);
				matrix.postConcat(new ColorMatrix(new float[] {
						1.3f, 0, 0, 0, -38.4f, 0, 1.3f, 0, 0, -38.4f, 0, 0, 1.3f, 0, -38.4f, 0, 0, 0, 1, 0 }));
				break;
			default:
				return bitmap;
		}
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
		return result;
	}
}
