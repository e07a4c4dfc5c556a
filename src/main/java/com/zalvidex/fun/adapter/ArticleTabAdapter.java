/*
 * Backs a grid of article group tabs. getView maps each grid position to a tab name, keeps
 * position 4 for an icon-only entry whenever the count reaches it, and tints the label of the cell
 * equal to selectedIndex. Clicks on every cell, the icon cell included, go through
 * TabClickListener to the shared handler as message 99 carrying the grid position. Callers move
 * the highlight with setSelectedIndex, which redraws the grid.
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
import com.zalvidex.fun.model.GroupTabModel;

import java.util.List;

/**
 * Tab grid with an extra collapse entry at position 4 when there are at least 4 tabs, so the count is
 * then one more than the tab list.
 */
public class ArticleTabAdapter extends BaseAdapter {
    private Context context;
    /**
     * Grid position of the highlighted cell, not a tab index. It defaults to 0, so the first cell
     * is highlighted until set; for a tab after the icon entry, pass its tab index plus one.
     */
    private int selectedIndex;
    /**
     * Package-private so TabClickListener can post to it.
     */
    Handler handler;
    private List<GroupTabModel> tabs;

    public ArticleTabAdapter(Context context) {
        this.context = context;
    }

    public ArticleTabAdapter(Context context, Handler handler,
			List<GroupTabModel> tabs) {
        this.context = context;
        this.handler = handler;
        this.tabs = tabs;
    }

    public int getCount() {
        // Example: 3 tabs give 3 cells, while 6 tabs give 7 because cell 4 is the extra entry.
        return tabs.size() < 4 ? tabs.size() : tabs.size() + 1;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public void setSelectedIndex(int position) {
        this.selectedIndex = position;
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleTabViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_article_tab, parent, false);
            holder = new ArticleTabViewHolder();
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.iv_article_tab);
            holder.label = (TextView) convertView
                    .findViewById(R.id.tv_article_tab);

            convertView.setTag(holder);
        } else {
            holder = (ArticleTabViewHolder) convertView.getTag();
        }
        // Visibility is reset on every bind because a recycled view may have come from the icon
        // cell or from a text cell.
        if (position == 4) {
            holder.label.setVisibility(View.GONE);
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.label.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new TabClickListener(this, position));
        // Cells past 4 read one tab back to skip the extra entry, so cell 5 shows tabs[4] and cell
        // 6 shows tabs[5].
        if (position < 4) {
            holder.label.setText(tabs.get(position).getGroupName());
        } else if (position == 4) {
            holder.label.setText("收起");
        } else {
            holder.label.setText(tabs.get(position - 1).getGroupName());
        }
        if (selectedIndex == position) {
            holder.label
                    .setTextColor(context.getResources().getColor(
                            R.color.main_home_tab));
        } else {
            holder.label.setTextColor(context.getResources().getColor(
                    R.color.gray));
        }
        return convertView;
    }

    class ArticleTabViewHolder {
        ImageView icon;
        TextView label;
    }

}
