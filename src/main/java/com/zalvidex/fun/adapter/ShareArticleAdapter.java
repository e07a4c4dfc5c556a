/*
 * Binds ShareArticleModel entries to item_user_add rows showing a cover, a title, one time, read
 * and click totals, and a rate from getClicksViews. The second time field and the status icon are
 * hidden on every bind, so the adapter shows a reduced form of that row layout.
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
import com.zalvidex.fun.model.ShareArticleModel;
import com.zalvidex.fun.util.ImageUtil;

import java.util.List;

public class ShareArticleAdapter extends BaseAdapter {

    private Context context;
    private List<ShareArticleModel> articles;

    public ShareArticleAdapter(Context context, List<ShareArticleModel> articles) {
        this.context = context;
        this.articles = articles;
    }

    @Override
    public int getCount() {
        // articles must be non-null, since size() is called without a check.
        return articles.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the article.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Fetched before the holder lookup; an index outside the list throws
        // IndexOutOfBoundsException.
        ShareArticleModel article = articles.get(i);
        ShareArticleViewHolder holder = null;
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_add, viewGroup, false);
            holder = new ShareArticleViewHolder();
            holder.ivCover = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.ivStatus = (ImageView) convertView.findViewById(R.id.iv_status);
            holder.tvShareTitle = (TextView) convertView.findViewById(R.id.tv_share_title);
            holder.tvTime1 = (TextView) convertView.findViewById(R.id.tv_time1);
            holder.tvTime2 = (TextView) convertView.findViewById(R.id.tv_time2);
            holder.tvReadTotal = (TextView) convertView.findViewById(R.id.tv_read_total);
            holder.tvClickTotal = (TextView) convertView.findViewById(R.id.tv_click_total);
            holder.tvRate = (TextView) convertView.findViewById(R.id.tv_rate);
            convertView.setTag(holder);
        } else {
            holder = (ShareArticleViewHolder) convertView.getTag();
        }
        ImageUtil.displayImageSimple(article.getCover(), holder.ivCover);
        holder.tvShareTitle.setText(article.getTitle());
        holder.tvTime1.setText(article.getTime());
        // Hidden on each bind, so fresh and recycled rows look the same even though the layout
        // defines these views.
        holder.tvTime2.setVisibility(View.GONE);
        holder.tvReadTotal.setText(article.getArticleCount());
        holder.tvClickTotal.setText(article.getAdCount());
        holder.tvRate.setText(article.getClicksViews());
        holder.ivStatus.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Holds one row's views and is attached as the row's tag, so recycled rows skip findViewById.
     */
    class ShareArticleViewHolder {
        ImageView ivCover;
        ImageView ivStatus;
        TextView tvShareTitle;
        TextView tvTime1;
        TextView tvTime2;
        TextView tvReadTotal;
        TextView tvClickTotal;
        TextView tvRate;
    }
}
