/*
 * Saves the edited bitmap to the gallery's EnjoyPhoto album, then opens Results with the saved
 * path. onPreExecute shows a non-cancelable saving dialog, saveImage does the work and the
 * navigation in the background, and onSaved dismisses the dialog afterwards.
 */
package com.brironix.enjoyphoto;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.brironix.enjoyphotoquqaagdl.R;

import java.text.SimpleDateFormat;
import java.util.Date;

class SaveImageTask extends AsyncTask<Void, Void, Void> {

    final Edit editor;
    private final Bitmap bitmap;

    SaveImageTask(Edit edit, Bitmap bitmap) {
        editor = edit;
        this.bitmap = bitmap;
    }

    @SuppressLint("SimpleDateFormat")
    protected Void saveImage(Void... params) {
        System.gc();
        // The name is IMG_ followed by the local date and time to the second, so two saves within
        // the same second get the same name.
        String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())
                .toString();
        String timestamp = "IMG_" + date;
        CollageSetup loader = new CollageSetup(editor);
        String path = loader.saveBitmapToGallery(bitmap, timestamp,
                editor.getContentResolver(), "EnjoyPhoto");
        Intent resultIntent = new Intent(editor, Results.class);
        resultIntent.putExtra("IMAGE_DATA", path);
        editor.startActivity(resultIntent);
        editor.finish(); // destroy this activity
        System.gc();
        return null;
    }

    protected void onSaved(Void result) {
        if (editor.progressDialog != null) {
            if (editor.progressDialog.isShowing()) {
                // The editor was already finished in saveImage, so dismissing its dialog can fail.
                // Any exception is ignored.
                try {
                    editor.progressDialog.dismiss();
                } catch (Exception e) {
                }
            }
        }
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return saveImage(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onSaved(result);
    }

    @Override
    protected void onPreExecute() {
        editor.progressDialog = ProgressDialog.show(editor, "",
                editor.getString(R.string.saving), true, false);
        super.onPreExecute();
    }

}
