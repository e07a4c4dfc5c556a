/*
 * Keeps AdvertFragment's tabs in step with swipes: when a page becomes selected, it sets the pager
 * to that index and calls selectTab with it. Both scroll callbacks are left empty.
 */
package com.zalvidex.fun.fragemnt;

import android.support.v4.view.ViewPager;

class AdvertPageListener implements ViewPager.OnPageChangeListener {

    final AdvertFragment fragment;

    AdvertPageListener(AdvertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {
        fragment.viewPager.setCurrentItem(index);
        fragment.selectTab(index);
    }
}
