/*
 * Keeps the share screen's tabs in step with its pager by calling selectTab with each newly
 * selected page index; scroll progress and scroll state changes are ignored.
 */
package com.zalvidex.fun.activity;

import android.support.v4.view.ViewPager;

class UserSharePageChangeListener implements ViewPager.OnPageChangeListener {
	final UserShareActivity activity;

	UserSharePageChangeListener(final UserShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
	}

	@Override
	public void onPageSelected(final int arg0) {
		activity.selectTab(arg0);
	}

	@Override
	public void onPageScrollStateChanged(final int arg0) {
	}
}
