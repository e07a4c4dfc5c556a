/*
 * Extends ListView with two hint rows, a header and a footer TextView each in a frame, whose
 * heights show the pull and load states. onTouchEvent grows the header while the list is at the
 * top, and a release past threshold starts a refresh that keeps the header open until stopRefresh.
 * The footer starts a load when tapped or when scrolling stops with the last row visible, and the
 * loading flag blocks repeats until stopLoadMore.
 */
package com.zalvidex.fun.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-down header that refreshes and a footer that loads more, each while
 * enabled. Dragging down at the top past the threshold calls onRefresh; tapping the footer, or
 * coming to rest at the end of the list, calls onLoadMore. stopRefresh and stopLoadMore end them.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Header height grows by half the finger's travel: a 120 px drag adds 60 px.
     */
    private static final float FRICTION = 2.0f;

    private final TextView headerView;
    private final TextView footerView;
    /**
     * 60 dp in pixels: the header height that triggers a refresh, and the open height of both the
     * refreshing header and the enabled footer.
     */
    private final int threshold;
    private RefreshListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean pulling;
    private boolean refreshing;
    private boolean loading;
    private float lastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        headerView = createHintView(context);
        footerView = createHintView(context);
        footerView.setOnClickListener(this);
        // Neither wrapped row is selectable as a list item; the footer still takes taps through
        // its own click listener.
        addHeaderView(wrap(headerView), null, false);
        addFooterView(wrap(footerView), null, false);
        super.setOnScrollListener(this);
    }

    private static TextView createHintView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setTextSize(13);
        // Height 0 keeps each hint hidden until it is opened.
        view.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        return view;
    }

    /** A list measures its rows unbounded, so a hint's height is set inside a wrapping frame. */
    private static View wrap(View hintView) {
        FrameLayout frame = new FrameLayout(hintView.getContext());
        frame.addView(hintView);
        return frame;
    }

    private static void setHintHeight(View view, int height) {
        // Changes the existing layout params in place, so the hint must already have params, which
        // createHintView gives it.
        view.getLayoutParams().height = height;
        view.requestLayout();
    }

    public void setXListViewListener(RefreshListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerView.setText("查看更多");
        setHintHeight(footerView, enable ? threshold : 0);
    }

    public void stopRefresh() {
        refreshing = false;
        setHintHeight(headerView, 0);
    }

    public void stopLoadMore() {
        loading = false;
        if (pullLoadEnable) {
            footerView.setText("查看更多");
        }
    }

    private void startLoadMore() {
        // The loading flag stops a second onLoadMore while one runs, whether it came from a tap or
        // from scrolling.
        if (!pullLoadEnable || loading) {
            return;
        }
        loading = true;
        footerView.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        startLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so the last position is the footer row; a
        // disabled footer still returns early in startLoadMore.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int height = headerView.getLayoutParams().height;
                // A pull starts only at the top, with no refresh running, and when the finger
                // moves down or the header is already open, so moving up can shrink the header
                // back to 0.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (height > 0 || dy > 0)) {
                    pulling = true;
                    // Example: height 40 and dy 30 give 40 + 15 = 55, which shows the pull hint if
                    // threshold is 60 px.
                    height = Math.max(0, height + (int) (dy / FRICTION));
                    headerView.setText(height >= threshold ? "松开刷新" : "下拉刷新");
                    setHintHeight(headerView, height);
                    // Consuming the move keeps the list from scrolling under the pull.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // Only a real lift at or past threshold refreshes; a cancel, or a release
                    // short of it, closes the header.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && headerView.getLayoutParams().height >= threshold) {
                        refreshing = true;
                        headerView.setText("正在刷新...");
                        // The header stays open at threshold until stopRefresh sets it back to 0.
                        setHintHeight(headerView, threshold);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHintHeight(headerView, 0);
                    }
                    // The drag was a pull, not a tap on the row under it.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
