/*
 * Handles taps on a label's article list and picks one of two screens by a stored preference flag.
 * When PreferencesUtil.isBindFlags() is true, it opens WebViewActivity with the article id and
 * flag true, dispatches event 25 through EventDispatcher and finishes the list screen. Otherwise
 * it opens PreviewArticleActivity with the article's share URL, title, intro, cover, id, url and
 * favourite state, and it records task and news ids in preferences before starting it.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zalvidex.fun.EventDispatcher;
import com.zalvidex.fun.R;
import com.zalvidex.fun.util.PreferencesUtil;

class ArticleOfLabelItemClickListener implements AdapterView.OnItemClickListener {

	final ArticleOfLabelActivity<?> activity;

	ArticleOfLabelItemClickListener(final ArticleOfLabelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> adapterView, final View view,
			final int position, final long id) {
		// getItem yields an Integer index into activity.items, so every extra below is read from
		// that index and not from the raw row position.
		final int index = (Integer) ((Adapter) adapterView.getAdapter())
				.getItem(position);
		if (PreferencesUtil.isBindFlags()) {
			final Intent intent1 = new Intent(activity, WebViewActivity.class);
			intent1.putExtra("id", activity.items.get(index).getId());
			intent1.putExtra("flag", true);
			activity.startActivity(intent1);
			activity.overridePendingTransition(R.anim.fade, R.anim.hold);
			EventDispatcher.getInstance().dispatchEvent(25,
					new Object[] {});
			// Finishing after startActivity takes the list screen off the back stack, so leaving
			// the web view does not return to it.
			activity.finish();
		} else {
			final Intent intent = new Intent(activity,
					PreviewArticleActivity.class);
			intent.putExtra("share_url", activity.items.get(index)
					.getShareUrls());
			intent.putExtra("title", activity.items.get(index).getTitle());
			intent.putExtra("Data", activity.items.get(index).getIntro());
			intent.putExtra("share_img", activity.items.get(index).getCover());
			intent.putExtra("Data", activity.items.get(index).getIntro());
			intent.putExtra("id", activity.items.get(index).getId());
			intent.putExtra("url", activity.items.get(index).getUrl());
			intent.putExtra("is_collect", activity.items.get(index)
					.isFavorites());
			// Both preferences are written before startActivity, so they already hold this
			// article's ids when the preview screen is created.
			PreferencesUtil.setTaskId("0");
			PreferencesUtil.setNewsId(activity.items.get(index).getId());
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.fade, R.anim.hold);
		}
	}
}
