/*
 * Puts a ListView in the pull layout and registers itself as the list's scroll listener. Pull
 * readiness uses the shared first-row and last-row checks. With scroll loading on, every stop of
 * scrolling calls startLoading.
 */
package com.zalvidex.fun.widget.hunk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Pull to refresh around a ListView. With scroll loading on, coming to rest at the last row also
 * loads more.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private boolean scrollLoadEnabled;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list exists only after the super constructor has called createRefreshableView.
        getRefreshableView().setOnScrollListener(this);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isFirstItemVisible(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullUp() {
        return isLastItemVisible(getRefreshableView());
    }

    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        this.scrollLoadEnabled = scrollLoadEnabled;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Unlike isLastItemVisible, this needs only the last row's position in view, not its
        // bottom edge, and it does not check the pull-load setting.
        if (scrollLoadEnabled && scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            startLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
