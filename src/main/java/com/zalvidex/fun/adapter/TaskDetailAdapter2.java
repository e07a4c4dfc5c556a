/*
 * Lists task items, each with a full-width ad image, title, content, task time and a done/not-done
 * share icon. getView reuses a cached holder per row and resizes the image to the screen width on
 * every bind. It then fills the fields from the InformationsModel at that position.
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
import com.zalvidex.fun.model.InformationsModel;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.ScreenUtil;

import java.util.List;

public class TaskDetailAdapter2 extends BaseAdapter {

    private Context context;
    private List<InformationsModel> items;

    public TaskDetailAdapter2(Context context, List<InformationsModel> items) {
        this.context = context;
        this.items = items;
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

    public View getView(int position, View convertView, ViewGroup parent) {
        TaskDetailViewHolder holder;
        // The model is read before the view is bound, so an out-of-range position throws before
        // any inflation.
        InformationsModel model = items.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_ent_task_detail, parent, false);
            holder = new TaskDetailViewHolder();

            holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.statusIcon = (ImageView) convertView
                    .findViewById(R.id.iv_status);
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.tv_share_title);
            holder.descriptionText = (TextView) convertView
                    .findViewById(R.id.tv_share_des);

            holder.timeText = (TextView) convertView
                    .findViewById(R.id.tv_time1);

            convertView.setTag(holder);
        } else {
            holder = (TaskDetailViewHolder) convertView.getTag();
        }
        // Width is forced to the screen width and height wraps the image. The max height is five
        // screen widths, for example 5400 px on a 1080 px wide screen. These max caps take effect
        // only when adjustViewBounds is enabled on the view.
        int screenWidth = ScreenUtil.getScreenWidth(context);
        ViewGroup.LayoutParams params = holder.cover.getLayoutParams();
        params.width = screenWidth;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.cover.setLayoutParams(params);
        holder.cover.setMaxWidth(screenWidth);
        holder.cover.setMaxHeight(screenWidth * 5);

        holder.titleText.setText(model.getTitle());
        holder.descriptionText.setText(model.getContent());
        holder.timeText.setText(model.getTask_time());

        ImageUtil.displayItmoImage(model.getAdImg(), holder.cover);

        // Only the exact string "1" counts as done; any other value shows the not-shared icon, and
        // a null getIsDone() throws.
        if (model.getIsDone().equals("1")) {
            ImageUtil.displayResourceImage(R.drawable.icon_is_share,
                    holder.statusIcon);
        } else {
            ImageUtil.displayResourceImage(R.drawable.icon_not_share,
                    holder.statusIcon);
        }
        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    class TaskDetailViewHolder {

        ImageView cover;
        TextView titleText;
        TextView descriptionText;
        ImageView statusIcon;
        TextView timeText;

    }
}
