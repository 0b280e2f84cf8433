package com.brironix.enjoyphoto;

import com.brironix.enjoyphotoquqaagdl.R;

class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final Welcome welcome;

    PageChangeListener(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Binds the first row's buttons on the first call with position 0. The flag prevents
        // binding again.
        if(position == 0 && !welcome.firstRowBound) {
            welcome.bindFirstRowButtons();
            welcome.firstRowBound = true;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // For position 1, binds the second row once, then swaps right_page and left_page. For
        // position 0, swaps them back in the opposite order.
        if(position == 1) {
            if(!welcome.secondRowBound) {
                welcome.bindSecondRowButtons();
                welcome.secondRowBound = true;
            }

            welcome.swapButtons(R.id.right_page, R.id.left_page);
        }

        else if(position == 0) {
            welcome.swapButtons(R.id.left_page, R.id.right_page);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
}
