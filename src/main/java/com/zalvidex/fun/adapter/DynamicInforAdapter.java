/*
 * Binds a list of DynamicInforModel items to rows. Each row shows an ad image, a cover, a title, a
 * time and three running totals (shares, ad clicks, exposures), each total with a "+N" badge for
 * growth since the last refresh. getView fills a recycled row through a view holder and attaches
 * fresh click listeners that show popup tips or open the detail screen. Those listeners read
 * context from this adapter's package-private field.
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
import com.zalvidex.fun.model.DynamicInforModel;
import com.zalvidex.fun.util.ImageUtil;

import java.util.List;

public class DynamicInforAdapter extends BaseAdapter {
    /**
     * Package-private so the click listeners in this package can start activities and show tips
     * with it.
     */
    Context context;
    private List<DynamicInforModel> dynamicInfos;

    /**
     * Leaves dynamicInfos null; getCount then reports 0, so getView is never asked for a row.
     */
    public DynamicInforAdapter(Context context) {
        this.context = context;
    }

    public DynamicInforAdapter(Context context, List<DynamicInforModel> dynamicInfos) {
        this.context = context;
        this.dynamicInfos = dynamicInfos;
    }

    @Override
    public int getCount() {
        return dynamicInfos == null ? 0 : dynamicInfos.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the model; a caller that wants the item has to index
        // the list it passed in.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        DynamicInforViewHolder holder = null;
        if (convertView == null) {
            // Passing the parent with attachToRoot false lets the row's root layout params apply
            // while leaving attachment to the list view.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main3, viewGroup, false);
            holder = new DynamicInforViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.adTitleText = (TextView) convertView.findViewById(R.id.tv_ad_title);
            holder.faceImage = (ImageView) convertView.findViewById(R.id.iv_face);
            holder.titleImage = (ImageView) convertView.findViewById(R.id.iv_title);
            holder.articleShareText = (TextView) convertView.findViewById(R.id.tv_articleShare);
            holder.adCountText = (TextView) convertView.findViewById(R.id.tv_adCount);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_count);
            holder.newArticleShareText = (TextView) convertView.findViewById(R.id.tv_newArticleShare);
            holder.newAdCountText = (TextView) convertView.findViewById(R.id.tv_newAdCount);
            holder.articleShareIcon = (ImageView) convertView.findViewById(R.id.iv_articleShare);
            holder.adCountIcon = (ImageView) convertView.findViewById(R.id.iv_adCount);
            holder.countIcon = (ImageView) convertView.findViewById(R.id.iv_Count);
            holder.articleLayout = (LinearLayout) convertView.findViewById(R.id.ll_article);
            holder.articleShareLayout = (LinearLayout) convertView.findViewById(R.id.ll_articleShare);
            holder.adCountLayout = (LinearLayout) convertView.findViewById(R.id.ll_adCount);
            holder.countLayout = (LinearLayout) convertView.findViewById(R.id.ll_Count);
            holder.newArticleCountText = (TextView) convertView.findViewById(R.id.tv_newArticleCount);
            convertView.setTag(holder);
        } else {
            holder = (DynamicInforViewHolder) convertView.getTag();
        }
        // getView is only asked for positions below getCount, so dynamicInfos is non-null here.
        DynamicInforModel dynamicInforModel = dynamicInfos.get(i);
        ImageUtil.displayImageSimple(dynamicInforModel.getAd_img(), holder.faceImage);
        ImageUtil.displayImageSimple(dynamicInforModel.getCover(), holder.titleImage);
        holder.titleText.setText(dynamicInforModel.getTitle());
        holder.adTitleText.setText(dynamicInforModel.getAd_title());
        holder.timeText.setText(dynamicInforModel.getFormatTime());
        holder.articleShareText.setText(dynamicInforModel.getArticleShare());
        holder.adCountText.setText(dynamicInforModel.getAdCount());
        holder.countText.setText(dynamicInforModel.getArticleCount());
        // A badge shows only for growth above zero. A new share count of 4 displays "+4", while 0
        // or less hides the badge with INVISIBLE, which keeps its space so the row does not shift.
        if (dynamicInforModel.getNewArticleShare() > 0) {
            holder.newArticleShareText.setVisibility(View.VISIBLE);
            holder.newArticleShareText.setText("+"+dynamicInforModel.getNewArticleShare());
        } else {
            holder.newArticleShareText.setVisibility(View.INVISIBLE);
        }
        if (dynamicInforModel.getNewAdCount() > 0) {
            holder.newAdCountText.setVisibility(View.VISIBLE);
            holder.newAdCountText.setText("+"+dynamicInforModel.getNewAdCount());
        } else {
            holder.newAdCountText.setVisibility(View.INVISIBLE);
        }
        if (dynamicInforModel.getNewArticleCount() > 0) {
            holder.newArticleCountText.setVisibility(View.VISIBLE);
            holder.newArticleCountText.setText("+"+dynamicInforModel.getNewArticleCount());
        } else {
            holder.newArticleCountText.setVisibility(View.INVISIBLE);
        }
        // Listeners are rebuilt on every bind because a recycled row still carries the previous
        // row's listeners, which would report that row's model.
        holder.newAdCountText.setOnClickListener(new NewAdCountClickListener(this, dynamicInforModel));
        holder.newArticleShareText.setOnClickListener(new NewArticleShareClickListener(this, dynamicInforModel));
        holder.newArticleCountText.setOnClickListener(new NewArticleCountClickListener(this, dynamicInforModel));
        holder.articleShareLayout.setOnClickListener(new ArticleShareClickListener(this, dynamicInforModel));
        holder.adCountLayout.setOnClickListener(new AdCountClickListener(this, dynamicInforModel));
        holder.countLayout.setOnClickListener(new ArticleCountClickListener(this, dynamicInforModel));
        // Tapping the article area opens the detail screen for this model.
        holder.articleLayout.setOnClickListener(new InteractionDetailClickListener(this, dynamicInforModel));
        return convertView;
    }
    /**
     * Caches one row's child views and rides on the row as its tag, so rebinding a recycled row
     * needs no findViewById lookups.
     */
    class DynamicInforViewHolder {
        ImageView faceImage;
        ImageView titleImage;
        TextView titleText;
        TextView adTitleText;
        TextView timeText;
        TextView articleShareText;
        TextView adCountText;
        TextView countText;
        ImageView articleShareIcon;
        ImageView adCountIcon;
        ImageView countIcon;
        TextView newArticleShareText;
        TextView newAdCountText;
        TextView newArticleCountText;
        LinearLayout articleLayout;
        LinearLayout articleShareLayout;
        LinearLayout adCountLayout;
        LinearLayout countLayout;
    }
}
