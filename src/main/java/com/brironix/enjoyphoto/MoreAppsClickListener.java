/*
 * Opens a store details page through a market: URI from the Results activity and shows a toast. If
 * no app handles the URI, the ActivityNotFoundException is caught and a not-found toast appears
 * instead.
 */
package com.brironix.enjoyphoto;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.brironix.enjoyphotoquqaagdl.R;

class MoreAppsClickListener implements View.OnClickListener {
		final Results owner;
		MoreAppsClickListener( Results owner ) 
		{
			this.owner = owner;
		}
		@Override
		public void onClick(View v) {
			
			try { 
			{ 
				Intent intent = new Intent( Intent.ACTION_VIEW,
				Uri.parse("market://details?id="+"com.example.moreapps"));
				owner.startActivity( intent );
				Toast.makeText( owner, "" + owner.getString(R.string.more_apps), Toast.LENGTH_SHORT ).show();
			}
				} catch (ActivityNotFoundException anfe) { 

		Toast.makeText( owner, "" + owner.getString(R.string.not_found_google_play), Toast.LENGTH_SHORT ).show();
		}		
		}
}
