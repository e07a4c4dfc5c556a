/*
 * Binds a list of SelectionArticleModel entries to article rows with cover, author face, title,
 * time, counts, recommender text and an optional group label. Each getView call reuses the row's
 * holder and copies the model's fields into its views. The label is shown only for articles that
 * belong to a group.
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
import com.zalvidex.fun.model.SelectionArticleModel;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.ScreenUtil;

import java.util.List;

public class ArticleListAdapter extends BaseAdapter {

    private List<SelectionArticleModel> items;
    private Context context;

    public ArticleListAdapter(Context context, List<SelectionArticleModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as a boxed Integer rather than the model.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleViewHolder holder = null;
        SelectionArticleModel model = items.get(position);

        // Views are looked up by id only when a row is first inflated; recycled rows take the
        // holder from their tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_article_list, parent, false);
            holder = new ArticleViewHolder();

            holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.face = (ImageView) convertView.findViewById(R.id.iv_face);
            holder.label = (TextView) convertView.findViewById(R.id.tv_article_label);
            holder.recommendName = (TextView) convertView.findViewById(R.id.tv_recommend_name);
            holder.recommendNum = (TextView) convertView.findViewById(R.id.tv_recommend_num);
            holder.collect = (TextView) convertView.findViewById(R.id.tv_collect);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.hot = (TextView) convertView.findViewById(R.id.tv_hot);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);

            convertView.setTag(holder);
        } else {
            holder = (ArticleViewHolder) convertView.getTag();
        }

        holder.time.setText(model.getFormatTime());

        ImageUtil.displayImageSimple(model.getCover(), holder.cover);
        ImageUtil.displayFaceImage(model.getHeadimgurl(), holder.face);

        holder.title.setText(model.getTitle());
        holder.hot.setText(model.getHot());
        holder.collect.setText(model.getFavorite());
        holder.recommendName.setText(model.getUsers());
        holder.recommendNum.setText(model.getUsersDesc());

        // A group id of 0 means no group, so the label is hidden. Because rows are recycled, the
        // else branch must also set VISIBLE, or a row earlier bound to an ungrouped article would
        // keep the label hidden.
        if (model.getGroupId() == 0) {
            holder.label.setVisibility(View.GONE);
        } else {
            holder.label.setText(model.getGroupName());
            holder.label.setVisibility(View.VISIBLE);
        }

        // Caps the recommender name at two thirds of the screen width, multiplying before dividing
        // so less is lost to integer division; for a 1080-pixel screen, 1080 * 2 / 3 = 720.
        holder.recommendName.setMaxWidth((ScreenUtil.getScreenWidth(context) * 2) / 3);

        return convertView;
    }

    class ArticleViewHolder {
        ImageView cover;
        ImageView face;
        TextView label;
        TextView title;
        TextView time;
        TextView hot;
        TextView collect;
        TextView recommendName;
        TextView recommendNum;
    }
}
