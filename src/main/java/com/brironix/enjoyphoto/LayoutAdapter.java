/*
 * Supplies preview icons for the layouts of one collage type in a grid. The constructor sets how
 * many layouts the type offers and derives the icon size and grid factor from the display density.
 * For each position, getView draws that layout into a new white square bitmap and shows it in the
 * row's image view.
 */
package com.brironix.enjoyphoto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brironix.enjoyphotoquqaagdl.R;

public class LayoutAdapter extends BaseAdapter {

	private Context context;
	private int iconSize = 80;
	private Bitmap iconBitmap;
	private int itemCount = 0;
	private int collageType = 0;
	int gridFactor = 2;

	/**
	 * Counts by type: 1 gives 1, 2 gives 4, 3 gives 6, 4 gives 22, 5 gives 35, and any other value
	 * gives 1. A density below 160 keeps an 80-pixel icon, 160 to 239 gives 95, 240 to 319 gives
	 * 115, and 320 or more gives 140 with a grid factor of 3 instead of 2.
	 */
	public LayoutAdapter(Context context, int collage_type, float display_density) {
		this.context = context;
		collageType = collage_type;
		switch(collage_type)
		{
		case 1:
			itemCount = 1;
			break;
		case 2:
			itemCount = 4;
			break;
		case 3:
			itemCount = 6;
			break;
		case 4:
			itemCount = 22;
			break;
		case 5:
			itemCount = 35;
			break;
		default:
			itemCount = 1;
			break;
			
		}
		
		if(display_density >= 160 && display_density < 240)
		{
			iconSize = 95;
		}
		else if(display_density >= 240 && display_density < 320)
		{
			iconSize = 115;
		}
		else if(display_density >= 320)
		{
			iconSize = 140;
			gridFactor = 3;
		}
	}

	@Override
	public int getCount() {
		return itemCount;
	}

	/**
	 * Items carry no data and no ids, so click handlers must work from the position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollageViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new CollageViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.collage_item, null);
			viewHolder.view = (ImageView)convertView.findViewById(R.id.selection_icon);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (CollageViewHolder)convertView.getTag();
		}
		// An unknown collage type falls back to layoutForOne, which matches the count of 1 set in
		// the constructor.
		EffectList layout;
		switch(collageType)
		{
		case 1:
			layout = new CollageShapeFactory(position, gridFactor, iconSize).layoutForOne();	
			break;
		case 2:
			layout = new CollageShapeFactory(position, gridFactor, iconSize).layoutForTwo();
			break;
		case 3:
			layout = new CollageShapeFactory(position, gridFactor, iconSize).layoutForThree();
			break;
		case 4:
			layout = new CollageShapeFactory(position, gridFactor, iconSize).layoutForFour();
			break;
		case 5:
			layout = new CollageShapeFactory(position, gridFactor, iconSize).layoutForFive();
			break;
		default:
			layout = new CollageShapeFactory(position, gridFactor, iconSize).layoutForOne();			
			break;
		}

		// A new bitmap is created on every call, recycled views included; the field only holds the
		// latest one.
		iconBitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(iconBitmap);
		c.drawColor(Color.WHITE);
		layout.drawEffects(c, true);
		viewHolder.view.setImageBitmap(iconBitmap);
		return convertView;
	}

}
