/*
 * Handles the HTTP response to an effect request. On start it writes status text into the progress
 * dialog, and it closes that dialog on either outcome. A failure shows a toast chosen by status
 * code. A success decodes the returned bytes into a bitmap and passes it, with the watermark
 * color, to both the processed WatermarkView and Art. That view is found in Art's frame layout by
 * Art.processedViewId, so it must already carry that id, as LoadImageTask assigns it.
 */
package com.brironix.art;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brironix.enjoyphotoquqaagdl.R;

import org.apache.http.Header;

class EffectRequestCallback extends AsyncHttpResponseHandler {

    private final Dialog    progressDialog;
    private final int       watermarkColor;
    final Art art;

    EffectRequestCallback(Art art, Dialog progressDialog,
                          int watermarkColor) {

        this.art            = art;
        this.progressDialog = progressDialog;
        this.watermarkColor = watermarkColor;

    }

    @Override
    public void onStart() {
        this.art.setDialogText(progressDialog,
                this.art.getString(R.string.applying_the_effect_text));
    }

    @Override
    public void onFailure(int statusCode, Throwable error, String content) {

        this.progressDialog.cancel();

        // Only 401, 404 and 500 get their own messages. Every other code, including 0 when no
        // response arrived, falls to the server-down text.
        switch (statusCode) {

            case 401:

                Toast.makeText(art.getApplicationContext(),
                        this.art.getString(R.string.error_not_authorized_text),
                        Toast.LENGTH_LONG)
                        .show();

                break;

            case 404:

                // If file  does not exists, ignore unsaved changes
                this.art.hasUnsavedChanges = false;

                Toast.makeText(art.getApplicationContext(),
                        this.art.getString(R.string.error_not_found_text),
                        Toast.LENGTH_LONG)
                        .show();

                break;

            case 500:

                Toast.makeText(art.getApplicationContext(),
                        this.art.getString(R.string.error_something_went_wrong_text),
                        Toast.LENGTH_LONG)
                        .show();

                break;

            default:

                Toast.makeText(art.getApplicationContext(),
                        this.art.getString(R.string.error_server_down_text),
                        Toast.LENGTH_LONG)
                        .show();
        }
    }


    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] raw) {

        this.progressDialog.cancel();

        WatermarkView view = (WatermarkView)this.art.frameLayout
                .findViewById(this.art.processedViewId);

        // decodeByteArray returns null when the bytes are not a decodable image; the view and Art
        // then keep their earlier bitmap, while the controls and the unsaved flag below are still
        // updated.
        final Bitmap processedBitmap =
                BitmapFactory.decodeByteArray(raw, 0, raw.length);

        if (processedBitmap != null) {
            // The color is set first because setWaterMarkColor does not invalidate, while
            // setProcessedBitmap does, so the redraw it triggers already uses the new box color.
            view.setWaterMarkColor(this.watermarkColor);
            view.setProcessedBitmap(processedBitmap);
            this.art.applyEffect(this.watermarkColor, processedBitmap);
        }

        this.art.setupWatermarkControls(view);
        this.art.hasUnsavedChanges = true;

    }
}
