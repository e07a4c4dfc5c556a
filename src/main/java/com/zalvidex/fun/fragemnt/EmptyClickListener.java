/*
 * Keeps a reference to a MainFragment.DynamicAdapter and gives every click it receives no effect.
 */
package com.zalvidex.fun.fragemnt;

import android.view.View;

class EmptyClickListener implements View.OnClickListener
{
	final MainFragment.DynamicAdapter innerFragment;

	EmptyClickListener(MainFragment.DynamicAdapter dynamicadapter)
	{
		super();
		this.innerFragment = dynamicadapter;
	}

	public void onClick(View paramView)
	{
		// Clicks are consumed without any action.
	}
}
