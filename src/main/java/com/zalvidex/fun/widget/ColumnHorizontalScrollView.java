package com.zalvidex.fun.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * The scrolling strip of column tabs. The optional shade and edge views are shown only while
 * there is more content to scroll to on their side.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

    private View content;
    private View leftShade;
    private View rightShade;
    private View leftEdge;
    private View rightEdge;
    private int windowWidth;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param windowWidth the screen width, the strip's visible width
     * @param content     the row that holds the tabs
     */
    public void setParams(Activity activity, int windowWidth, View content, View leftShade,
                          View rightShade, View leftEdge, View rightEdge) {
        this.windowWidth = windowWidth;
        this.content = content;
        this.leftShade = leftShade;
        this.rightShade = rightShade;
        this.leftEdge = leftEdge;
        this.rightEdge = rightEdge;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (content == null) {
            return;
        }
        boolean moreLeft = l > 0;
        boolean moreRight = content.getWidth() > windowWidth + l;
        showIfSet(leftShade, moreLeft);
        showIfSet(leftEdge, moreLeft);
        showIfSet(rightShade, moreRight);
        showIfSet(rightEdge, moreRight);
    }

    private static void showIfSet(View view, boolean show) {
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
