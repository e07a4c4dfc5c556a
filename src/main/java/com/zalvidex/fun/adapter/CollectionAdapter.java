/*
 * Binds collected articles to swipeable rows. The SwipeItemAdapter base calls createItemView to
 * inflate a row and bindItemView to fill it, and uses getSwipeId to find the swipe container.
 * Swiping reveals a delete button whose DeleteClickListener posts the row position to the shared
 * handler and closes the row.
 */
package com.zalvidex.fun.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.model.HotArticleModel;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.widget.zview.SwipeItemAdapter;
import com.zalvidex.fun.widget.zview.ZSwipeItem;

import java.util.List;

public class CollectionAdapter extends SwipeItemAdapter {

    private Context context;
    private List<HotArticleModel> items;
    /**
     * Package-private so DeleteClickListener can post to it.
     */
    Handler handler;

    public CollectionAdapter(Context context, List<HotArticleModel> items,
			Handler handler) {

        this.context = context;
        this.items = items;
        this.handler = handler;

    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getSwipeId(int position) {
        return R.id.swipe_item;
    }

    @Override
    public View createItemView(int position, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_collection,
                parent, false);
    }

    @Override
    public void bindItemView(int position, View view) {
        // Views are looked up on every bind because no holder is cached on the row.
        ZSwipeItem swipeItem = (ZSwipeItem) view.findViewById(R.id.swipe_item);
        LinearLayout deleteButton = (LinearLayout) view
                .findViewById(R.id.ll_delete);

        ImageView coverImage = (ImageView) view.findViewById(R.id.iv_cover);
        TextView titleText = (TextView) view.findViewById(R.id.tv_title);
        TextView hotText = (TextView) view.findViewById(R.id.tv_hot);
        TextView timeText = (TextView) view.findViewById(R.id.tv_time);

        HotArticleModel model = items.get(position);
        String time = model.getCtime();
        // Drops everything up to the first '-' and the last three characters. For a ctime shaped
        // YYYY-MM-DD hh:mm:ss, start is 5 and end is 16, which leaves MM-DD hh:mm. Needs a
        // non-null ctime of at least three characters; with no '-' the start is 0.
        timeText.setText(time.substring(time.indexOf("-") + 1,
                time.length() - 3));
        hotText.setVisibility(View.GONE);
        titleText.setText(model.getTitle());
        ImageUtil.displayImageSimple(model.getCover(), coverImage);
        deleteButton.setOnClickListener(new DeleteClickListener(this,position,
                swipeItem));
    }

}
