/*
 * Feeds a list of CodeModel entries into a list or grid view, one image cell per entry, and marks
 * at most one cell as selected. The owner passes in the list and later calls setSelectedPosition,
 * which stores the index and asks the view to rebind. getView then shows the check mark only on
 * the cell whose position matches.
 */
package com.zalvidex.fun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.model.CodeModel;
import com.zalvidex.fun.util.ImageUtil;

import java.util.List;

public class AdvertCodeAdapter extends BaseAdapter {

    private List<CodeModel> items;
    private Context context;

    /**
     * -1 matches no position, so no cell is marked until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public AdvertCodeAdapter(Context context, List<CodeModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as a boxed Integer, not the model.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdvertCodeViewHolder holder = null;
        CodeModel model = items.get(position);

        // A recycled row already carries its holder as its tag, so lookups by id run only when a
        // new row is inflated.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_advert_setting_code, parent, false);
            holder = new AdvertCodeViewHolder();

            holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.select = (ImageView) convertView.findViewById(R.id.iv_select);

            convertView.setTag(holder);
        } else {
            holder = (AdvertCodeViewHolder) convertView.getTag();
        }

        ImageUtil.displayItmoImage(model.getUrl(), holder.cover);

        if (selectedPosition == position) {
            holder.select.setVisibility(View.VISIBLE);
        } else {
            holder.select.setVisibility(View.GONE);
        }

        return convertView;
    }

    class AdvertCodeViewHolder {
        ImageView cover;
        ImageView select;
    }
}
