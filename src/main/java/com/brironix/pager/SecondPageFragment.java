/*
 * Fragment that shows the sub_vp_second layout. newInstance stores its text under "title" in the
 * arguments, but onCreateView never reads it.
 */
package com.brironix.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brironix.enjoyphotoquqaagdl.R;

public class SecondPageFragment extends Fragment {
	  @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container,
	      Bundle savedInstanceState) {

	    return inflater.inflate(R.layout.sub_vp_second, container, false);

	  }

	  public static SecondPageFragment newInstance(String text) {

	    SecondPageFragment f = new SecondPageFragment();
	     Bundle b = new Bundle();
	     b.putString("title", text);

	     f.setArguments(b);

	     return f;
	  }
	}
