/*
 * Opens an article tapped in the search results by mapping the tapped position, through the
 * adapter's Integer item, to an entry of the owner's articleList. When bind flags are set in
 * preferences, it opens WebViewActivity with the article id, dispatches event 25 and finishes the
 * owner. Otherwise it records task id "0" and the article id as the news id in preferences, then
 * opens PreviewArticleActivity with the article's share url, title, intro, cover, id, url and
 * favourite state.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zalvidex.fun.EventDispatcher;
import com.zalvidex.fun.R;
import com.zalvidex.fun.model.SelectionArticleModel;
import com.zalvidex.fun.util.PreferencesUtil;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener {

    final SearchForResultActivity owner;

    /**
     * Instantiates a new search result item click listener.
     *
     * @param searchForResultActivity the search for result activity
     */
    SearchResultItemClickListener(SearchForResultActivity searchForResultActivity) {
        owner = searchForResultActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The adapter item is an Integer index into articleList rather than the list position, so
        // both branches read the article through it.
        int index = (Integer) ((Adapter) parent.getAdapter())
                .getItem(position);
        if (PreferencesUtil.isBindFlags()) {
            Intent intent = new Intent(owner, WebViewActivity.class);
            intent.putExtra("id", ((SelectionArticleModel) owner.articleList
                    .get(index)).getId());
            intent.putExtra("flag", true);
            owner.startActivity(intent);
            owner.overridePendingTransition(R.anim.fade, R.anim.hold);
            // The event is dispatched with an empty argument array after the web view is started
            // and before the owner finishes.
            EventDispatcher.getInstance().dispatchEvent(25, new Object[0]);
            // Only this branch finishes the owner; the preview branch leaves the results screen
            // open underneath.
            owner.finish();
        } else {
            Intent toPreview = new Intent(owner, PreviewArticleActivity.class);
            toPreview.putExtra("share_url", ((SelectionArticleModel) owner.articleList
                    .get(index)).getShareUrls());
            toPreview.putExtra("title", ((SelectionArticleModel) owner.articleList
                    .get(index)).getTitle());
            toPreview.putExtra("Data", ((SelectionArticleModel) owner.articleList
                    .get(index)).getIntro());
            toPreview.putExtra("share_img", ((SelectionArticleModel) owner.articleList
                    .get(index)).getCover());
            toPreview.putExtra("Data", ((SelectionArticleModel) owner.articleList
                    .get(index)).getIntro());
            toPreview.putExtra("id", ((SelectionArticleModel) owner.articleList
                    .get(index)).getId());
            toPreview.putExtra("url", ((SelectionArticleModel) owner.articleList
                    .get(index)).getUrl());
            toPreview.putExtra("is_collect", ((SelectionArticleModel) owner.articleList.get(index)).isFavorites());
            // Both preference values are written before the preview activity is started.
            PreferencesUtil.setTaskId("0");
            PreferencesUtil.setNewsId(((SelectionArticleModel) owner.articleList
                    .get(index)).getId());
            owner.startActivity(toPreview);
            owner.overridePendingTransition(R.anim.fade, R.anim.hold);
        }
    }
}
