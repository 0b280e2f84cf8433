package com.brironix.art;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;

import com.brironix.enjoyphoto.CollageSetup;
import com.brironix.enjoyphoto.Results;
import com.brironix.enjoyphotoquqaagdl.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Saves the final bitmap to the gallery and opens Results with its path, then finishes Art.
 */
class SaveImageTask extends AsyncTask<Void, Void, Void>
{
	final Art art;
	private final WatermarkView wmView;

	SaveImageTask(Art art, WatermarkView wmView)
	{
		super();
		this.art = art;
		this.wmView = wmView;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected Void doInBackground(Void... params) {
		//Save image from here	
		Void res = null;		
		System.gc();
		CollageSetup helper = new CollageSetup(art);
		//Date() will give you the Current Date and Time
		//SimpleDateFormat is the formatter class to format your date in the desired format
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
		Date today = new Date();
		String date = dateFormatter.format(today).toString();
		// Names have one-second resolution, e.g. IMG_yyyyMMdd_HHmmss. Two saves in the same second
		// get the same name.
		String filename = "IMG_" + date;

		String imagePath = helper.saveBitmapToGallery(wmView.getFinalBitmap(),
				filename, art.getContentResolver(), "EnjoyPhoto");
		
		/** pass the image path to the Results activity */				
		Intent intent = new Intent(art, Results.class);
		intent.putExtra("IMAGE_DATA", imagePath);
		art.startActivity(intent);
		System.gc();
				
		return res;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);	
		// Clears the save guard and closes the progress dialog before Art finishes.
		art.saving = false;
		art.hideProgress();
		art.finish();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		art.showProgress(R.string.please_wait);
	}
}
