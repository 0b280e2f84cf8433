/*
 * Handles the view button on the Results screen. It turns the saved image path into a file URI,
 * asks for an app that views images, and shows a could-not-load toast when none can.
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
 * Opens the saved PNG in an image viewer.
 */
class ViewClickListener implements View.OnClickListener {
    final Results results;

    ViewClickListener(Results results) {
        this.results = results;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(results.imageData)), "image/*");
        try {
            results.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(results, results.getString(R.string.could_not_load), Toast.LENGTH_SHORT).show();
        }
    }
}
