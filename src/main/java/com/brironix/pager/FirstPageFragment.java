/*
 * Fragment that shows the sub_vp_first layout. newInstance stores its text under "title" in the
 * arguments, but onCreateView does not read it.
 */
package com.brironix.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brironix.enjoyphotoquqaagdl.R;

public class FirstPageFragment extends Fragment {
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {

	return inflater.inflate(R.layout.sub_vp_first, container, false);

}

public static FirstPageFragment newInstance(String text) {

	FirstPageFragment f = new FirstPageFragment();
	Bundle b = new Bundle();
	b.putString("title", text);

	f.setArguments(b);

	return f;
}
}
