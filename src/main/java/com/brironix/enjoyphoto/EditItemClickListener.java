package com.brironix.enjoyphoto;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Open the tool panel and hide the menu list
 */
class EditItemClickListener implements AdapterView.OnItemClickListener {
 
    /* Main Activity */	
	final Edit editor;
	
	/* Menu List */
	private final ListView listView;
	
	/**
	 * Constructor
	 * 
	 * @param editor Main activity
	 * @param listView Menu List
	 */
	EditItemClickListener(final Edit editor, final ListView listView){
		
		this.editor = editor;
		this.listView = listView;
	}
    
	/**
	 * Open the tool panel and hide the menu list
	 */
    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
       
    	// The clicked position is passed as the tool index. The list is hidden only while visible,
    	// so an INVISIBLE list stays as it is.
    	editor.showToolPanel(position);
    	if(listView != null){
    		if(listView.getVisibility() == View.VISIBLE)
    			listView.setVisibility(View.GONE);
    	}
    } 
}
