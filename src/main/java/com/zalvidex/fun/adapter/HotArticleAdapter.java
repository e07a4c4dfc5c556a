/*
 * Binds HotArticleModel entries to article rows and lets each row's collection icon report clicks.
 * getView fills the title, a shortened time and the cover, and picks the collected or
 * not-collected icon from isFavorites. It then attaches an ArticleCollectListener that sends the
 * row position to the handler given in the constructor. The handler is package-visible so that
 * listener can reach it.
 */
package com.zalvidex.fun.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.model.HotArticleModel;
import com.zalvidex.fun.util.ImageUtil;

import java.util.List;

public class HotArticleAdapter extends BaseAdapter {

    private List<HotArticleModel> items;
    private Context context;
    /**
     * Receives the messages with what 98 posted by ArticleCollectListener.
     */
    Handler handler;

    public HotArticleAdapter(Context context, List<HotArticleModel> items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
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
        HotArticleViewHolder holder = null;
        HotArticleModel model = items.get(position);

        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_article, parent, false);
            holder = new HotArticleViewHolder();

            holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.collectionStatus = (ImageView) convertView.findViewById(R.id.iv_collection_status);
            holder.title = (TextView) convertView.findViewById(R.id.tv_article_title);
            holder.hot = (TextView) convertView.findViewById(R.id.tv_hot_amount);
            holder.time = (TextView) convertView.findViewById(R.id.tv_article_time);
            holder.share = (TextView) convertView.findViewById(R.id.tv_share_amount);
            holder.read = (TextView) convertView.findViewById(R.id.tv_read_amount);
            holder.collectionAmount = (TextView) convertView.findViewById(R.id.tv_collection_amount);

            convertView.setTag(holder);
        } else {
            holder = (HotArticleViewHolder) convertView.getTag();
        }

        holder.title.setText(model.getTitle());

        // Keeps the time part of the date, without the seconds.
        String time = model.getCtime();
        // For a value shaped like '<day> 12:34:56', indexOf finds the space and length() - 3 drops
        // ':56', giving ' 12:34' with the leading space kept. The value must contain a space
        // before its last three characters, or substring throws.
        String temp = time.substring(time.indexOf(" "), time.length() - 3);
        holder.time.setText(temp);
        // Each count gets a fixed label and two spaces in front.
        holder.hot.setText("热度  " + model.getHot());
        holder.share.setText("分享量  " + model.getShare());
        holder.read.setText("阅读量  " + model.getClick());

        // These texts are filled, but the views are then set GONE, so they take no space in the
        // row.
        holder.share.setVisibility(View.GONE);
        holder.read.setVisibility(View.GONE);
        holder.hot.setVisibility(View.GONE);

        holder.collectionAmount.setText(model.getCollect());
        holder.collectionAmount.setVisibility(View.GONE);

        ImageUtil.displayImageSimple(model.getCover(), holder.cover);

        if (model.isFavorites()) {
            // The icon is decoded from resources on every bind. Both branches set it, so a
            // recycled row never keeps the previous article's state.
            holder.collectionStatus.setImageBitmap(ImageUtil.decodeResource(context, R.drawable.icon_is_collection));
        } else {
            holder.collectionStatus.setImageBitmap(ImageUtil.decodeResource(context, R.drawable.icon_not_colletion));
        }

        // A new listener per bind ties the click to this row's current position after recycling.
        holder.collectionStatus.setOnClickListener(new ArticleCollectListener(this, position));

        return convertView;
    }

    class HotArticleViewHolder {
        ImageView cover;
        ImageView collectionStatus;
        TextView title;
        TextView time;
        TextView hot;
        TextView share;
        TextView read;
        TextView collectionAmount;
    }
}
