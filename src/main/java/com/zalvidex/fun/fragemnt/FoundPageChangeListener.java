/*
 * Keeps FoundFragment's tabs in step with its ViewPager: when a page becomes selected, the pager
 * is set to it and the matching tab is highlighted.
 */
package com.zalvidex.fun.fragemnt;

import android.support.v4.view.ViewPager;

class FoundPageChangeListener implements ViewPager.OnPageChangeListener
{
	final FoundFragment foundFragment;

	FoundPageChangeListener(FoundFragment foundfragment)
	{
		super();
		foundFragment = foundfragment;
	}

	public void onPageScrollStateChanged(int paramInt)
	{
	}

	public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
	{
	}

	public void onPageSelected(int paramInt)
	{
		foundFragment.viewPager.setCurrentItem(paramInt);
		foundFragment.updateSelectedTab(paramInt);
	}
}
