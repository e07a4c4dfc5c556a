/*
 * Shows a ranking list of RankOtherModel entries, one row per user with a rank number, nickname, a
 * count and a face image. The rank number comes from the row position rather than the model, so
 * the list must already be in ranking order.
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
import com.zalvidex.fun.model.RankOtherModel;
import com.zalvidex.fun.util.ImageUtil;

import java.util.List;

public class RankingAdapter extends BaseAdapter {

    private List<RankOtherModel> items;
    private Context context;

    public RankingAdapter(Context context, List<RankOtherModel> items) {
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
        RankViewHolder holder = null;
        RankOtherModel model = items.get(position);

        // Views are found by id only for newly inflated rows; a recycled row supplies its holder
        // through its tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ranking, parent, false);
            holder = new RankViewHolder();

            holder.face = (ImageView) convertView.findViewById(R.id.iv_face);
            holder.rank = (TextView) convertView.findViewById(R.id.tv_rank_num);
            holder.userName = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.liveness = (TextView) convertView.findViewById(R.id.tv_user_liveness);

            convertView.setTag(holder);
        } else {
            holder = (RankViewHolder) convertView.getTag();
        }

        // Positions start at 0, so the first row reads '1'.
        holder.rank.setText(String.valueOf(position + 1));
        holder.userName.setText(model.getNickname());
        holder.liveness.setText(model.getCount());

        // The face is requested on every bind, so a recycled row is pointed at the current user's
        // image.
        ImageUtil.displayFaceImage(model.getHeadimg(), holder.face);

        return convertView;
    }

    /**
     * Caches the row's four views for reuse across binds.
     */
    class RankViewHolder {
        ImageView face;
        TextView rank;
        TextView userName;
        TextView liveness;
    }
}
