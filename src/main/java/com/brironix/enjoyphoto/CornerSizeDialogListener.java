/*
 * Builds and shows the rounded corner size dialog when its view is clicked. It inflates a radio
 * group, checks the button that matches the stored corner_size (default "2", normal), and then
 * places the group inside the generic dialog_grid_config frame under a corner size title. Pressing
 * btnSure hands the group, preferences, settings label and dialog to CornerSizeConfirmListener,
 * which saves the choice and closes the dialog.
 */
package com.brironix.enjoyphoto;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brironix.enjoyphotoquqaagdl.R;

class CornerSizeDialogListener implements View.OnClickListener {

	final StartCollage collage;
	private final SharedPreferences preferences;
	private final TextView label;

	CornerSizeDialogListener(final StartCollage collage, final SharedPreferences preferences,
			final TextView label) {
		this.collage = collage;
		this.preferences = preferences;
		this.label = label;
	}

	@Override
	@SuppressLint("InflateParams")
	public void onClick(View v) {
		LayoutInflater inflater = LayoutInflater.from(collage);
		View view = inflater.inflate(R.layout.layout_settings_corner_size,
				null);
		RadioGroup cornerGroup = (RadioGroup) view.findViewById(R.id.rg_settings);
		// A stored code outside 0 to 2 leaves every button unchecked, and a non-numeric one throws
		// NumberFormatException.
		String size = preferences.getString("corner_size", "2");
		if (Integer.valueOf(size) == 0) {
			RadioButton rb = (RadioButton) cornerGroup
					.findViewById(R.id.large_corner_size);
			rb.setChecked(true);
		} else if (Integer.valueOf(size) == 1) {
			RadioButton rb = (RadioButton) cornerGroup
					.findViewById(R.id.medium_corner_size);
			rb.setChecked(true);
		} else if (Integer.valueOf(size) == 2) {
			RadioButton rb = (RadioButton) cornerGroup
					.findViewById(R.id.normal_corner_size);
			rb.setChecked(true);
		}
		// Two layouts are inflated: the radio group's own layout and the generic dialog frame that
		// receives it under R.id.layout.
		Dialog dialog = new Dialog(collage);
		LayoutInflater layoutInflater = (LayoutInflater) collage
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogContent = layoutInflater.inflate(
				R.layout.dialog_grid_config, null, false);
		// Touches outside won't close it, so the confirm button's cancel is the usual way out.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dialogContent);

		// A transparent window background lets only the inflated frame's own background show.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView tvTitle = (TextView) dialog
				.findViewById(R.id.txt_dialog_title);
		tvTitle.setText(collage
				.getString(R.string.rounded_corner_size_settings_title));
		RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.layout);
		layout.addView(cornerGroup);
		Button btnSure = (Button) dialog.findViewById(R.id.btnSure);
		btnSure.setOnClickListener(new CornerSizeConfirmListener(this, preferences,
                cornerGroup, label, dialog));
		dialog.show();
	}
}
