package com.zalvidex.fun.widget.staggeredGridView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * The article list of the home and search screens: the adapter's cards one under another, with
 * header and footer views that are not items (clicking them reports no item).
 */
public class StaggeredGridView extends ListView {

    public StaggeredGridView(Context context) {
        super(context);
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addHeaderView(View v) {
        super.addHeaderView(v, null, false);
    }

    /** Adds the footer once: adding a footer that is already there keeps a single copy. */
    @Override
    public void addFooterView(View v) {
        removeFooterView(v);
        super.addFooterView(v, null, false);
    }
}
