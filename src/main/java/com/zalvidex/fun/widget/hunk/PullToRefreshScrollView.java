/*
 * Puts a ScrollView in the pull layout and judges pull readiness from its scroll position. A drag
 * down may pull only at scroll 0. A drag up may pull only when the first child's bottom is in view
 * or there is no child.
 */
package com.zalvidex.fun.widget.hunk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull to refresh around a ScrollView. The caller adds the content to the ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context) {
        return new ScrollView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        ScrollView scrollView = getRefreshableView();
        View content = scrollView.getChildAt(0);
        // Example: with content 1000 px high in a 400 px view, pulling up is allowed from scroll
        // 600.
        return content == null
                || scrollView.getScrollY() + scrollView.getHeight() >= content.getHeight();
    }
}
