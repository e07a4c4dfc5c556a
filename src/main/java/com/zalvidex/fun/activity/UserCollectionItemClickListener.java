/*
 * Opens the article preview for a tapped favourite, passing its share URL, title, intro, cover,
 * id, url and favourite flag as extras. Before the screen starts, the task id is set to "0" and
 * the news id to the article's id in preferences, then a fade transition is applied.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.util.PreferencesUtil;

class UserCollectionItemClickListener implements AdapterView.OnItemClickListener {

	final UserCollectionActivity<?> activity;

	UserCollectionItemClickListener(final UserCollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> adapterView, final View view,
			final int position, final long id) {
		// The adapter maps the row to an Integer index into activity.items, and every extra below
		// is read from that same index.
		final int index = (Integer) ((Adapter) adapterView.getAdapter())
				.getItem(position);
		final Intent intent = new Intent(activity, PreviewArticleActivity.class);
		intent.putExtra("share_url", activity.items.get(index).getShareUrls());
		intent.putExtra("title", activity.items.get(index).getTitle());
		intent.putExtra("Data", activity.items.get(index).getIntro());
		intent.putExtra("share_img", activity.items.get(index).getCover());
		intent.putExtra("Data", activity.items.get(index).getIntro());
		intent.putExtra("id", activity.items.get(index).getId());
		intent.putExtra("url", activity.items.get(index).getUrl());
		intent.putExtra("is_collect", activity.items.get(index).isFavorites());
		// Writing the preferences before startActivity means they already name this article when
		// the preview screen is created.
		PreferencesUtil.setTaskId("0");
		PreferencesUtil.setNewsId(activity.items.get(index).getId());
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.fade, R.anim.hold);
	}

}
