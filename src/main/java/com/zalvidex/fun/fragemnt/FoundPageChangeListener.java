package com.zalvidex.fun.fragemnt;

import android.support.v4.view.ViewPager;

/**
 * Keeps FoundFragment's tab row in step with the page shown by its pager.
 */
class FoundPageChangeListener implements ViewPager.e
{
	final FoundFragment foundFragment;

	FoundPageChangeListener(FoundFragment foundfragment)
	{
		super();
		foundFragment = foundfragment;
	}

	public void b(int paramInt)
	{
	}

	public void a(int paramInt1, float paramFloat, int paramInt2)
	{
	}

	/**
	 * Moves the pager to paramInt and highlights the tab at the same index.
	 */
	public void a(int paramInt)
	{
		foundFragment.viewPager.setCurrentItem(paramInt);
		foundFragment.selectTab(paramInt);
	}
}
