/*
 * Loads photos from a file path or a content Uri into bitmaps sized to the heap, turns them
 * upright and resizes them, and saves results as PNG files registered in the media store. Each
 * load first reads only the image bounds, picks a power-of-two sample size from those bounds and
 * the heap limit, and then decodes. The two scaling loads store a target longest side in
 * maxWidthHeight, and rotateAndScale reads it, so a decode must run on the same instance before
 * the resize. Decode failures return null and save failures return an empty path.
 */
package com.brironix.enjoyphoto;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CollageSetup {
	/**
	 * Supplies the content resolver for every query; the no-argument constructor leaves it null,
	 * so the query methods need the Context constructor.
	 */
	private Context ctx;
	/**
	 * Target longest side in pixels for rotateAndScale; each call to decodeSampled or
	 * decodeSampledAlt overwrites it, and it stays 0 until one of them runs.
	 */
	private int maxWidthHeight = 0;
	public final int defaultSampleSize = 1;
	public final long unsetValue = -111111L;

	public CollageSetup(Context ctx) {
		this.ctx = ctx;
	}

	public CollageSetup() {

	}

	/**
	 * Maps only the three pure-rotation EXIF orientations to degrees; every other value, mirrored
	 * ones included, gives 0.
	 */
	private int exifToDegrees(int exifOrientation) {
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
			return 90;
		}
		else
			if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
				return 180;
			}
			else
				if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
					return 270;
				}
				else {
					return 0;
				}
	}

	/**
	 * Reads the EXIF orientation of a file path and returns 90, 180 or 270, or 0 for any other
	 * orientation or when the file cannot be read.
	 */
	private int readExifRotation(String path) {
		int rotation = 0;
		try {
			ExifInterface ei = new ExifInterface(path);
			if (ei != null) {
				switch (ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotation = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotation = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotation = 270;
					break;
				default:
					break;
				}
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return rotation;
	}



	/**
	 * Decodes an image sampled to suit the heap tier and sets maxWidthHeight for the later resize.
	 * A null, empty or https path reads from the Uri through the content resolver, and any other
	 * path is read as a file. Returns null on any exception or when memory runs out.
	 */
	private Bitmap decodeSampled(Activity context, Uri imageUri, String path) {
		Bitmap bm = null;
		try {
			try {
				System.gc();
				// Read the image bounds first
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				if (path == null || path.equals("") || path.contains("https:")) {
					InputStream imageStream = context.getContentResolver().openInputStream(imageUri);
					BitmapFactory.decodeStream(imageStream, null, options);
					imageStream.close();
				}
				else {
					BitmapFactory.decodeFile(path, options);
				}
				int width = options.outWidth;
				int height = options.outHeight;
				int reqHeight = 300;
				int reqWidth = 300;
				// Heap limit in whole megabytes; it selects one of five tiers, and each tier has
				// its own sampling target and final longest side.
				long maxMemory = Runtime.getRuntime().maxMemory() / 1048576L;
				if (maxMemory <= 16) {
					reqHeight = 300;
					reqWidth = 300;
					maxWidthHeight = 500;
				}
				else
					if (maxMemory <= 32) {
						reqHeight = 480;
						reqWidth = 480;
						maxWidthHeight = 800;
					}
					else
						if (maxMemory <= 48) {
							reqHeight = 576;
							reqWidth = 576;
							maxWidthHeight = 960;
						}
						else
							if (maxMemory <= 64) {
								reqHeight = 720;
								reqWidth = 720;
								maxWidthHeight = 1200;
							}
							else
								if (maxMemory > 64) {
									reqHeight = 840;
									reqWidth = 840;
									maxWidthHeight = 1400;
								}

				// Calculate inSampleSize
				int inSampleSize = 1;

				// Example: a 4000x3000 image with more than 64 MB of heap has a target of 840, so
				// the size doubles to 2 and then 4, then stops because the sampled height of 750
				// is no longer above 840.
				if (height > reqHeight || width > reqWidth) {

					// Double the sample size while both sampled dimensions still exceed the requested size.
					while ((height / inSampleSize) > reqHeight && (width / inSampleSize) > reqWidth) {
						inSampleSize *= 2;
					}
				}


				// Backs off one doubling when the sampled longer side is already small for the
				// tier; in the example, 1000 is at most 1120, so the size drops from 4 to 2 and
				// the decode is 2000x1500.
				if (inSampleSize > 1) {
					float max = Math.max(height / inSampleSize, width / inSampleSize);
					if (maxMemory <= 16) {
						if (max <= 350) {
							inSampleSize /= 2;
						}
					}
					else
						if (maxMemory <= 32) {
							if (max <= 640) {
								inSampleSize /= 2;
							}
						}
						else
							if (maxMemory <= 48) {
								if (max <= 768) {
									inSampleSize /= 2;
								}
							}
							else
								if (maxMemory <= 64) {
									if (max <= 960) {
										inSampleSize /= 2;
									}
								}
								else
									if (maxMemory > 64) {
										if (max <= 1120) {
											inSampleSize /= 2;
										}
									}
				}
				else {
					// Only when both sides are below the target does the image's own longest side
					// become the resize target, so it is not enlarged; e.g. 400x300 gives 400,
					// while 900x300 keeps 1400.
					if (width < reqWidth && height < reqHeight) {
						maxWidthHeight = Math.max(width, height);
					}
				}
				if (inSampleSize < 1) {
					inSampleSize = 1;
				}
				// Decode bitmap with inSampleSize set
				options.inJustDecodeBounds = false;
				options.inSampleSize = inSampleSize;
				System.gc();

				// The bounds stream was closed, so a new one is opened for the pixel decode.
				if (path == null || path.equals("") || path.contains("https:")) {
					InputStream in = null;
					in = context.getContentResolver().openInputStream(imageUri);
					bm = BitmapFactory.decodeStream(in, null, options);
					in.close();
				}
				else {
					// A file decode returns at once, and both handlers still cover it.
					return BitmapFactory.decodeFile(path, options);
				}
			}
			catch (Exception e) {
				bm = null;
			}

		}
		catch (OutOfMemoryError e) {
			collectMemory();
			bm = null;
		}
		return bm;
	}

	/**
	 * Works like decodeSampled but uses smaller values in the top two heap tiers: a sampling
	 * target of 648 and a final side of 1080 up to 64 MB, 720 and 1200 above that, with back-off
	 * limits of 864 and 960.
	 */
	private Bitmap decodeSampledAlt(Activity context, Uri selectedImage, String path) {
		Bitmap image = null;
		try {
			try {
				System.gc();
				// Read the image bounds first
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				if (path == null || path.equals("") || path.contains("https:")) {
					InputStream in = context.getContentResolver().openInputStream(selectedImage);
					BitmapFactory.decodeStream(in, null, options);
					in.close();
				}
				else {
					BitmapFactory.decodeFile(path, options);
				}
				int width = options.outWidth;
				int height = options.outHeight;
				int reqHeight = 300;
				int reqWidth = 300;
				long maxMemory = Runtime.getRuntime().maxMemory() / 1048576L;
				if (maxMemory <= 16) {
					reqHeight = 300;
					reqWidth = 300;
					maxWidthHeight = 500;
				}
				else
					if (maxMemory <= 32) {
						reqHeight = 480;
						reqWidth = 480;
						maxWidthHeight = 800;
					}
					else
						if (maxMemory <= 48) {
							reqHeight = 576;
							reqWidth = 576;
							maxWidthHeight = 960;
						}
						else
							if (maxMemory <= 64) {
								reqHeight = 648;
								reqWidth = 648;
								maxWidthHeight = 1080;
							}
							else
								if (maxMemory > 64) {
									reqHeight = 720;
									reqWidth = 720;
									maxWidthHeight = 1200;
								}

				// Calculate inSampleSize
				int inSampleSize = 1;

				if (height > reqHeight || width > reqWidth) {

					// Double the sample size while both sampled dimensions still exceed the requested size.
					while ((height / inSampleSize) > reqHeight && (width / inSampleSize) > reqWidth) {
						inSampleSize *= 2;
					}
				}

				if (inSampleSize > 1) {
					float max = Math.max(height / inSampleSize, width / inSampleSize);
					if (maxMemory <= 16) {
						if (max <= 350) {
							inSampleSize /= 2;
						}
					}
					else
						if (maxMemory <= 32) {
							if (max <= 640) {
								inSampleSize /= 2;
							}
						}
						else
							if (maxMemory <= 48) {
								if (max <= 768) {
									inSampleSize /= 2;
								}
							}
							else
								if (maxMemory <= 64) {
									if (max <= 864) {
										inSampleSize /= 2;
									}
								}
								else
									if (maxMemory > 64) {
										if (max <= 960) {
											inSampleSize /= 2;
										}
									}
				}
				else {
					if (width < reqWidth && height < reqHeight) {
						maxWidthHeight = Math.max(width, height);
					}
				}
				if (inSampleSize < 1) {
					inSampleSize = 1;
				}
				options.inJustDecodeBounds = false;
				options.inSampleSize = inSampleSize;
				System.gc();

				if (path == null || path.equals("") || path.contains("https:")) {
					InputStream in = null;
					in = context.getContentResolver().openInputStream(selectedImage);
					image = BitmapFactory.decodeStream(in, null, options);
					in.close();
				}
				else {
					return BitmapFactory.decodeFile(path, options);
				}
			}
			catch (Exception e) {
				image = null;
			}

		}
		catch (OutOfMemoryError e) {
			collectMemory();
			image = null;
		}
		return image;
	}

	/**
	 * Uses a fixed sampling target of 954 for every heap size, with no back-off step, and leaves
	 * maxWidthHeight unchanged; e.g. 4000x3000 samples at 4 to give 1000x750.
	 */
	private Bitmap decodeSampledCapped(Activity context, Uri selectedImage, String path) {
		Bitmap image = null;
		try {
			try {
				System.gc();
				// Read the image bounds first
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				if (path == null || path.equals("") || path.contains("https:")) {
					InputStream imageStream = context.getContentResolver().openInputStream(selectedImage);
					BitmapFactory.decodeStream(imageStream, null, options);
					imageStream.close();
				}
				else {
					BitmapFactory.decodeFile(path, options);
				}
				int width = options.outWidth;
				int height = options.outHeight;
				int reqHeight = 954; // max dim to load 954x954
				int reqWidth = 954;
				
				// Calculate inSampleSize
				int inSampleSize = 1;
				if (height > reqHeight || width > reqWidth) {
					// Double the sample size while both sampled dimensions still exceed the requested size.
					while ((height / inSampleSize) > reqHeight && (width / inSampleSize) > reqWidth) {
						inSampleSize *= 2;
					}
				}
				options.inJustDecodeBounds = false;
				options.inSampleSize = inSampleSize;
				System.gc();
				if (path == null || path.equals("") || path.contains("https:")) {
					InputStream in = null;
					in = context.getContentResolver().openInputStream(selectedImage);
					image = BitmapFactory.decodeStream(in, null, options);
					in.close();
				}
				else {
					return BitmapFactory.decodeFile(path, options);
				}
			}
			catch (Exception e) {
				image = null;
			}

		}
		catch (OutOfMemoryError e) {
			collectMemory();
			image = null;
		}
		return image;
	}

	/**
	 * Returns the EXIF rotation of a file in degrees, or 0 when the file cannot be opened.
	 */
	public int getRotationFromFile(String file) {
		ExifInterface ei;
		try {
			ei = new ExifInterface(file);
		}
		catch (IOException e) {
			return 0;
		}
		return exifToDegrees(ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
	}

	/**
	 * Returns a new bitmap rotated upright, with its longer side scaled to maxWidthHeight. The
	 * angle comes from the media store's orientation column for the Uri, and a failed query leaves
	 * it at 0; for side-menu items the EXIF angle read from path replaces it.
	 */
	public Bitmap rotateAndScale(Activity context, Bitmap bitmap, Uri selectedImage, String path, boolean isSideMenuItem) {
		int angle = 0;
		try {
			String[] imageColumns = new String[]{ MediaStore.Images.Media.ORIENTATION };
			Cursor cursor = ctx.getContentResolver().query(selectedImage, imageColumns, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(imageColumns[0]);
				angle = cursor.getInt(columnIndex);
			}
			cursor.close();
		}
		catch (Exception ignore) {

		}

		if (isSideMenuItem)
			angle = readExifRotation(path);

		// Rotation comes first and scaling after it, both in one matrix, so createBitmap makes a
		// single filtered pass.
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int newWidth = 0;
		int newHeight = 0;
		// Sizes are taken from the unrotated bitmap. Example: 2000x1500 with a target of 1400
		// gives a ratio of 0.7 and an output of 1400x1050; a square image takes the second branch.
		if (width > height) {
			float ratio = (float)maxWidthHeight / width;
			newWidth = maxWidthHeight;
			newHeight = (int)(ratio * height);
			}
			else {
			float ratio = (float)maxWidthHeight / height;
			newHeight = maxWidthHeight;
			newWidth = (int)(ratio * width);
			}
		float scaleWidth = ((float)newWidth) / width;
		float scaleHeight = ((float)newHeight) / height;
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	/**
	 * Decodes with the tier targets of decodeSampled and then rotates and resizes; returns null
	 * when decoding fails.
	 */
	public Bitmap loadScaledBitmap(Activity context, Uri selectedImage, String path, boolean isSideMenuItem) {
		Bitmap b = decodeSampled(context, selectedImage, path);
		if (b == null)
			return null;
		return rotateAndScale(context, b, selectedImage, path, isSideMenuItem);
	}

	/**
	 * Same as loadScaledBitmap, but with the targets of decodeSampledAlt.
	 */
	public Bitmap loadScaledHighRes(Activity context, Uri selectedImage, String path, boolean isSideMenuItem) {
		Bitmap b = decodeSampledAlt(context, selectedImage, path);
		if (b == null)
			return null;
		return rotateAndScale(context, b, selectedImage, path, isSideMenuItem);
	}

	/**
	 * Writes the bitmap as outputName.png into a folder under external storage, creating the
	 * folder if needed, then registers the file in the media store. Returns the file path, or an
	 * empty string if any step before the media-store call throws.
	 */
	public String saveBitmapToGallery(Bitmap finalBitmap, String outputName, ContentResolver cr, String foldername) {
		String strImageUrl = "";
		try {
			System.gc();
			String root = Environment.getExternalStorageDirectory().toString();
			File myDir = new File(root + "/" + foldername);
			if (!myDir.exists()) {
				myDir.mkdirs();
			}
			String file_name = outputName;
			File file = new File(myDir + "/" + file_name + ".png");
			// The path is set before the file is opened; if writing then fails, "" is returned.
			strImageUrl = myDir + "/" + file_name + ".png";
			FileOutputStream out = new FileOutputStream(file);
			// The finally block closes the stream even when compressing or flushing throws.
			try {
				finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
			} finally {
				out.close();
			}
			System.gc();

			// SAVE IN MEDIA STORE
			addImageToMediaStore(file, outputName, cr, foldername);
		}
		catch (Exception e) {
			e.printStackTrace();
			strImageUrl = "";
		}
		return strImageUrl;
	}

	/**
	 * Looks up the DATA column for a content Uri. Returns "" for a null Uri or when there is no
	 * row, and returns the Uri's own path when the query gives no cursor; getColumnIndexOrThrow
	 * throws if the provider has no such column.
	 */
	public String getRealPathFromUri(Uri contentUri) {
		if (contentUri == null)
			return "";
		String[] proj = new String[]{ MediaStore.Images.Media.DATA };
		Cursor cursor = ctx.getContentResolver().query(contentUri, proj, null, null, null);
		if (cursor == null) {
			return contentUri.getPath();
		}
		else {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if(!cursor.moveToFirst()) {
				cursor.close();
				return "";
			}
			if(cursor.getCount() == 0)
				return "";
			String ret = cursor.getString(column_index);
			cursor.close();
			return ret;
		}
	}

	/**
	 * Runs pending finalizers, then asks the runtime for garbage collection; the runtime may treat
	 * these calls only as hints.
	 */
	public void collectMemory() {
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}

	/**
	 * Inserts a row for a PNG that is already written into the external images table, with its
	 * display name, folder name and absolute path. Any failure is printed and swallowed, so
	 * callers cannot tell whether the file was registered.
	 */
	public void addImageToMediaStore(File fileImage, String outputName, ContentResolver cr, String foldername) {
		try {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DISPLAY_NAME, outputName);
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
			// The album is the folder: its id is the hash of the folder's lower-case path.
			values.put(MediaStore.Images.ImageColumns.BUCKET_ID, fileImage.getParentFile().toString().toLowerCase().hashCode());
			values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, foldername);
			values.put("_data", fileImage.getAbsolutePath());
			cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Resolves a Uri to a file path in two queries. The first column of the first row gives an id,
	 * taken from after its last colon ("image:42" gives "42", and a value with no colon is kept
	 * whole), and that id is looked up by _ID in the external images table. A null Uri or an empty
	 * first query gives "", and no cursor gives the Uri's path.
	 */
	public String getImagePathFromUri(Uri contentUri) {
		String path = "";
		if (contentUri == null)
			return "";
		Cursor cursor = ctx.getContentResolver().query(contentUri, null, null, null, null);
		if (cursor == null) {// if we recieve a path
			return contentUri.getPath();
		}
		else {
			if(!cursor.moveToFirst()) {
				cursor.close();
				return "";
			}
			if(cursor.getCount() == 0)
				return "";
			String imageId = cursor.getString(0);
			imageId = imageId.substring(imageId.lastIndexOf(":") + 1);
			cursor.close();

			// No row for that id gives "", so the caller falls back to the real-path lookup.
			cursor = ctx.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{ imageId }, null);
			if (cursor != null && cursor.moveToFirst())
				path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			if (cursor != null)
				cursor.close();
			return path;
		}


	}

	/**
	 * Decodes with the fixed 954-pixel target and rotates by the media store's orientation for the
	 * Uri, with no resize and no EXIF lookup; returns null when decoding fails.
	 */
	public Bitmap loadCappedBitmap(Activity context, Uri selectedImage, String path, boolean isSideMenuItem) {
		Bitmap b = decodeSampledCapped(context, selectedImage, path);
		Bitmap bm = null;
		if (b != null) {
			int angle = 0;
			try {
				String[] imageColumns = new String[]{ MediaStore.Images.Media.ORIENTATION };
				Cursor cursor = ctx.getContentResolver().query(selectedImage, imageColumns, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(imageColumns[0]);
					angle = cursor.getInt(columnIndex);
				}
				cursor.close();
			}
			catch (Exception ignore) {

			}

			Matrix matrix = new Matrix();
			matrix.postRotate(angle);
			int width = b.getWidth();
			int height = b.getHeight();
			bm = Bitmap.createBitmap(b, 0, 0, width, height, matrix, true);
		}
		return bm;
	}


}
