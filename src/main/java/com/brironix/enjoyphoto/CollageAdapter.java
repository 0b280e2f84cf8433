/*
 * Supplies 31 square background thumbnails. The first entries come from image files in the app's
 * "backgrounds" asset folder and the last twelve are solid colors. The constructor fills the item
 * array and picks a thumbnail size from screen density. getView then draws each position into a
 * fresh bitmap, tiling a drawable for positions 0 to 18 and filling with a color for positions 19
 * to 30.
 */
package com.brironix.enjoyphoto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brironix.enjoyphotoquqaagdl.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CollageAdapter extends BaseAdapter
{
	/**
	 * Holds Drawable objects at 0 to 18 and Integer colors at 19 to 30; getView casts by position,
	 * so that split must hold.
	 */
	private Object[] items;
	private AppConfig assetLister;
	private Context context;
	/**
	 * Static, so each new adapter's density check changes it for every instance; a density below
	 * 160 keeps the current value, which is 80 unless it was set earlier.
	 */
	private static int THUMB_SIZE = 80;
	
	public CollageAdapter(Context context, float density)
	{
		this.context = context;
		assetLister = new AppConfig();
		items = new Object[31];
		// Backgrounds are loaded before the colors are written, so slots 19 to 30 end up holding
		// colors.
		loadBackgrounds();
		items[19] = Color.parseColor("#7079d8");
		items[20] = Color.parseColor("#d8f1f8");
		items[21] = Color.parseColor("#f8f0d9");
		items[22] = Color.parseColor("#e9f8d9");
		items[23] = Color.parseColor("#405960");
		items[24] = Color.parseColor("#613860");
		items[25] = Color.parseColor("#715031");
		items[26] = Color.parseColor("#788188");
		items[27] = Color.parseColor("#808978");
		items[28] = Color.parseColor("#706768");
		items[29] = Color.parseColor("#ffffff");
		items[30] = Color.parseColor("#00f8f8");
		// Example: density 240 gives 115 pixels, and density 480 gives 130.
		if (density >= 160.0f && density < 240.0f)
		{
			THUMB_SIZE = 95;
		}
		else if (density >= 240.0f && density < 320.0f)
		{
			THUMB_SIZE = 115;
		}
		else if (density >= 320.0f)
		{
			THUMB_SIZE = 130;
		}
	}
	
	private void loadBackgrounds()
	{
		try
		{
			// Files are stored in list order from index 0; an IOException stops the loop and
			// leaves the remaining slots null.
			List<String> backgrounds = this.assetLister.listAssets(this.context, "backgrounds");
			int i = 0;			
			for (String  s: backgrounds)
			{
				InputStream bgIS = this.context.getAssets().open("backgrounds/" + s);
				Drawable background = BitmapDrawable.createFromStream(bgIS, null);
				bgIS.close();
				this.items[i] = background;
				i ++;
			}
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
	}
	
	@Override
	public int getCount()
	{
		// Always 31, whether or not every background loaded.
		return this.items.length;
	}

	@Override
	public Object getItem(int position)
	{
		// No item object is exposed and every row reports id 1, so callers must work from the
		// position.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 1;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View collageRowView = null;
		Bitmap thumb = null;
		CollageViewHolder collageHolder = null;
		// Inflates a row once and caches its ImageView in a holder tag, so recycled rows skip
		// findViewById.
		if (convertView == null)
		{
			collageHolder = new CollageViewHolder();
			collageRowView = LayoutInflater.from(this.context).inflate(R.layout.collage_item, null);
			collageHolder.view = (ImageView)collageRowView.findViewById(R.id.selection_icon);
			collageHolder.view.setScaleType(ImageView.ScaleType.FIT_XY);
			// Set the tag.
			collageRowView.setTag(collageHolder);
		}
		else 
		{
			collageHolder = (CollageViewHolder)convertView.getTag();// Get our holder.
			collageRowView = convertView;
		}
		// A new bitmap is made on every call, at the current THUMB_SIZE.
		thumb = Bitmap.createBitmap(THUMB_SIZE, THUMB_SIZE,Bitmap.Config.ARGB_8888);
		Canvas thumbCanvas = new Canvas(thumb);
		if (position >= 0 && position <= 18)
		{
			BitmapDrawable bgInfo = (BitmapDrawable)this.items[position];
			// Repeat tiling fills the square with the pattern instead of stretching it.
			bgInfo.setBounds(0, 0, THUMB_SIZE, THUMB_SIZE);
			bgInfo.setTileModeX(Shader.TileMode.REPEAT);
			bgInfo.setTileModeY(Shader.TileMode.REPEAT);	
			bgInfo.draw(thumbCanvas);
		}
		else
		{
			thumbCanvas.drawColor(((Integer)this.items[position]).intValue());
		}
		collageHolder.view.setImageBitmap(thumb);
		return collageRowView;
	}
}
