/*
 * Appends the cached "recomList" object to MainFragment's articleList, refreshes articleAdapter,
 * and only then sets recomListLoaded.
 */
package com.zalvidex.fun.fragemnt;

import com.zalvidex.fun.util.AppUtils;

import java.util.List;

class RecomListLoader implements Runnable
{
	final MainFragment mainFragment;

	RecomListLoader(MainFragment mainfragment)
	{
		super();
		mainFragment = mainfragment;
	}

	public void run()
	{
		mainFragment.articleList.addAll((List) AppUtils.loadObject("recomList"));
		mainFragment.articleAdapter.notifyDataSetChanged();
		mainFragment.recomListLoaded = true;
	}
}
