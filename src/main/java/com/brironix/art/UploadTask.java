/*
 * Prepares and starts an effect upload in three steps. On the UI thread, onPreExecute fills
 * RequestParams with the key, isProcessed 0, the effect id and the file name, and takes a
 * downscaled bitmap from the view. In the background, uploadBitmap JPEG-encodes that bitmap,
 * Base64-encodes the bytes and adds them as "image". onPostExecute then updates the dialog text
 * and hands the params to Art.uploadEffect. The bitmap and params fields are filled in that order
 * across threads, so onPreExecute must run first.
 */
package com.brironix.art;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Base64;

import com.loopj.android.http.RequestParams;
import com.brironix.enjoyphotoquqaagdl.R;

import java.io.ByteArrayOutputStream;

class UploadTask extends AsyncTask<Void, Integer, String> {
    Bitmap                  bitmap = null;
    RequestParams                       params;

    private final int           effectId;
    final Art                   art;
    private final Dialog        progressDialog;
    private final WatermarkView view;


    UploadTask(Art art, int effectId, WatermarkView view,
               Dialog progressDialog) {

        this.art            = art;
        this.effectId       = effectId;
        this.view           = view;
        this.progressDialog = progressDialog;

    }

    protected String uploadBitmap(Void... unused) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Quality 50 of 100 trades image detail for a smaller request body.
        this.bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);

        String imageData = Base64.encodeToString(baos.toByteArray(),
                                                    Base64.DEFAULT);

        params.put("image", imageData);

        // The returned string carries nothing; it only marks completion for onPostExecute.
        return "";
    }

    protected void onUploadFinished(String response) {
        art.setDialogText(progressDialog, this.art.getString(R.string.uploading_text));
        art.uploadEffect(progressDialog, effectId, params);
    }

    @Override
    protected String doInBackground(Void... unused) {return uploadBitmap(unused);}

    @Override
    protected void onPostExecute(String unused) {onUploadFinished(unused);}

    @Override
    protected void onPreExecute() {

        // bundle the http parameters
        this.params = new RequestParams();
        params.put("key", this.art.apiKey);
        params.put("isProcessed", String.valueOf(0));
        params.put("effectId", String.valueOf(this.effectId));
        params.put("filename", this.art.fileName);

        this.bitmap = this.view.getBitmapForUpload();
    }


}
