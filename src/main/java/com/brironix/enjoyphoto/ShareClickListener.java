/*
 * Handles the share button on the Results screen. It wraps the saved image path in a file URI,
 * offers it through a chooser titled with the app name, and shows a toast when no app can take it.
 */
package com.brironix.enjoyphoto;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.brironix.enjoyphotoquqaagdl.R;

import java.io.File;

/**
 * Sends the saved PNG to another app.
 */
class ShareClickListener implements View.OnClickListener {
    final Results results;

    ShareClickListener(Results results) {
        this.results = results;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(results.imageData)));
        try {
            // startActivity throws ActivityNotFoundException when nothing can handle the intent,
            // and the catch turns that into a short toast instead of a crash.
            results.startActivity(Intent.createChooser(intent, results.getString(R.string.app_name)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(results, results.getString(R.string.share_error_text), Toast.LENGTH_SHORT).show();
        }
    }
}
