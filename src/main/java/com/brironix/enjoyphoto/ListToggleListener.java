package com.brironix.enjoyphoto;

import android.view.View;
import android.widget.ListView;

/**
 * Shows the menu list again; hiding happens when a tool is picked in EditItemClickListener.
 */
class ListToggleListener implements View.OnClickListener {
	
	/* Main Activity */
	final Edit editor;
	
	/* Menu list */
	private final ListView listView;
	
	/**
	 * Constructor
	 * 
	 * @param editor Main Activity
	 * @param listView Menu list
	 */
	ListToggleListener(final Edit editor, final ListView listView){
		
		this.editor = editor;
		this.listView = listView;
	}

	/**
	 * Show the menu list when it is hidden
	 */
    @Override
    public void onClick(final View v) {
               if(listView != null)
               {
                       // Only GONE is turned into VISIBLE; an INVISIBLE list is left as it is.
                       if(listView.getVisibility() == View.GONE)
                               listView.setVisibility(View.VISIBLE);
               }
    }
}
