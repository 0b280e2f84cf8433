/*
 * When the exit dialog's button is clicked, stores the checkbox state as the string "true" or
 * "false" under skipMessage in Welcome's private preferences, then cancels the dialog and exits
 * the app.
 */
package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

class ExitClickListener implements View.OnClickListener {
    final Welcome welcome;
    private final Dialog dialog;
    private final CheckBox checkBox;

    ExitClickListener(Welcome welcome, CheckBox checkBox, Dialog dialog) {
        this.welcome               = welcome;
        this.checkBox = checkBox;
        this.dialog   = dialog;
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
        // commit blocks until the value is written, so it is stored before exitApp runs.
        editor.commit();

        dialog.cancel();
        welcome.exitApp();
    }
}
