/*
 * Wraps a plain GridView in the pull layout and decides whether a pull may begin using the shared
 * checks. A pull starts only when the grid is empty or shows its first or last row fully.
 */
package com.zalvidex.fun.widget.hunk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Pull to refresh around a GridView.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context) {
        return new GridView(context);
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
