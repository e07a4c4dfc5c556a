/*
 * Lays out every adapter item in one row at its natural width, shifted left by a scroll offset,
 * and reads drags, flings, taps and long presses through one gesture detector. An adapter change
 * sets a flag, and the next layout rebuilds all child views from the adapter. Every layout
 * remeasures the children, recomputes the largest offset and places them. Drags set the offset
 * directly, while flings feed a Scroller that computeScroll polls each frame. Both paths go
 * through scrollTo, which clamps the offset, requests a layout and handles the load-next request
 * at the right end.
 */
package com.zalvidex.fun.widget.hunk;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list that shows the adapter's items side by side and scrolls sideways. Taps and long presses
 * on an item go to the item click listeners. Scrolling to the end asks the load-next listener for
 * the next page, once, until setLoadFinish(true) says that page has arrived.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    public interface OnLoadNextListener {
        void getNextPage(View view);
    }

    private ListAdapter adapter;
    private OnLoadNextListener loadNextListener;
    /**
     * Starts true, so the first arrival at the end may ask for a page; scrollTo sets it false when
     * it asks.
     */
    private boolean loadFinish = true;
    /**
     * Starts true, so the first layout builds the children even before any adapter change is
     * observed.
     */
    private boolean dataChanged = true;
    /**
     * Offset in pixels of the row's left edge from the view's left edge, kept in 0..maxScrollX;
     * layout places the first child at -scrollX.
     */
    private int scrollX;
    /**
     * Total child width minus the view width, never below 0; recomputed on every layout.
     */
    private int maxScrollX;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    /**
     * Both callbacks only mark the children stale and ask for a layout; onLayout does the rebuild.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling, so a new touch halts the row where it is.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Keeps a scrolling parent from taking the gesture once the row is being dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                // distanceX is the previous x minus the current x, so a finger moving left gives a
                // positive distance, raises the offset and brings later items in.
                scrollTo(scrollX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward fling, with negative velocity, must
                // raise the offset; the fling is bounded to 0..maxScrollX and has no vertical
                // motion.
                scroller.fling(scrollX, 0, (int) -velocityX, 0, 0, maxScrollX, 0, 0);
                // Starts the frame loop; computeScroll reads the scroller on each frame.
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                int index = childIndexAt(e);
                if (index >= 0) {
                    // The child index doubles as the adapter position because onLayout adds one
                    // child per item, in order.
                    performItemClick(getChildAt(index), index, adapter.getItemId(index));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int index = childIndexAt(e);
                if (index >= 0 && getOnItemLongClickListener() != null) {
                    getOnItemLongClickListener().onItemLongClick(HorizontalListView.this,
                            getChildAt(index), index, adapter.getItemId(index));
                }
            }
        });
    }

    public void setOnLoadNextListenerr(OnLoadNextListener loadNextListener) {
        this.loadNextListener = loadNextListener;
    }

    /** True when the requested page has arrived, so reaching the end may ask for another. */
    public void setLoadFinish(boolean loadFinish) {
        this.loadFinish = loadFinish;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Stops the old adapter from marking this view stale after the switch.
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // A new adapter starts at the left edge.
        scrollX = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (dataChanged) {
            dataChanged = false;
            // Every child is discarded and created again by the adapter, with no view reuse.
            removeAllViewsInLayout();
            int count = adapter == null ? 0 : adapter.getCount();
            for (int i = 0; i < count; i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // A child without params keeps its measured width and takes the full height.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // Adds the child without requesting another layout, since this already runs inside
                // one.
                addViewInLayout(child, i, params, true);
            }
        }
        // Children get the view's exact height and, below, an unspecified width, so each one keeps
        // its own width.
        int heightSpec = MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY);
        int totalWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    getChildMeasureSpec(heightSpec, 0, child.getLayoutParams().height));
            totalWidth += child.getMeasuredWidth();
        }
        // Example: three children of 200 px in a 400 px view give 600 - 400 = 200. If the children
        // fit, the value is 0 and the row cannot scroll.
        maxScrollX = Math.max(0, totalWidth - (right - left));
        // Pulls the offset back when the content shrank, so the last item stays flush with the
        // right edge.
        scrollX = Math.min(scrollX, maxScrollX);
        int x = -scrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    private void scrollTo(int x) {
        scrollX = Math.max(0, Math.min(x, maxScrollX));
        requestLayout();
        // The maxScrollX > 0 check keeps a row that fits in view from asking for pages. loadFinish
        // is cleared before the call, so later calls while the row rests at the end do not ask
        // again.
        if (scrollX == maxScrollX && maxScrollX > 0 && loadFinish && loadNextListener != null) {
            loadFinish = false;
            loadNextListener.getNextPage(this);
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the fling ends, which stops the frame loop.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    private int childIndexAt(MotionEvent e) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child edges are already shifted by the scroll, so the touch x compares directly. The
            // children are laid out without gaps, so the first match is the only one.
            if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children see the event first; the gesture detector then sees every event and supplies
        // the return value.
        super.dispatchTouchEvent(ev);
        return gestureDetector.onTouchEvent(ev);
    }
}
