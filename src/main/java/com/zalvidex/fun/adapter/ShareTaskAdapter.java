/*
 * Binds ShareTaskModel entries to share task rows with a full-width cover, title, time, read and
 * click totals, a rate text and an icon for whether the task is done. getView resizes the cover on
 * each bind before loading the image, so the image is laid out at screen width.
 */
package com.zalvidex.fun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.model.ShareTaskModel;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.ScreenUtil;

import java.util.List;

public class ShareTaskAdapter extends BaseAdapter {

    private List<ShareTaskModel> items;
    private Context context;

    public ShareTaskAdapter(Context context, List<ShareTaskModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareTaskViewHolder holder = null;
        ShareTaskModel model = items.get(position);

        // Lookups by id happen only for newly inflated rows; recycled rows reuse the holder stored
        // in their tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_share, parent, false);
            holder = new ShareTaskViewHolder();

            holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.status = (ImageView) convertView.findViewById(R.id.iv_status);
            holder.title = (TextView) convertView.findViewById(R.id.tv_share_title);
            holder.time1 = (TextView) convertView.findViewById(R.id.tv_time1);
            holder.time2 = (TextView) convertView.findViewById(R.id.tv_time2);
            holder.readTotal = (TextView) convertView.findViewById(R.id.tv_read_total);
            holder.clickTotal = (TextView) convertView.findViewById(R.id.tv_click_total);
            holder.rate = (TextView) convertView.findViewById(R.id.tv_rate);

            convertView.setTag(holder);
        } else {
            holder = (ShareTaskViewHolder) convertView.getTag();
        }

        // The cover takes the full screen width, with its height following the image and capped at
        // five widths; on a 1080-pixel screen that cap is 5400. ImageView applies these maximums
        // only when adjustViewBounds is on.
        int width = ScreenUtil.getScreenWidth(context);
        ViewGroup.LayoutParams coverParams = holder.cover.getLayoutParams();
        coverParams.width = width;
        coverParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // setLayoutParams is needed so the view requests a new layout with the changed size.
        holder.cover.setLayoutParams(coverParams);
        holder.cover.setMaxWidth(width);
        holder.cover.setMaxHeight(width * 5);

        ImageUtil.displayItmoImage(model.getCover(), holder.cover);
        holder.title.setText(model.getTitle());

        holder.time1.setText(model.getTime());
        // The second time view is always hidden; only the model's single time is shown.
        holder.time2.setVisibility(View.GONE);

        holder.readTotal.setText(model.getArticleCount());
        holder.clickTotal.setText(model.getAdCount());
        holder.rate.setText(model.getClicksViews());

        // Both branches set the status icon, so a recycled row cannot keep the previous task's
        // state. The bitmap is decoded again on every bind.
        if (model.isDone()) {
            holder.status.setImageBitmap(ImageUtil.decodeResource(context, R.drawable.icon_is_share));
        } else {
            holder.status.setImageBitmap(ImageUtil.decodeResource(context, R.drawable.icon_not_share));
        }

        return convertView;
    }

    class ShareTaskViewHolder {
        ImageView cover;
        TextView title;
        TextView time1;
        TextView time2;
        ImageView status;
        TextView readTotal;
        TextView clickTotal;
        TextView rate;
    }
}
