/*
 * Puts a StaggeredGridView, which is a ListView, in the pull layout. Because it is an AbsListView,
 * it can use the shared checks, which allow a pull when it is empty or shows its first or last row
 * fully. The mode and the two-way listener come from the pulltorefresh base.
 */
package com.zalvidex.fun.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.zalvidex.fun.widget.staggeredGridView.StaggeredGridView;

/**
 * Pull to refresh around a {@link StaggeredGridView}.
 */
public class PullToRefreshStaggeredGridView extends PullToRefreshBase<StaggeredGridView> {

    public PullToRefreshStaggeredGridView(Context context) {
        super(context);
    }

    public PullToRefreshStaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected StaggeredGridView createRefreshableView(Context context) {
        return new StaggeredGridView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isFirstItemVisible(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullUp() {
        return isLastItemVisible(getRefreshableView());
    }
}
