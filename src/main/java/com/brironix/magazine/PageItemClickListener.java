/*
 * Applies the colour combination at the clicked list position to the magazine's current touch
 * view.
 */
package com.brironix.magazine;

import android.view.View;
import android.widget.AdapterView;

import com.brironix.enjoyphoto.TouchView;

class PageItemClickListener implements AdapterView.OnItemClickListener {
    final Magazine magazine;
    PageItemClickListener(Magazine outerInstance) {
        magazine = outerInstance;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A collection hint before the change. A missing touch view makes the click do nothing.
        System.gc();
        TouchView textView = magazine.getTouchView();
        if (textView != null) {
            textView.applyColorCombo(position);
        }
    }
}
