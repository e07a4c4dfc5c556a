/*
 * Shows a list of NoticeModel entries as one text row per notice, reusing each row's holder when
 * the list view recycles it.
 */
package com.zalvidex.fun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.model.NoticeModel;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {

    private List<NoticeModel> items;
    private Context context;

    public NoticeAdapter(Context context, List<NoticeModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives back the position as a boxed Integer, not the notice.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeViewHolder holder = null;
        NoticeModel model = items.get(position);

        // The text view is looked up only when a row is first inflated; recycled rows take the
        // holder from their tag, and only their text is replaced.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notice_list, parent, false);
            holder = new NoticeViewHolder();
            holder.content = (TextView) convertView.findViewById(R.id.tv_notice);

            convertView.setTag(holder);
        } else {
            holder = (NoticeViewHolder) convertView.getTag();
        }

        holder.content.setText(model.getContent());

        return convertView;
    }

    /**
     * Holds the row's text view so getView avoids a findViewById on each bind.
     */
    class NoticeViewHolder {
        TextView content;
    }
}
