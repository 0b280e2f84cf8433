/*
 * Records each grid checkbox in the adapter's checkedStates under its tag position, and refuses a
 * check that would exceed five minus AppConfig.previousIndex photos.
 */
package com.brironix.enjoyphoto;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.brironix.enjoyphotoquqaagdl.R;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final PhotoGridAdapter adapter;
	
	CheckChangeListener( PhotoGridAdapter adapter )
	{
		this.adapter = adapter;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton checkBox, boolean checked) {
		// checkedStates does not yet hold this change, so the count covers only earlier checks.
		// With previousIndex 0, a sixth check sees 5 > 4 and is undone.
		if (adapter.owner.photoAdapter != null &&  adapter.owner.photoAdapter.getSelectedPaths().size() > 4 -AppConfig.previousIndex && checked )
		{
			Toast.makeText(adapter.owner.activity, new StringBuilder( adapter.owner.activity.getString( R.string.the_max_limit  )).append(" ").append( 5 ).toString(), Toast.LENGTH_SHORT).show();
			checkBox.setChecked( false );
			adapter.checkedStates.put( (Integer) checkBox.getTag(), false );
		}
		else
		adapter.checkedStates.put( (Integer)checkBox.getTag(), checked );
	}
}
