/*
 * Handles the confirm button of a rating prompt on Welcome. It stores whether the checkbox is
 * ticked as "true" or "false" under skipMessage, the same preference file and key that
 * ExitClickListener writes, then tries to open this app's Google Play page.
 */
package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.brironix.enjoyphotoquqaagdl.R;

class SureClickListener implements View.OnClickListener {
    final Welcome welcome;
    private final Dialog dialog;
    private final CheckBox checkBox;

    SureClickListener(Welcome welcome, CheckBox checkBox, Dialog dialog) {
        this.welcome = welcome;
        this.checkBox = checkBox;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        String newState;

        if (checkBox.isChecked()) {
            newState = "true";
        } else {
            newState = "false";
        }

        SharedPreferences preferences = welcome.getSharedPreferences("dhqsolutionsenjoyphoto", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("skipMessage", newState);
        // commit writes synchronously, so the choice is saved before the store activity starts.
        editor.commit();

        try {
            // The store URI is built from this package's name, so it always points at the
            // installed app's own listing.
            Uri uri = Uri.parse("market://details?id=" + welcome.getPackageName());
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            welcome.startActivity(intent);
            dialog.dismiss();
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(welcome, "" + welcome.getString(R.string.not_found_google_play), Toast.LENGTH_SHORT).show();
        }

        dialog.dismiss();
    }
}
