/*
 * Holds the text box, a one-view preview panel and a grid of style presets, and initViews wires
 * each control to its listener. The constructor must set the layout and build styles before
 * initViews, since the first preview already reads styles at index AppConfig.state. Every preview
 * goes through createPreviewView, which combines the style's font with either its preset color or
 * AppConfig.activeId. A style pick through refreshPreview(pos, false) resets activeId to that
 * preset's color, while onColorSelected keeps the current style and changes only the color.
 */
package com.brironix.enjoyphoto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brironix.enjoyphotoquqaagdl.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Full-screen dialog for typing text and choosing a style and color. Results go out through static
 * AppConfig fields and then to the owner set by setOwner.
 */
public class TextEditorDialog extends Dialog implements ColorListener {
	EditText textInput = null;
	ArrayList styles;
	/**
	 * Index into styles for the style on show; it starts at AppConfig.state and is used again when
	 * a color arrives.
	 */
	int selectedStyle = 0;
	private LinearLayout previewPanel = null;
	Activity ownerActivity = null;
	/**
	 * Picks the owner callback in TextEditorApplyListener (1, 2, 4 or 6). Any other value only updates
	 * AppConfig.
	 */
	int ownerType = 0;
	boolean editing = false;
	AdView adView;
	Context context;
	/**
	 * Line count of the last text passed to wrapText, which either adds to it or overwrites it.
	 */
	int lineCount = 1;

	public TextEditorDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		setContentView(R.layout.select_text);
		this.context = context;
		FontCatalog utils = new FontCatalog();
		styles = utils.buildStyles();

		initViews();
		// The banner may be absent from the layout, and then no ad is requested.
		adView = (AdView) this.findViewById(R.id.adView);
		if (adView != null) {
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			adView.setAdListener(new AdLoadListener(TextEditorDialog.this));
		}
		this.setOnDismissListener(new DialogDismissListener(TextEditorDialog.this));
	}

	final TextView createPreviewView(String text, int position, boolean grid) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setText(text);
		tv.setTextSize(24);
		tv.setBackgroundColor(Color.TRANSPARENT);
		TextStyle style = (TextStyle) styles.get(position);
		// AppConfig.activeId holds a chosen color, with -1 meaning none. Grid cells always use
		// the preset's own color.
		if (grid || AppConfig.activeId == -1) {
			tv.setTextColor(style.color);
		} else {
			tv.setTextColor(AppConfig.activeId);
		}
		// Asset styles call createFromAsset on every build, while system styles reuse their stored
		// Typeface.
		Typeface typeface = style.useSystemFont ? style.typeface : Typeface
				.createFromAsset(context.getAssets(), style.fontPath);
		tv.setTypeface(typeface);
		return tv;
	}

	// Breaks single-line text into lines of under 21 characters and counts the lines
	String wrapText(String text) {
		if (!text.contains("\n")) {
			// Example: "the quick brown fox jumps over the lazy dog" becomes "the quick brown
			// fox", "jumps over the lazy" and "dog" on three lines, and lineCount grows by 2. A
			// single word skips the loop and comes back trimmed but otherwise unchanged.
			text = text.trim().replaceAll("\\s+", " ");
			String parts[] = text.split(" ");
			String testText = parts[0];
			String resultText = "";
			for (int i = 1; i < parts.length; i++) {
				if ((testText.length() + parts[i].length()) < 21) {
					testText = testText + " " + parts[i];
				} else {
					resultText += testText + "\n";
					testText = parts[i];
					// This counts up from the current value, so lineCount has to be 1 before
					// wrapping; TextEditorApplyListener resets it after each apply.
					lineCount++;
				}
				if (i == parts.length - 1) {
					resultText += testText;
				}
			}
			if (resultText != "") {
				text = resultText;
			} else {
				text = testText;
			}
		} else {
			// Text that already has breaks comes back unchanged; split drops trailing empty
			// pieces, so "a\nb\n" sets lineCount to 2.
			String parts[] = text.split("[\n\r]");
			lineCount = parts.length;
		}
		return text;
	}

	private void initViews() {
		new CollageSetup().collectMemory();
		selectedStyle = AppConfig.state;
		previewPanel = (LinearLayout) findViewById(R.id.text_preview_panel);
		// previewPanel has to be found first; the watcher is added only after setText below, so
		// the initial text doesn't fire it.
		showPreview(AppConfig.defaultText, AppConfig.state);
		textInput = (EditText) findViewById(R.id.text_edit_id);
		textInput.setText(AppConfig.defaultText);
		textInput.addTextChangedListener(new PreviewTextWatcher(
				TextEditorDialog.this));

		GridView grid = (GridView) findViewById(R.id.textGrid);
		grid.setAdapter(new TextStyleAdapter(TextEditorDialog.this));
		grid.setOnItemClickListener(new ItemClickListener(
				TextEditorDialog.this));

		ImageButton apply = (ImageButton) findViewById(R.id.apply_button);
		apply.setOnClickListener(new TextEditorApplyListener(
				TextEditorDialog.this));

		Button add_text = (Button) findViewById(R.id.add_text_button);
		add_text.setOnClickListener(new PresetTextClickListener(
				TextEditorDialog.this));

		Button color_text = (Button) findViewById(R.id.color_text_button);
		color_text.setOnClickListener(new ColorClickListener(
				TextEditorDialog.this));

		ImageButton close = (ImageButton) findViewById(R.id.left_button);
		close.setOnClickListener(new TextEditorCloseListener(
				TextEditorDialog.this));
	}
	
	/**
	 * Blanks the text of each visible cell, then detaches all cells without a layout pass; a
	 * missing grid is skipped.
	 */
	void clearGrid(int resViewId, Dialog dialog) {
		GridView grid = (GridView) dialog.findViewById(resViewId);
		if (grid != null) {
			int childCount = grid.getChildCount();
			View child;
			TextView textView;
			for (int i = 0; i < childCount; i++) {
				child = grid.getChildAt(i);
				if (child instanceof TextView) {
					textView = (TextView) child;
					if(textView != null) {
						textView.setText("");
					}
				}
			}
			grid.removeAllViewsInLayout();
		}
	}

	/**
	 * color false marks a style change: the preset color overwrites AppConfig.activeId and drops
	 * any earlier pick. An empty text box previews the preview_text string instead.
	 */
	void refreshPreview(int position, boolean color) {
		String text = textInput.getText().toString();
		if (text.equals("")) {
			text = context.getString(R.string.preview_text);
		}
		TextStyle style = (TextStyle) styles.get(position);
		if (!color) {
			AppConfig.activeId = style.color;
		}
		showPreview(text, position);
	}

	void showPreview(String text, int position) {
		// Clearing first keeps exactly one preview TextView in the panel.
		previewPanel.removeAllViews();
		TextView tv = createPreviewView(text, position, false);
		previewPanel.addView(tv);

	}

	@Override
	public void onColorSelected(int color) {
		AppConfig.activeId = color;
		refreshPreview(selectedStyle, true);
	}

	public void setOwner(Activity ownerActivity, int type) {
		this.ownerActivity = ownerActivity;
		this.ownerType = type;
	}

	public void setEditing(boolean editing) {
		this.editing = editing;
	}
}
