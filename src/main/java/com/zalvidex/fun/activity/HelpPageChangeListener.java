package com.zalvidex.fun.activity;

import android.support.v4.view.ViewPager;

class HelpPageChangeListener implements ViewPager.e {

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
    public void a(int position) {
        owner.selectTab(position);
    }

    @Override
    public void a(int arg0, float arg1, int arg2) {
    }

    @Override
    public void b(int arg0) {
    }

}
