/*
 * Saves the current collage off the UI thread and then moves on to the result screen. onPreExecute
 * shows a please-wait dialog on Main. doInBackground renders the touch view with both frames and
 * Main's grid flag into one bitmap, stores it under a timestamped name and starts Results with the
 * value the save returns. onPostExecute then clears Main's busy flag, hides the dialog and
 * finishes Main. The task holds Main and its three views for its whole run.
 */
package com.brironix.enjoyphoto;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.brironix.enjoyphotoquqaagdl.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Background task that saves the final collage image to the photo gallery.
 *
 * It generates the final bitmap, writes the file, and then shows the result screen.
 */
class MainSaveImageTask extends AsyncTask<Void, Void, Void> {

    /**
     * The owning screen, whose renderCollage, showGrid, busy flag and progress dialog are all used
     * by the task.
     */
    final Main activity;

    /** Main canvas view. */
    private final TouchView touchView;

    /** Frame image view. */
    private final FrameView frame;

    /**
     * Drawn into the collage together with frame by renderCollage.
     */
    private final FrameView secondFrame;

    MainSaveImageTask(Main activity, TouchView view, FrameView frame, FrameView secondFrame) {
        this.activity = activity;
        touchView = view;
        this.frame = frame;
        this.secondFrame = secondFrame;
    }

    /**
     * Rendering and writing the output image.
     *
     * Builds the collage bitmap from the current views, generates a timestamped file name,
     * saves the bitmap into the gallery using CollageSetup, then starts the Results activity with
     * the saved image reference.
     */
    @SuppressLint("SimpleDateFormat")
    protected Void doInBackground(Void... params) {
        // Requests a collection before the full-size collage bitmap is allocated.
        System.gc();

        CollageSetup pro = new CollageSetup(activity);

        // Renders on the background thread from the views' state at the time the task runs.
        Bitmap image = activity.renderCollage(touchView, frame, secondFrame, activity.showGrid);

        // The name has one-second resolution, so two saves within the same second get the same
        // name.
        String filename = "IMG_" +
                new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()).toString();

        // The value returned here is the only reference to the saved image that Results receives.
        String fileURI = pro.saveBitmapToGallery(image,
                filename,
                activity.getContentResolver(),
                "EnjoyPhoto");

        // The result screen is started here, before onPostExecute finishes this activity, so it is
        // already running when Main closes.
        Intent myIntent = new Intent(activity, Results.class);
        myIntent.putExtra("IMAGE_DATA", fileURI);
        activity.startActivity(myIntent);

        System.gc();

        return null;
    }

    /**
     * Runs after saving completes on the UI thread.
     *
     * Updates UI flags and hides the progress indicator once the file has been saved.
     * Also closes the current activity after the background work is done.
     */
    protected void onPostExecute(final Void unused) {
        super.onPostExecute(unused);

        activity.isBusy = false;
        activity.hideProgress();
        // Runs after the result screen was started in doInBackground, so Main is closed behind it.
        activity.finish();
    }

    protected void onPreExecute() {
        super.onPreExecute();
        activity.showProgress(R.string.please_wait);
    }
}
