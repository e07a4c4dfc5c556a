/*
 * Binds RadarChildModel entries to rows with a face, a name and three status icons for read,
 * shared and clicked. The showUserInfo flag is set in the constructor and later through
 * setShowUserInfo. It decides whether a row shows the real avatar and nickname or the app name and
 * a default face.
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
import com.zalvidex.fun.model.RadarChildModel;
import com.zalvidex.fun.util.ImageUtil;

import java.util.List;

public class RadarChildAdapter extends BaseAdapter {

    private Context context;
    private List<RadarChildModel> radarChildren;
    private boolean showUserInfo = false;

    public RadarChildAdapter(Context context, List<RadarChildModel> radarChildren, boolean showUserInfo) {
        this.context = context;
        this.radarChildren = radarChildren;
        this.showUserInfo = showUserInfo;
    }

    @Override
    public int getCount() {
        // Equivalent to size(), which is never negative; radarChildren must be non-null because
        // this method and getView both call size() on it.
        return radarChildren.size() > 0 ? radarChildren.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setShowUserInfo(boolean showUserInfo) {
        this.showUserInfo = showUserInfo;
        // Rebinds the visible rows so the changed flag takes effect at once.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        RadarChildViewHolder holder = null;
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_interaction_of_child, viewGroup, false);
            holder = new RadarChildViewHolder();
            holder.userFaceImage = (ImageView) convertView.findViewById(R.id.iv_user_face);
            holder.readStatusImage = (ImageView) convertView.findViewById(R.id.iv_read_status);
            holder.shareStatusImage = (ImageView) convertView.findViewById(R.id.iv_share_status);
            holder.clickStatusImage = (ImageView) convertView.findViewById(R.id.iv_click_status);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (RadarChildViewHolder) convertView.getTag();
        }
        // The time field is hidden on every bind, including on recycled rows.
        holder.timeText.setVisibility(View.GONE);
        if (radarChildren.size() > 0) {
            RadarChildModel model = radarChildren.get(i);
            // Each count goes through Integer.valueOf and is compared with zero: a read count of 2
            // picks icon_is_read, and 0 picks icon_not_read. If the getter returns text, that text
            // must be a decimal integer, or valueOf throws NumberFormatException.
            if ((Integer.valueOf(model.getArticleCount())).intValue() > 0) {
                holder.readStatusImage.setImageResource(R.drawable.icon_is_read);
            } else {
                holder.readStatusImage.setImageResource(R.drawable.icon_not_read);
            }
            if ((Integer.valueOf(model.getArticleShare())).intValue() > 0) {
                holder.shareStatusImage.setImageResource(R.drawable.icon_is_share2);
            } else {
                holder.shareStatusImage.setImageResource(R.drawable.icon_not_share2);
            }
            if ((Integer.valueOf(model.getAdCount())).intValue() > 0) {
                holder.clickStatusImage.setImageResource(R.drawable.icon_is_click);
            } else {
                holder.clickStatusImage.setImageResource(R.drawable.icon_not_click);
            }
            // Both branches set the name and the face, so a recycled row never keeps the previous
            // person's details.
            if (showUserInfo) {
                ImageUtil.displayFaceImage(model.getHeadimg(), holder.userFaceImage);
                holder.nameText.setText(model.getNickname());
            } else {
                holder.nameText.setText(R.string.app_name);
                holder.userFaceImage.setImageResource(R.drawable.icon_face_default);
            }
        }
        return convertView;
    }
    /**
     * View holder stored as the row's tag, so recycled rows skip findViewById.
     */
    class RadarChildViewHolder{
        ImageView userFaceImage;
        ImageView readStatusImage;
        ImageView shareStatusImage;
        ImageView clickStatusImage;
        TextView nameText;
        TextView timeText;
    }
}
