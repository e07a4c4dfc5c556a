/*
 * Finds, on each touch, the swipe item of the row under the finger. When the finger moves sideways
 * more than vertically, it takes over the gesture and sends the list a cancel, so the list's own
 * scrolling and row press stop. The item then moves by the finger's horizontal travel from where
 * it started. On release the item settles and is remembered if it stays open; a later touch on any
 * other row closes it first.
 */
package com.zalvidex.fun.widget.zview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.zalvidex.fun.widget.XListView;

/**
 * An {@link XListView} whose rows, given by a {@link SwipeItemAdapter}, swipe left to show their
 * bottom view. A sideways drag moves the row under the finger; one row is open at a time.
 */
public class ZListView extends XListView {

    public interface ListRefreshListener extends XListView.RefreshListener {
    }

    private final int touchSlop;
    /**
     * Swipe item under the last down event, or null when the touch hit a header, a footer, empty
     * space or an adapter that is not a SwipeItemAdapter.
     */
    private ZSwipeItem touchedItem;
    private ZSwipeItem openItem;
    private boolean swiping;
    private float downX;
    private float downY;
    /**
     * The item's offset at the down event, so dragging an open row continues from where it rests.
     */
    private float startOffset;

    public ZListView(Context context) {
        this(context, null);
    }

    public ZListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private ZSwipeItem findSwipeItem(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        ListAdapter adapter = getAdapter();
        // Headers or footers wrap the adapter; unwrapping it lets the instanceof check find the
        // SwipeItemAdapter.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // List positions count the headers first, so subtracting them gives the adapter index; the
        // range check below drops headers and footers.
        int index = position - getHeaderViewsCount();
        if (position == INVALID_POSITION || !(adapter instanceof SwipeItemAdapter)
                || index < 0 || index >= adapter.getCount()) {
            return null;
        }
        // Children are indexed from the first visible row, so subtracting the first visible
        // position gives the row view.
        View row = getChildAt(position - getFirstVisiblePosition());
        View item = row.findViewById(((SwipeItemAdapter) adapter).getSwipeId(index));
        return item instanceof ZSwipeItem ? (ZSwipeItem) item : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            swiping = false;
            downX = ev.getX();
            downY = ev.getY();
            touchedItem = findSwipeItem(downX, downY);
            if (openItem != null && openItem != touchedItem) {
                openItem.close();
                openItem = null;
            }
            startOffset = touchedItem == null ? 0 : touchedItem.getOffset();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isSideways(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isSideways(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        // Example: with a slop of 8, a move 20 px across and 5 px down counts as sideways, while
        // 20 px across and 30 px down does not.
        return touchedItem != null && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!swiping && isSideways(ev)) {
                    swiping = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // The cancel makes the list drop any press or scroll it began before the swipe
                    // claimed the gesture.
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // Example: an item resting at -120 and dragged 50 px right moves to -70.
                    touchedItem.setOffset(startOffset + ev.getX() - downX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    touchedItem.settle();
                    // An item whose offset is not 0 after settling is kept as the open one, to be
                    // closed by a touch elsewhere.
                    openItem = touchedItem.getOffset() != 0 ? touchedItem : null;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
