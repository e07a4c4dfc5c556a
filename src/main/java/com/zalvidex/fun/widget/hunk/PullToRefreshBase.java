package com.zalvidex.fun.widget.hunk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical LinearLayout around a refreshable view, with a hint header above it and a hint
 * footer below it. Dragging down while the view is at its top, past the threshold, starts a
 * refresh (onPullDownToRefresh); dragging up at its end starts loading more (onPullUpToRefresh).
 * The hint stays until the matching complete call.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Finger travel per pixel of hint height. */
    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    private final int threshold;
    private final int touchSlop;
    private OnRefreshListener<T> refreshListener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = false;
    private boolean pullingDown;
    private boolean pullingUp;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private CharSequence lastUpdatedLabel;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = createHintView(context);
        footerView = createHintView(context);
        refreshableView = createRefreshableView(context);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    private static TextView createHintView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setTextSize(13);
        return view;
    }

    /** Creates the view that scrolls inside this layout. Attributes stay with this layout. */
    protected abstract T createRefreshableView(Context context);

    /** Whether the refreshable view shows its top, so a drag down should pull. */
    protected abstract boolean isReadyForPullDown();

    /** Whether the refreshable view shows its end, so a drag up should pull. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        this.pullLoadEnabled = pullLoadEnabled;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedLabel = label;
    }

    public void onPullDownRefreshComplete() {
        refreshing = false;
        setHintHeight(headerView, 0);
    }

    public void onPullUpRefreshComplete() {
        loading = false;
        setHintHeight(footerView, 0);
    }

    /** Shows the loading footer and asks the listener for more, unless it is already loading. */
    protected void startLoading() {
        if (loading) {
            return;
        }
        loading = true;
        footerView.setText("正在加载...");
        setHintHeight(footerView, threshold);
        if (refreshListener != null) {
            refreshListener.onPullUpToRefresh(this);
        }
    }

    private void startRefreshing() {
        refreshing = true;
        headerView.setText(headerText("正在刷新..."));
        setHintHeight(headerView, threshold);
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh(this);
        }
    }

    private CharSequence headerText(String state) {
        return lastUpdatedLabel == null ? state : state + "\n最后更新：" + lastUpdatedLabel;
    }

    private static void setHintHeight(View view, int height) {
        view.getLayoutParams().height = height;
        view.requestLayout();
    }

    /** Decides from a drag of dy whether a pull starts, and which one. */
    private boolean startPull(float dy) {
        if (Math.abs(dy) <= touchSlop) {
            return false;
        }
        if (dy > 0 && pullRefreshEnabled && !refreshing && isReadyForPullDown()) {
            pullingDown = true;
        } else if (dy < 0 && pullLoadEnabled && !loading && isReadyForPullUp()) {
            pullingUp = true;
        }
        return pullingDown || pullingUp;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullingDown = false;
                pullingUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                return startPull(ev.getY() - downY);
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pullingDown && !pullingUp && !startPull(dy)) {
                    return false;
                }
                int height = (int) (Math.abs(dy) / FRICTION);
                if (pullingDown) {
                    headerView.setText(headerText(height >= threshold ? "松开刷新" : "下拉刷新"));
                    setHintHeight(headerView, dy > 0 ? height : 0);
                } else {
                    footerView.setText(height >= threshold ? "松开加载更多" : "上拉加载更多");
                    setHintHeight(footerView, dy < 0 ? height : 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(dy) / FRICTION >= threshold;
                if (pullingDown) {
                    if (release && dy > 0) {
                        startRefreshing();
                    } else {
                        setHintHeight(headerView, 0);
                    }
                } else if (pullingUp) {
                    if (release && dy < 0) {
                        startLoading();
                    } else {
                        setHintHeight(footerView, 0);
                    }
                }
                pullingDown = false;
                pullingUp = false;
                return true;
            default:
                return false;
        }
    }

    /** True when the list is empty or its first row is fully in view. */
    protected static boolean isFirstItemVisible(AbsListView view) {
        if (view.getCount() == 0 || view.getChildCount() == 0) {
            return true;
        }
        return view.getFirstVisiblePosition() == 0
                && view.getChildAt(0).getTop() >= view.getPaddingTop();
    }

    /** True when the list is empty or its last row is fully in view. */
    protected static boolean isLastItemVisible(AbsListView view) {
        if (view.getCount() == 0 || view.getChildCount() == 0) {
            return true;
        }
        return view.getLastVisiblePosition() == view.getCount() - 1
                && view.getChildAt(view.getChildCount() - 1).getBottom()
                <= view.getHeight() - view.getPaddingBottom();
    }
}
