/*
 * Shows one row per RadarModel with three status icons, a user identity and a nested child list
 * that only one row at a time expands. getView builds a fresh RadarChildAdapter for each bound row
 * and attaches an ExpandClickListener to the top area. That listener writes expandedPosition and
 * calls notifyDataSetChanged, and getView then shows or hides the child list, divider and arrow
 * from that field. userMode chooses between the model's own avatar and nickname and the app name
 * with a default face, and is passed down to each child adapter.
 */
package com.zalvidex.fun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.model.RadarModel;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.widget.MyListView;

import java.util.List;

public class RadarAdapter extends BaseAdapter {
    private Context context;
    private List<RadarModel> items;
    /**
     * Holds only the child adapter built for the most recently bound row; each row's nested list
     * keeps its own instance.
     */
    private RadarChildAdapter childAdapter;

    /**
     * When true, rows show each model's avatar and nickname; when false, the app name and the
     * default face.
     */
    private boolean userMode = false;

    public RadarAdapter(Context context, List<RadarModel> items,
			boolean userMode) {
        this.context = context;
        this.items = items;
        this.userMode = userMode;
    }

    public int getCount() {
        // Both branches give the same result as items.size(), so an empty list gives 0 rows.
        if (items.size() > 0) {
            return items.size();
        } else {
            return 0;
        }
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public void setUserMode(boolean isLogin) {
        this.userMode = isLogin;
        notifyDataSetChanged();
    }

    /**
     * Position of the single expanded row, or -1 for none. Package-private so ExpandClickListener
     * can toggle it.
     */
    int expandedPosition = -1;

    public void setExpandedPosition(int position) {
        expandedPosition = position;
        notifyDataSetChanged();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final RadarViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_interaction, parent, false);
            holder = new RadarViewHolder();
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.iv_user_face);
            holder.readStatus = (ImageView) convertView
                    .findViewById(R.id.iv_read_status);
            holder.shareStatus = (ImageView) convertView
                    .findViewById(R.id.iv_share_status);
            holder.clickStatus = (ImageView) convertView
                    .findViewById(R.id.iv_click_status);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.childList = (MyListView) convertView
                    .findViewById(R.id.list_views);
            holder.expandIcon = (ImageView) convertView
                    .findViewById(R.id.iv_select);
            holder.topLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_top);
            holder.divider = convertView.findViewById(R.id.view_divider);

            convertView.setTag(holder);
        } else {
            holder = (RadarViewHolder) convertView.getTag();
        }
        if (items.size() > 0) {
            RadarModel model = items.get(position);
            // Each count arrives as a string and is parsed here, so a non-numeric or null value
            // throws. Values above 0 pick the "is" icon; 0 or less picks the "not" icon.
            if (Integer.valueOf(model.getArticleCount()) > 0) {
                holder.readStatus.setImageResource(R.drawable.icon_is_read);
            } else {
                holder.readStatus.setImageResource(R.drawable.icon_not_read);
            }
            if (Integer.valueOf(model.getArticleShare()) > 0) {
                holder.shareStatus.setImageResource(R.drawable.icon_is_share2);
            } else {
                holder.shareStatus.setImageResource(R.drawable.icon_not_share2);
            }

            if (Integer.valueOf(model.getAdCount()) > 0) {
                holder.clickStatus.setImageResource(R.drawable.icon_is_click);
            } else {
                holder.clickStatus.setImageResource(R.drawable.icon_not_click);
            }
            if (userMode) {
                ImageUtil.displayFaceImage(model.getHeadimg(), holder.avatar);
                holder.nameText.setText(model.getNickname());
            } else {
                holder.nameText.setText(R.string.app_name);
                holder.avatar.setImageResource(R.drawable.icon_face_default);
            }
            holder.timeText.setVisibility(View.GONE);
            // A new child adapter is set on every bind so a recycled row's nested list shows this
            // model's children.
            childAdapter = new RadarChildAdapter(context, model.getChild(),
                    userMode);
            holder.childList.setAdapter(childAdapter);
            holder.topLayout.setOnClickListener(new ExpandClickListener(this,position,holder));
            // Expansion is rebuilt from expandedPosition on each bind, so a recycled view never
            // keeps another row's expanded state.
            if (expandedPosition == position) {
                holder.childList.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
                holder.expandIcon.setImageResource(R.drawable.icon_direction_bottom);
            } else {
                holder.childList.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
                holder.expandIcon.setImageResource(R.drawable.icon_direction_right);
            }

        }

        return convertView;
    }

    class RadarViewHolder {
        ImageView avatar;
        ImageView readStatus;
        ImageView shareStatus;
        ImageView clickStatus;
        TextView nameText;
        TextView timeText;
        ImageView expandIcon;
        View divider;

        LinearLayout topLayout;
        MyListView childList;

    }
}
