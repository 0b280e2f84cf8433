/*
 * Starts applying the effect at the tapped position and records it as the selected effect on the
 * Effects activity.
 */
package com.brironix.enjoyphoto;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brironix.enjoyphotoquqaagdl.R;

class EffectItemClickListener implements AdapterView.OnItemClickListener
{
	final Effects effects;
	private final ImageView preview;
	private final TheLikepics pictures;
	private final TextView label;
	
	EffectItemClickListener(final Effects effects, final ImageView preview, final TheLikepics pictures, final TextView label)
    {
		this.effects = effects;
        this.preview = preview;
        this.pictures = pictures;
        this.label = label;
    }
	
	@Override
	public void onItemClick(final AdapterView parent, final View view, final int position, final long id)
	{
		// Positions outside effectNames are ignored.
		if (position >= 0 && position <= this.effects.effectNames.length - 1)
		{
			new EffectApplyTask(this.effects, this.preview, this.pictures).execute(new Integer[]{position});
			this.effects.applying = true;
			this.effects.selectedEffect = position;
			// The label shows the effect-tool string, followed by ": " and the chosen effect name.
			this.label.setText(this.effects.getString(R.string.effect_tool) + ": " + effects.effectNames[position]);
		}
	}
}
