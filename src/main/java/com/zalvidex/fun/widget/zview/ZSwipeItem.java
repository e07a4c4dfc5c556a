package com.zalvidex.fun.widget.zview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A row that swipes left to show what lies under it. The first child is the bottom view (such as
 * a delete button, placed at the right end), the last child the surface that slides over it. The
 * bottom view takes no touches while the row is closed.
 */
public class ZSwipeItem extends FrameLayout {

    public ZSwipeItem(Context context) {
        super(context);
    }

    public ZSwipeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOffset(0);
    }

    private View getBottomView() {
        return getChildAt(0);
    }

    private View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    /** Moves the surface by offset pixels, from closed (0) to fully open (minus the bottom width). */
    void setOffset(float offset) {
        if (getChildCount() < 2) {
            return;
        }
        offset = Math.max(-getBottomView().getWidth(), Math.min(0, offset));
        getSurfaceView().setTranslationX(offset);
        getBottomView().setVisibility(offset != 0 ? VISIBLE : INVISIBLE);
    }

    float getOffset() {
        return getChildCount() < 2 ? 0 : getSurfaceView().getTranslationX();
    }

    /** Snaps open when more than half of the bottom view shows, closed otherwise. */
    void settle() {
        if (getChildCount() < 2) {
            return;
        }
        int width = getBottomView().getWidth();
        setOffset(-getOffset() > width / 2 ? -width : 0);
    }

    public void close() {
        setOffset(0);
    }
}
