package com.zalvidex.fun.activity;

import android.support.v4.view.ViewPager;

class HelpPageChangeListener implements ViewPager.OnPageChangeListener {

    final HelpActivity owner;

    /**
     * Instantiates a new help page change listener.
     *
     * @param helpActivity the help activity
     */
    HelpPageChangeListener(HelpActivity helpActivity) {
        owner = helpActivity;
    }

    @Override
    public void onPageSelected(int position) {
        owner.selectTab(position);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

}
