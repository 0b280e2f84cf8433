/*
 * Supplies a list of six editing tools (crop, rotate, flip, brightness, contrast, saturation) to
 * an AdapterView, each row showing a localized name and an icon in the config_item layout. Names
 * and icons are parallel arrays indexed by list position, so both must keep the same order and
 * length.
 */
package com.brironix.enjoyphoto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brironix.enjoyphotoquqaagdl.R;

public class ToolListAdapter extends BaseAdapter {

	private Context context;
	private String[] toolNames;
	private int[] toolIcons;

	public ToolListAdapter(Context context) {
		String[] menuNames = {
				context.getString(R.string.crop_tool),
				context.getString(R.string.rotate_tool),
				context.getString(R.string.flip_tool),
				context.getString(R.string.brightness_tool),
				context.getString(R.string.contrast_tool),
				context.getString(R.string.saturation_tool) };

		int[] menuIcons = {
                R.drawable.crop, R.drawable.rotate, R.drawable.flip,
                R.drawable.brightness,
                R.drawable.contrast, R.drawable.saturation };

		this.toolNames = menuNames;
		this.toolIcons = menuIcons;
		this.context = context;
	}

	/**
	 * The row count comes from the names array alone, so each name needs an icon at the same
	 * index.
	 */
	public int getCount() {
		return toolNames.length;
	}

	/**
	 * Returns null for every position; callers work from the position or id instead.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return (long) position;
	}

	/**
	 * Reuses convertView when the list recycles a row and inflates config_item only when none is
	 * given, then rebinds the text and icon for this position.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = convertView;
		
		if (item == null) {
			item = LayoutInflater.from(context).inflate(R.layout.config_item, null);
		}

		((TextView) item.findViewById(R.id.menu_name)).setText(toolNames[position]);
		((ImageView) item.findViewById(R.id.menu_icon)).setImageResource(toolIcons[position]);
		
		return item;
	}   
}
