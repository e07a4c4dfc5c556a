/*
 * Supplies poster background thumbnails from an array of drawable resource ids to a
 * FancyCoverFlow, repeating the array so the strip appears endless. getItem maps positions back to
 * array indexes with a modulo. The same modulo decides which cell shows the selection mark set
 * through setSelectedIndex.
 */
package com.zalvidex.fun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.ScreenUtil;
import com.zalvidex.fun.widget.francyconverflow.CoverFlowAdapter;
import com.zalvidex.fun.widget.francyconverflow.FancyCoverFlow;

public class PosterBgAdapter extends CoverFlowAdapter {

    private int[] images;
    private Context context;
    private int selectedIndex = 0;

    public PosterBgAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        PosterBgViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_poster_bg, null);

            int width = ScreenUtil.getScreenWidth(context);
            // Each new cell is a quarter of the screen wide, so about four fit side by side; on a
            // 1080-pixel screen that is 270.
            convertView.setLayoutParams(new FancyCoverFlow.LayoutParams(width / 4, ViewGroup.LayoutParams.WRAP_CONTENT));

            holder = new PosterBgViewHolder();
            convertView.setTag(holder);

            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.cover = (ImageView) convertView.findViewById(R.id.profile_image);
            holder.select = (ImageView) convertView.findViewById(R.id.iv_select);

        } else {
            holder = (PosterBgViewHolder) convertView.getTag();
        }

        holder.name.setVisibility(View.INVISIBLE);

        // With 5 images, positions 2, 7 and 12 all map to index 2, so every repeat of the selected
        // image is marked.
        if (position % images.length == selectedIndex) {
            holder.select.setVisibility(View.VISIBLE);
        } else {
            holder.select.setVisibility(View.GONE);
        }

        int bgIndex = (Integer) getItem(position);
        ImageUtil.displayResourceImage(images[bgIndex], holder.cover);

        return convertView;
    }

    // The images repeat so the cover flow can be scrolled almost endlessly.
    @Override
    public int getCount() {
        // With 4 images the flow reports 4000 cells.
        return images.length * 1000;
    }

    @Override
    public Object getItem(int i) {
        return i % images.length;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    static class PosterBgViewHolder {
        ImageView cover;
        ImageView select;
        TextView name;
    }

    public void setSelectedIndex(int index) {
        // Reducing modulo the array length lets callers pass a raw cover-flow position. An empty
        // array makes this throw ArithmeticException.
        selectedIndex = index % images.length;
        notifyDataSetChanged();
    }
}
