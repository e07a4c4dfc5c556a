/*
 * Binds HotArticleModel entries to article rows: a cover image, the title, a time cut out of the
 * creation timestamp, and a favourite icon chosen from the isFavorites flag. The hot, share, read
 * and collection counters are filled in and then hidden. A tap on the favourite icon goes to
 * HotArticleCollectListener, which posts the row position to the handler with what 99.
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

public class HotArticleAdapter2 extends BaseAdapter {
	private Context context;
	private List<HotArticleModel> articles;
	Handler handler;

	public HotArticleAdapter2(Context context, List<HotArticleModel> articles,Handler handler) {
		this.context = context;
		this.articles = articles;
		this.handler = handler;
	}

	@Override
	public int getCount() { return articles.size(); }

	@Override
	public Object getItem(int i) {return i;}

	@Override
	public long getItemId(int i) {return i;}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		HotArticleViewHolder viewHolder;
		// Fetched before the recycle check, so i must be a valid index into articles.
		HotArticleModel article = articles.get(i);
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_article, viewGroup,false);
			viewHolder = new HotArticleViewHolder();
			viewHolder.cover=(ImageView)view.findViewById(R.id.iv_cover);
			viewHolder.collectionStatus=(ImageView)view.findViewById(R.id.iv_collection_status);

			viewHolder.title=(TextView)view.findViewById(R.id.tv_article_title);
			viewHolder.hot=(TextView)view.findViewById(R.id.tv_hot_amount);
			viewHolder.time=(TextView)view.findViewById(R.id.tv_article_time);
			viewHolder.share=(TextView)view.findViewById(R.id.tv_share_amount);
			viewHolder.read=(TextView)view.findViewById(R.id.tv_read_amount);
			viewHolder.collection=(TextView)view.findViewById(R.id.tv_collection_amount);
			view.setTag(viewHolder);
		} else {viewHolder = (HotArticleViewHolder) view.getTag();}
		viewHolder.title.setText(article.getTitle());
		String backTime=article.getCtime();
		// Keeps the text from the first space up to the last three characters: "day 12:34:56"
		// gives " 12:34", leading space included. A timestamp with no space makes indexOf return
		// -1, and substring then throws StringIndexOutOfBoundsException.
		String time=backTime.substring(backTime.indexOf(" "),backTime.length()-3);
		viewHolder.time.setText(time);
		viewHolder.hot.setText("热度  "+article.getHot());
		viewHolder.share.setText("分享量  "+article.getShare());
		viewHolder.read.setText("阅读量  "+article.getClick());
		// The counters get text but are then set GONE, so none of them shows; removing these calls
		// would reveal them.
		viewHolder.share.setVisibility(View.GONE);
		viewHolder.read.setVisibility(View.GONE);
		viewHolder.hot.setVisibility(View.GONE);

		viewHolder.collection.setText(article.getCollect());
		viewHolder.collection.setVisibility(View.GONE);
		ImageUtil.displayImageSimple(article.getCover(),viewHolder.cover);
		// A bitmap is decoded from resources on every bind, choosing between the favourite and
		// not-favourite drawables.
		if(article.isFavorites())
			viewHolder.collectionStatus.setImageBitmap(ImageUtil.decodeResource(context, R.drawable.icon_is_collection));
		else viewHolder.collectionStatus.setImageBitmap(ImageUtil.decodeResource(context, R.drawable.icon_not_colletion));
		// Only the position is passed, so the handler must look up the article itself.
		viewHolder.collectionStatus.setOnClickListener(new HotArticleCollectListener(this,i));
		return view;
	}

	class HotArticleViewHolder {
		ImageView cover;
		TextView title;
		TextView time;
		TextView hot;
		TextView share;
		TextView read;
		TextView collection;
		ImageView collectionStatus;
	}
}
