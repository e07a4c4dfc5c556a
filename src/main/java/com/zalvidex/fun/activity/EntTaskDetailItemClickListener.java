/*
 * Opens the article page for a tapped row of an EntTaskDetailActivity list. The adapter's item at
 * the tapped position is an Integer index into activity.tasks. For a non-negative index it starts
 * WebViewActivity with that task's id, page url, share links, title, intro, cover and ad image and
 * link. Before that, it saves the activity's task id and the article id in preferences.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.util.PreferencesUtil;

class EntTaskDetailItemClickListener implements AdapterView.OnItemClickListener {

	final EntTaskDetailActivity<?> activity;

	EntTaskDetailItemClickListener(EntTaskDetailActivity taskDetailActivity) {
		this.activity = taskDetailActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 任务文章的点击事件,通过position 取到数据集中被点击文章对应的那一项对象
		Integer selectedItem = (Integer) ((Adapter) parent.getAdapter()).getItem(position);
		// Rows whose adapter item is negative open nothing, so an adapter can use values below
		// zero for rows that are not articles.
		if (selectedItem >= 0) {
			// 跳转到资讯内容界面，传递文章id url 分享链接 标题 简介和分享图片
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("id", activity.tasks.get(selectedItem).getId());
			intent.putExtra("url", activity.tasks.get(selectedItem).getUrl());
			intent.putExtra("share_url", activity.tasks.get(selectedItem).getShareUrls());
			intent.putExtra("title", activity.tasks.get(selectedItem).getTitle());
			intent.putExtra("Data", activity.tasks.get(selectedItem).getIntro());
			intent.putExtra("share_img", activity.tasks.get(selectedItem).getCover());
			intent.putExtra("img", activity.tasks.get(selectedItem).getAd_img());
			intent.putExtra("img_url", activity.tasks.get(selectedItem).getAd_url());
			// WebViewActivity.onEvent reads these two saved ids back when it reports a finished
			// share.
			PreferencesUtil.setTaskId(activity.taskId); // 保存任务ID
			PreferencesUtil.setNewsId(activity.tasks.get(selectedItem).getId()); // 保存分享文章的ID
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.fade, R.anim.hold);
		}
	}

}
