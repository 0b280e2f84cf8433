/*
 * Feeds the editor's style grid with one cell per entry in the dialog's styles list, each cell a
 * preview reading "ABC" in that style.
 */
package com.brironix.enjoyphoto;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class TextStyleAdapter extends BaseAdapter {
	
	final TextEditorDialog dialog;
		
	public TextStyleAdapter(TextEditorDialog dialog) {
		this.dialog = dialog;
	}

	  @Override
	    public final int getCount() {
	        return dialog.styles.size();
	    }

	    @Override
	    public final Object getItem(int position) {
	        return dialog.styles.get(position);
	    }

	    @Override
	    public final long getItemId(int position) {
	        // The id is simply the position, which is also the style's index in styles.
	        return position;
	    }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView is built on every call, and grid true keeps the preset color whatever
			// AppConfig.activeId holds.
			return dialog.createPreviewView("ABC", position, true);
		}
}
