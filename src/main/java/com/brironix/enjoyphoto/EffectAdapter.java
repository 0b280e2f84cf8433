/*
 * Lists effect names for an adapter view, one inflated effect_item row each, with white text and
 * padding scaled by the given factor.
 */
package com.brironix.enjoyphoto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brironix.enjoyphotoquqaagdl.R;

public class EffectAdapter extends BaseAdapter {
    private String[] names;
    private Context context;
    private float scale;

    public EffectAdapter(Context context, String[] list, float scale) {
        this.names = list;
        this.context = context;
        this.scale = scale;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; callers go by position, which also serves as the id.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Reuses the recycled row when given one, so inflation only happens for new rows.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.effect_item,
                    null);
        }
        TextView name = (TextView) view.findViewById(R.id.effectName);
        name.setText(names[position]);
        name.setTextColor(Color.WHITE);
        // Base padding is multiplied by scale; with scale 2 it becomes 40, 14, 6 and 14 pixels for
        // left, top, right and bottom.
        name.setPadding((int) (20 * scale), (int) (7 * scale),
                (int) (3 * scale), (int) (7 * scale));
        return view;
    }

}
