/*
 * Lists CodeModel entries as an image with a title and a corner icon. In select mode every row
 * shows a delete icon. Otherwise only the row whose id equals selectedId shows the selected icon.
 * Clicks on that icon go to CodeClickListener2, which posts messageWhat to the handler, and only
 * in select mode. selectedId is initialised at declaration so equals can run before setSelectedId
 * is ever called.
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

public class CodeAdapter2 extends BaseAdapter {
	private Context context;
	private List<CodeModel> codes;
	private String selectedId = "";
	boolean selectMode=false;
	Handler handler;
	/**
	 * Set by the caller and read by CodeClickListener2 as the what of its message.
	 */
	int messageWhat;

	public CodeAdapter2(Context context, List<CodeModel> codes,Handler handler,int messageWhat) {
		this.context = context;
		this.codes = codes;
		this.handler=handler;
		this.messageWhat=messageWhat;
	}

	@Override
	public int getCount() { return codes.size(); }

	@Override
	public Object getItem(int i) {return i;}

	@Override
	public long getItemId(int i) {return i;}

	public void setSelectedId(String selectedId) {
		this.selectedId = selectedId;
		this.notifyDataSetChanged();
	}

	/**
	 * Returns its argument unchanged.
	 */
	public int getPositionId(int position){
		return position;
	}

	public boolean isSelectMode() {return selectMode;}

	/**
	 * No notify happens here, so rows keep their old icons until the caller calls
	 * notifyDataSetChanged.
	 */
	public void setSelectMode(boolean selectMode) {this.selectMode = selectMode;}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		CodeViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_advert_code, viewGroup,false);
			viewHolder = new CodeViewHolder();
			viewHolder.cover=(ImageView)view.findViewById(R.id.iv_cover);
			viewHolder.selectIcon=(ImageView)view.findViewById(R.id.iv_select);
			viewHolder.background=(ImageView)view.findViewById(R.id.iv_bg);
			viewHolder.name=(TextView)view.findViewById(R.id.tv_name);
			view.setTag(viewHolder);
		} else {viewHolder = (CodeViewHolder) view.getTag();}
		// getCount equals codes.size(), so this holds for every position the view requests.
		if(codes.size()>0) {
			final CodeModel code = codes.get(i);
			if(selectMode) {
				viewHolder.selectIcon.setImageResource(R.drawable.icon_delete_white);
				viewHolder.selectIcon.setVisibility(View.VISIBLE);
				viewHolder.background.setVisibility(View.VISIBLE);
			}
			else {
				viewHolder.selectIcon.setImageResource(R.drawable.icon_is_select_card);
				if (selectedId.equals(code.getId())) {
					viewHolder.selectIcon.setVisibility(View.VISIBLE);
					viewHolder.background.setVisibility(View.VISIBLE);
				} else {
					viewHolder.selectIcon.setVisibility(View.GONE);
					viewHolder.background.setVisibility(View.GONE);
				}
			}
			// Rebuilt on each bind so a recycled row posts the current code's id and position.
			viewHolder.selectIcon.setOnClickListener(new CodeClickListener2(this,code,i));
			viewHolder.name.setText(code.getTitle());
			ImageUtil.displayImageSimple(code.getUrl(), viewHolder.cover);
		}
		return view;
	}

	class CodeViewHolder {
		ImageView cover;
		ImageView selectIcon;
		ImageView background;
		TextView name;
	}
}
