/*
 * Binds a list of DynamicInforModel entries to rows showing a cover image, title, share, click and
 * read counts, and a strip of user faces. getView fills the fixed fields, then bindUsers rebuilds
 * the face strip from scratch. A 'more' marker appears when the model has over three users.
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
import com.zalvidex.fun.model.DynamicInforModel;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.widget.FlowLayout;

import java.util.List;

public class DynamicAdapter extends BaseAdapter {

    private List<DynamicInforModel> items;
    private Context context;

    public DynamicAdapter(Context context, List<DynamicInforModel> items) {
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
        DynamicViewHolder holder = null;
        DynamicInforModel model = items.get(position);
        // Only newly inflated rows look up their views; recycled rows reuse the holder stored as
        // their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_new_dynamic, parent, false);
            holder = new DynamicViewHolder();

            holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.share = (TextView) convertView.findViewById(R.id.tv_share);
            holder.click = (TextView) convertView.findViewById(R.id.tv_click);
            holder.read = (TextView) convertView.findViewById(R.id.tv_read);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.readDesc = (TextView) convertView.findViewById(R.id.tv_read_des);
            holder.tagMore = (TextView) convertView.findViewById(R.id.tv_tag_more);
            holder.tagLayout = (FlowLayout) convertView.findViewById(R.id.fl_article_tag);

            convertView.setTag(holder);
        } else {
            holder = (DynamicViewHolder) convertView.getTag();
        }

        ImageUtil.displayImageSimple(model.getAd_img(), holder.cover);

        holder.title.setText(model.getTitle());
        holder.share.setText(model.getArticleShare());
        holder.click.setText(model.getAdCount());
        holder.read.setText(model.getArticleCount());

        bindUsers(holder, model);

        // With 5 users the strip holds 3 faces and the marker is shown. With 3 or fewer it is
        // INVISIBLE, which keeps its space in the layout, unlike GONE.
        if (model.getUsers().size() > 3) {
            holder.tagMore.setVisibility(View.VISIBLE);
        } else {
            holder.tagMore.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class DynamicViewHolder {
        ImageView cover;
        TextView title;
        TextView time;
        TextView share;
        TextView read;
        TextView click;
        TextView spare;
        TextView readDesc;
        FlowLayout tagLayout;
        TextView tagMore;
    }

    // Shows the faces of at most three users in the tag layout.
    private void bindUsers(DynamicViewHolder holder, DynamicInforModel model) {
        // Rows are recycled, so faces added for an earlier model are removed before the new ones
        // are added.
        holder.tagLayout.removeAllViews();

        int len = 0;

        if (model.getUsers().size() > 3) {
            len = 3;
        } else {
            len = model.getUsers().size();
        }

        for (int i = 0; i < len; i++) {
            // Each face is inflated fresh with no parent, so the layout's root layout attributes
            // are not applied and the FlowLayout supplies default params when the view is added.
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_list_dynamic_tab, null);
            ImageView face = (ImageView) convertView.findViewById(R.id.iv_user_face);
            ImageView flag = (ImageView) convertView.findViewById(R.id.iv_flag);

            // Each element is cast to UserModel, so the list must hold only UserModel instances or
            // a ClassCastException is thrown.
            ImageUtil.displayImageSimple(((UserModel) model.getUsers().get(i)).getHeadimgurl(), face);

            flag.setOnClickListener(new DynamicClickListener(this));

            // Only the first face can show the flag, and only when the model reports new articles.
            // The other tabs keep the visibility their layout declares, since each is freshly
            // inflated.
            if (i == 0 && model.getNewArticleCount() > 0) {
                flag.setVisibility(View.VISIBLE);
            }

            holder.tagLayout.addView(convertView);
        }
    }

}
