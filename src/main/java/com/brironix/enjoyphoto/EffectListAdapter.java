/*
 * Backs a list of effect names. Each label gets one row, inflated from effect_item, showing white
 * text with padding scaled by density. getItem always returns null, so callers must work from
 * positions.
 */
package com.brironix.enjoyphoto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brironix.enjoyphotoquqaagdl.R;

public class EffectListAdapter extends BaseAdapter
{
    /**
     * The caller's array is kept as is, not copied, and getCount follows its length.
     */
    private String[] labels;
    private Context context;
    /**
     * Multiplier from dp to pixels. The int casts truncate, so at 1.5 the padding comes out as 30,
     * 10, 4 and 10 px.
     */
    private float density;

    public EffectListAdapter(final Context context, final float density, final String[] labels)
    {
        this.labels = labels;
        this.context = context;
        this.density = density;
    }

    public int getCount() 
    {
        return labels.length;
    }

    public Object getItem(int position) 
    {
        return null;
    }

    public long getItemId(int position) 
    {
        // The id is the position itself.
        return position;
    }

    @SuppressLint("InflateParams")
	public View getView(final int position, final View convertView, final ViewGroup parent)
    {
    	// Recycled rows are reused, and text, colour and padding are reset on each call.
    	View tagListRowView = convertView;
    	if (tagListRowView == null) 
        {
    		// Inflated with a null parent, so the layout params on the row's root in XML are not
    		// applied against the list.
    		tagListRowView = LayoutInflater.from(this.context).inflate(R.layout.effect_item, null);
        }

        final TextView tagName = (TextView)tagListRowView.findViewById(R.id.effectName);		
		// Opaque white in ARGB.
		tagName.setTextColor(0xFFFFFFFF);
        tagName.setText(this.labels[position]);
        // Padding is given in dp and converted to px. For example, at density 2.0 it is 40, 14, 6,
        // 14 px (left, top, right, bottom).
        tagName.setPadding((int)(20.0f * this.density), (int)(7.0f * this.density), (int)(3.0f * this.density), (int)(7.0f * this.density));
        return tagListRowView;
    }
}
