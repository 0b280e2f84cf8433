/*
 * Gives the pager its pages: position 0 is FirstPageFragment and position 1 is SecondPageFragment.
 * Because getCount returns 2, the default branch serves only positions outside that range.
 */
package com.brironix.pager;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class PagerAdapter extends FragmentPagerAdapter {

public PagerAdapter(FragmentManager fm) {

	super(fm);

}

@Override
public android.support.v4.app.Fragment getItem(int position) {

	android.support.v4.app.Fragment fragment = null;

	switch (position) {

	case 0:
		fragment = FirstPageFragment.newInstance("Page 1");
		break;

	case 1:

		fragment = SecondPageFragment.newInstance("Page 2");
		break;
	default :
		fragment = SecondPageFragment.newInstance("Page 1");
		break;	
	}
	
	
	
	return fragment;
}

@Override
public int getCount() {

    return 2;

}

}
