/*
 * Turns a tap on a MainFragment article row into a PreviewArticleActivity launch. The row's
 * adapter item gives an index into recommendList, that entry's fields go into the Intent extras,
 * its id is stored through PreferencesUtil, and the activity starts with a fade transition.
 */
package com.zalvidex.fun.fragemnt;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.activity.PreviewArticleActivity;
import com.zalvidex.fun.model.SelectionArticleModel;
import com.zalvidex.fun.util.PreferencesUtil;

/**
 * Opens the article preview with share, display and favourite fields taken from one recommendList
 * entry.
 */
class MainArticleItemClickListener implements AdapterView.OnItemClickListener
{
	final MainFragment mainFragment;

	MainArticleItemClickListener(MainFragment mainfragment)
	{
		super();
		mainFragment = mainfragment;
	}

	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		// Adapter items are Integer indexes into recommendList, so row position and list index can
		// differ.
		int i = ((Integer) ((Adapter) paramAdapterView.getAdapter()).getItem(paramInt)).intValue();
		Intent localIntent = new Intent(mainFragment.getActivity(), PreviewArticleActivity.class);
		localIntent.putExtra("share_url", ((SelectionArticleModel) mainFragment.recommendList.get(i)).getShareUrls());
		localIntent.putExtra("title", ((SelectionArticleModel) mainFragment.recommendList.get(i)).getTitle());
		localIntent.putExtra("Data", ((SelectionArticleModel) mainFragment.recommendList.get(i)).getIntro());
		localIntent.putExtra("share_img", ((SelectionArticleModel) mainFragment.recommendList.get(i)).getCover());
		localIntent.putExtra("Data", ((SelectionArticleModel) mainFragment.recommendList.get(i)).getIntro());
		localIntent.putExtra("id", ((SelectionArticleModel) mainFragment.recommendList.get(i)).getId());
		localIntent.putExtra("url", ((SelectionArticleModel) mainFragment.recommendList.get(i)).getUrl());
		localIntent.putExtra("is_collect", ((SelectionArticleModel) mainFragment.recommendList.get(i)).isFavorites());
		// Both ids are written before startActivity, so they are already stored when the preview
		// activity starts; the task id is set to the literal "0" here.
		PreferencesUtil.setTaskId("0");
		PreferencesUtil.setNewsId(((SelectionArticleModel) mainFragment.recommendList.get(i)).getId());
		mainFragment.startActivity(localIntent);
		// overridePendingTransition must follow startActivity directly to replace the default
		// animation with fade for the incoming screen and hold for the outgoing one.
		mainFragment.getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
	}
}
