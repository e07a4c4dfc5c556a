/*
 * Opens an article from ArticleOtherFragment's list and picks the screen by
 * PreferencesUtil.isBindFlags(). When that flag is true, WebViewActivity receives only the article
 * id and a true flag, and event 25 is dispatched with no arguments. Otherwise
 * PreviewArticleActivity receives the share URL, title, intro, cover image, id, URL and favorite
 * state, and the saved task id and news id are set before launch. Both paths use the fade/hold
 * transition.
 */
package com.zalvidex.fun.fragemnt;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zalvidex.fun.EventDispatcher;
import com.zalvidex.fun.R;
import com.zalvidex.fun.activity.PreviewArticleActivity;
import com.zalvidex.fun.activity.WebViewActivity;
import com.zalvidex.fun.model.SelectionArticleModel;
import com.zalvidex.fun.util.PreferencesUtil;

class ArticleItemClickListener implements AdapterView.OnItemClickListener {

    final ArticleOtherFragment fragment;

    ArticleItemClickListener(ArticleOtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter returns an Integer index into items; each branch uses that index to read the
        // SelectionArticleModel.
        int index = (Integer) ((Adapter)parent.getAdapter()).getItem(position);
        if (PreferencesUtil.isBindFlags()) {
            Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
            intent.putExtra("id", ((SelectionArticleModel) fragment.items.get(index)).getId());
            intent.putExtra("flag", true);
            fragment.startActivity(intent);
            // overridePendingTransition has to follow startActivity for the animation to apply to
            // this launch.
            fragment.getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
            EventDispatcher.getInstance().dispatchEvent(25, new Object[0]);
        } else {
            Intent intent = new Intent(fragment.getActivity(), PreviewArticleActivity.class);
            intent.putExtra("share_url", ((SelectionArticleModel) fragment.items.get(index)).getShareUrls());
            intent.putExtra("title", ((SelectionArticleModel) fragment.items.get(index)).getTitle());
            intent.putExtra("Data", ((SelectionArticleModel) fragment.items.get(index)).getIntro());
            intent.putExtra("share_img", ((SelectionArticleModel) fragment.items.get(index)).getCover());
            intent.putExtra("Data", ((SelectionArticleModel) fragment.items.get(index)).getIntro());
            intent.putExtra("id", ((SelectionArticleModel) fragment.items.get(index)).getId());
            intent.putExtra("url", ((SelectionArticleModel) fragment.items.get(index)).getUrl());
            intent.putExtra("is_collect", ((SelectionArticleModel) fragment.items.get(index)).isFavorites());
            // The task id is reset to "0" and the news id set to this article, both before the
            // activity starts.
            PreferencesUtil.setTaskId("0");
            PreferencesUtil.setNewsId(((SelectionArticleModel) fragment.items.get(index)).getId());
            fragment.startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
        }
    }
}
