package com.zalvidex.fun.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pull to refresh API with a mode and a two-way listener, on the pulling of
 * {@link com.zalvidex.fun.widget.hunk.PullToRefreshBase}. By default only pulling down refreshes.
 */
public abstract class PullToRefreshBase<T extends View> extends com.zalvidex.fun.widget.hunk.PullToRefreshBase<T> {

    public enum Mode {
        /** Only pulling up, at the end, loads more. */
        PULL_FROM_END,
        /** Pulling down refreshes and pulling up loads more. */
        BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public PullToRefreshBase(Context context) {
        super(context);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(Mode mode) {
        setPullRefreshEnabled(mode == Mode.BOTH);
        setPullLoadEnabled(true);
    }

    public void setOnRefreshListener(final OnRefreshListener2<T> listener) {
        setOnRefreshListener(new OnRefreshListener<T>() {
            @Override
            public void onPullDownToRefresh(com.zalvidex.fun.widget.hunk.PullToRefreshBase<T> refreshView) {
                listener.onPullDownToRefresh(PullToRefreshBase.this);
            }

            @Override
            public void onPullUpToRefresh(com.zalvidex.fun.widget.hunk.PullToRefreshBase<T> refreshView) {
                listener.onPullUpToRefresh(PullToRefreshBase.this);
            }
        });
    }

    /** Ends a refresh or a load, whichever is showing. */
    public void onRefreshComplete() {
        onPullDownRefreshComplete();
        onPullUpRefreshComplete();
    }
}
