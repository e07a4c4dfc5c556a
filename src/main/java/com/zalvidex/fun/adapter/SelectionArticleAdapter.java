/*
 * Binds SelectionArticleModel entries to rows with a cover, an avatar, a title, a read count, a
 * time, reader names and a description. Each row also gets up to three group-name chips laid out
 * in a FlowLayout. getView fills the fixed fields through a view holder, then calls fillGroupTabs
 * to rebuild the chips for that row.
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
import com.zalvidex.fun.model.GroupTabModel;
import com.zalvidex.fun.model.SelectionArticleModel;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.widget.FlowLayout;

import java.util.List;

public class SelectionArticleAdapter extends BaseAdapter {

    private Context context;
    private List<SelectionArticleModel> selections;

    public SelectionArticleAdapter(Context context, List<SelectionArticleModel> selections) {
        this.context = context;
        this.selections = selections;
    }

    @Override
    public int getCount() {
        // size() is called directly, so the list passed to the constructor must be non-null.
        return selections.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        SelectionArticleModel selection = selections.get(i);
        SelectionArticleViewHolder holder = null;
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_new_article, viewGroup, false);
            holder = new SelectionArticleViewHolder();
            holder.coverImage = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.faceImage = (ImageView) convertView.findViewById(R.id.iv_face);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.readNumText = (TextView) convertView.findViewById(R.id.tv_read_num);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.readNameText = (TextView) convertView.findViewById(R.id.tv_read_name);
            holder.readDescText = (TextView) convertView.findViewById(R.id.tv_read_des);
            holder.tagLayout = (FlowLayout) convertView.findViewById(R.id.fl_article_tag);
            convertView.setTag(holder);
        } else {
            holder = (SelectionArticleViewHolder) convertView.getTag();
        }
        ImageUtil.displayImageSimple(selection.getCover(), holder.coverImage);
        ImageUtil.displayImageSimple(selection.getHeadimgurl(), holder.faceImage);
        holder.titleText.setText(selection.getTitle());
        holder.readNumText.setText(selection.getClick());
        holder.timeText.setText(selection.getFormatTime());
        holder.readNameText.setText(selection.getUsers());
        holder.readDescText.setText(selection.getUsersDesc());
        // Chips are rebuilt on every bind rather than cached in the holder, because their number
        // varies from row to row.
        fillGroupTabs(holder, selection);
        return convertView;
    }

    // 最多显示 3 个分组标签
    private void fillGroupTabs(final SelectionArticleViewHolder holder, SelectionArticleModel selection) {
        // Clears chips left by whatever row this view showed before; without this, recycled rows
        // would pile up tags.
        holder.tagLayout.removeAllViews();
        // Five groups give three chips, two give two, and none give none.
        int len = selection.getGroups().size() > 3 ? 3 : selection.getGroups().size();
        for (int i = 0; i < len; i++) {
            // A null root means the chip's own root layout params are dropped, and addView then
            // gives it the parent's default params.
            View view = LayoutInflater.from(context).inflate(R.layout.item_list_article_tab, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_name);
            String groupName = ((GroupTabModel) selection.getGroups().get(i)).getGroupName();
            tv.setTag(groupName);
            tv.setText(groupName);
            tv.setOnClickListener(new GroupTabClickListener(this));
            // Empty names are inflated but not added. A row with groups "", "A", "B", "C" shows
            // only A and B, because the empty name uses one of the three slots. A null name would
            // throw here.
            if (groupName.length() > 0)
                holder.tagLayout.addView(view);
        }
    }

    class SelectionArticleViewHolder {
        ImageView coverImage;
        ImageView faceImage;
        TextView titleText;
        TextView readNumText;
        TextView timeText;
        TextView readNameText;
        TextView readDescText;
        FlowLayout tagLayout;
    }
}
