package com.zalvidex.fun.widget.zview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of rows holding a {@link ZSwipeItem}: subclasses create and bind the rows and name the
 * swipe item's id. A row comes back closed whenever it is bound again.
 */
public abstract class SwipeItemAdapter extends BaseAdapter {

    public abstract int getSwipeId(int position);

    public abstract View createItemView(int position, ViewGroup parent);

    public abstract void bindItemView(int position, View view);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : createItemView(position, parent);
        View swipeItem = view.findViewById(getSwipeId(position));
        if (swipeItem instanceof ZSwipeItem) {
            ((ZSwipeItem) swipeItem).close();
        }
        bindItemView(position, view);
        return view;
    }
}
