/*
 * Opens InteractionDetailActivity for a tapped MainFragment dynamic row, passing a type of 1 and
 * the id of the dynamicList entry that the row's adapter item points to.
 */
package com.zalvidex.fun.fragemnt;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.activity.InteractionDetailActivity;
import com.zalvidex.fun.model.DynamicInforModel;

class MainInteractionItemClickListener implements AdapterView.OnItemClickListener
{
	final MainFragment mainFragment;

	MainInteractionItemClickListener(MainFragment mainfragment)
	{
		super();
		mainFragment = mainfragment;
	}

	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		// As with the article list, the adapter item is an Integer index into dynamicList, not the
		// row position itself.
		int i = ((Integer) ((Adapter) paramAdapterView.getAdapter()).getItem(paramInt)).intValue();
		Intent localIntent = new Intent(mainFragment.getActivity(), InteractionDetailActivity.class);
		localIntent.putExtra("id", ((DynamicInforModel) mainFragment.dynamicList.get(i)).getId());
		localIntent.putExtra("type", 1);
		mainFragment.startActivity(localIntent);
		mainFragment.getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
	}
}
