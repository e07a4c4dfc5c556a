/*
 * Handles a tab click in FoundFragment by recolouring every child of radioContainer and moving
 * viewPager to the clicked child's index.
 */
package com.zalvidex.fun.fragemnt;

import android.view.View;
import android.widget.TextView;

import com.zalvidex.fun.R;

class FoundTabClickListener implements View.OnClickListener
{
	final FoundFragment foundFragment;

	FoundTabClickListener(FoundFragment foundfragment)
	{
		super();
		foundFragment = foundfragment;
	}

	public void onClick(View paramView)
	{
		// Index i walks the direct children. The clicked one takes title_below_color and the
		// others turn black, so a click on a view outside the container leaves all black and the
		// page unchanged.
		for (int i = 0;; i++)
		{
			if (i >= foundFragment.radioContainer.getChildCount())
				return;
			View view = foundFragment.radioContainer.getChildAt(i);
			if (view != paramView)
			{
				((TextView) view.findViewById(R.id.tv_game_item_tag)).setTextColor(foundFragment.getResources().getColor(R.color.black));
			} else
			{
				((TextView) view.findViewById(R.id.tv_game_item_tag)).setTextColor(foundFragment.getResources().getColor(R.color.title_below_color));
				foundFragment.viewPager.setCurrentItem(i);
			}
		}
	}
}
