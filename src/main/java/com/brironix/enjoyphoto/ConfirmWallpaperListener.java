/*
 * Handles the Yes button of the wallpaper prompt. It closes the dialog, then streams the image
 * file named by the Results activity's imageData into WallpaperManager to set it as the system
 * wallpaper.
 */
package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.view.View;
import android.widget.Toast;

import com.brironix.enjoyphotoquqaagdl.R;

import java.io.FileInputStream;
import java.io.IOException;

class ConfirmWallpaperListener implements View.OnClickListener {

    final SetWallpaperClickListener parent;
    private final Dialog dialog;

    ConfirmWallpaperListener(final SetWallpaperClickListener parent, final Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        // The dialog is closed first, so it is gone even when setting the wallpaper fails.
        this.dialog.cancel();
        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(parent.results);
        // try-with-resources closes the file stream after setStream, whether it succeeds or
        // throws.
        try (final FileInputStream inpStream = new FileInputStream(parent.results.imageData)) {
            if (inpStream != null) {
                wallpaperManager.setStream(inpStream);
            }
        } catch (final IOException e) {
            // A missing or unreadable image file, or a refused wallpaper, is told to the user.
            e.printStackTrace();
            Toast.makeText(parent.results, parent.results.getString(R.string.exception_occurred), Toast.LENGTH_SHORT).show();
        }
    }
}
