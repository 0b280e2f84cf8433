/*
 * Supplies eight tool entries to an adapter-backed widget, each entry a label string and an icon
 * drawable. The constructor fills two parallel arrays, and getView reads both at the same
 * position. getCount comes from the label array, so both arrays must stay the same length.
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

public class ToolAdapter extends BaseAdapter {

    private Context context;
    private String[] menuNames;
    private int[] menuIcons;

    public ToolAdapter(Context context) {
        // Labels and icons must stay in the same order, because position i pairs name i with icon
        // i.
        String[] menulist = {context.getString(R.string.color_menu), context.getString(R.string.emboss_menu), context.getString(R.string.blur_menu),
                context.getString(R.string.normal_menu), context.getString(R.string.big_size_menu), context.getString(R.string.medium_size_menu),
                context.getString(R.string.small_size_menu), context.getString(R.string.eraser_menu)};

        int[] resImage = {R.drawable.color_menu, R.drawable.emboss_menu, R.drawable.blur_menu, R.drawable.normal_menu,
                R.drawable.line_big, R.drawable.line_med, R.drawable.line_small, R.drawable.eraser};

        this.menuNames = menulist;
        this.menuIcons = resImage;
        this.context = context;
    }

    @Override
    public int getCount() {
        return menuNames.length;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed, so callers work from the position, which getItemId also
        // returns.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled rows are reused, so the name and icon below are set on every call to overwrite
        // a row's previous content.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.config_item, null);
        }

        ((TextView) convertView.findViewById(R.id.menu_name)).setText(menuNames[position]);
        ((ImageView) convertView.findViewById(R.id.menu_icon)).setImageResource(menuIcons[position]);

        return convertView;
    }
}
