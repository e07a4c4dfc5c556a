/*
 * Backs a grid of poster code cards from a list of CodeModel entries and works in two modes. In
 * normal mode a check mark and background appear only on the cell chosen through
 * setSelectedPosition. In selection mode every cell shows a delete icon, and a click on it sends
 * the card's id and position, through CodeClickListener, to the handler passed in the constructor.
 * The handler, message code and mode flag are package-visible so the listener can read them.
 */
package com.zalvidex.fun.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.model.CodeModel;
import com.zalvidex.fun.util.ImageUtil;

import java.util.List;

public class CodeAdapter extends BaseAdapter {

    private List<CodeModel> items;
    private Context context;
    /**
     * The what value placed on every message that this adapter's listeners send.
     */
    int messageWhat;

    Handler handler;

    private int selectedPosition = -1;

    boolean selectionMode = false;

    public CodeAdapter(Context context, List<CodeModel> items, Handler handler, int messageWhat) {
        this.context = context;
        this.items = items;

        this.handler = handler;
        this.messageWhat = messageWhat;
    }

    // While the list is empty, 30 blank cells are shown.
    @Override
    public int getCount() {
        return items.size() > 0 ? items.size() : 30;
    }

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    public CodeModel getModel(int position) {
        // Returns null for the position one past the last item; any other position goes straight
        // to List.get.
        return position == items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }


    public int toPosition(int tmp) {
        return tmp;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Does not call notifyDataSetChanged, so cells on screen keep their old icons until the owner
     * refreshes the adapter. Listeners read the flag at click time, so clicks follow the new mode
     * at once.
     */
    public void setSelectionMode(boolean b) {
        this.selectionMode = b;
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CodeViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_poster_setting_code, parent, false);
            holder = new CodeViewHolder();

            holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.select = (ImageView) convertView.findViewById(R.id.iv_select);
            holder.background = (ImageView) convertView.findViewById(R.id.iv_bg);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(holder);
        } else {
            holder = (CodeViewHolder) convertView.getTag();
        }

        // While the list is empty, the placeholder cells are inflated but left unbound, because
        // there is no model to read.
        if (items.size() > 0) {
            CodeModel model = items.get(position);

            if (this.selectionMode) {
                holder.select.setImageResource(R.drawable.icon_delete_white);
                holder.select.setVisibility(View.VISIBLE);
                holder.background.setVisibility(View.VISIBLE);
            } else {
                holder.select.setImageResource(R.drawable.icon_is_select_card);
                if (selectedPosition == position) {
                    holder.select.setVisibility(View.VISIBLE);
                    holder.background.setVisibility(View.VISIBLE);
                } else {
                    holder.select.setVisibility(View.GONE);
                    holder.background.setVisibility(View.GONE);
                }
            }

            // A new listener is made on each bind so that a recycled cell always reports the model
            // and position it currently shows.
            holder.select.setOnClickListener(new CodeClickListener(this, model, position));

            holder.name.setText(model.getTitle());
            ImageUtil.displayImageSimple(model.getUrl(), holder.cover);
        }

        return convertView;
    }

    class CodeViewHolder {
        ImageView cover;
        ImageView select;
        TextView name;
        ImageView background;
    }
}
