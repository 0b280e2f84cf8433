package com.brironix.enjoyphoto;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final TextEditorDialog dialog;

    ItemClickListener(TextEditorDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This also resets AppConfig.activeId to the tapped style's color. It uses position
        // directly, so it does not depend on selectedStyle being updated first.
        dialog.refreshPreview(position, false);
        dialog.selectedStyle = position;
    }
}
