/*
 * Presents a header row followed by the task list, using one layout in which the header and item
 * sections are toggled. Position 0 shows the detail model's ad image and title, and position n
 * shows tasks.get(n - 1). The share icon on each task row goes to TaskShareListener, which sends
 * the task to the handler with what 9. setDetail swaps the header model and redraws.
 */
package com.zalvidex.fun.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.model.TaskModel;
import com.zalvidex.fun.util.ImageUtil;

import java.util.List;

public class TaskDetailAdapter extends BaseAdapter {
	private Context context;
	private List<TaskModel> tasks;
	Handler handler;
	private TaskModel detail;

	public TaskDetailAdapter(Context context, List<TaskModel> tasks,Handler handler) {
		this.context = context;
		this.tasks = tasks;
		this.handler=handler;
		// Starts with a fresh TaskModel so the header has a non-null model to bind before
		// setDetail is called.
		detail=new TaskModel();
	}

	@Override
	public int getCount() { return tasks.size()+1; }

	@Override
	public Object getItem(int i) {return i-1;}

	@Override
	public long getItemId(int i) {return i;}

	public void setDetail(TaskModel detail) {
		this.detail = detail;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		TaskDetailViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_task_detail_list, viewGroup,false);
			viewHolder = new TaskDetailViewHolder();
			viewHolder.cover=(ImageView)view.findViewById(R.id.iv_cover);
			viewHolder.share=(ImageView)view.findViewById(R.id.iv_share);
			viewHolder.advertImage=(ImageView)view.findViewById(R.id.iv_advert);
			viewHolder.title=(TextView)view.findViewById(R.id.tv_title);
			viewHolder.content=(TextView)view.findViewById(R.id.tv_content);
			viewHolder.advertText=(TextView)view.findViewById(R.id.tv_advert);
			viewHolder.headerLayout=(RelativeLayout)view.findViewById(R.id.rl_layout1);
			viewHolder.itemLayout=(RelativeLayout)view.findViewById(R.id.rl_layout2);
			view.setTag(viewHolder);
		} else {viewHolder = (TaskDetailViewHolder) view.getTag();}
		// Both sections' visibility is set on every bind, because a recycled view may come from
		// either kind of row.
		if(i==0){//显示广告
			ImageUtil.displayItmoImage(detail.getAd_img(),viewHolder.advertImage);
			viewHolder.advertText.setText(detail.getTitle());
			viewHolder.headerLayout.setVisibility(View.VISIBLE);
			viewHolder.itemLayout.setVisibility(View.GONE);
		}else{//显示列表
			viewHolder.headerLayout.setVisibility(View.GONE);
			viewHolder.itemLayout.setVisibility(View.VISIBLE);
			// Shifts by one to skip the header row.
			final TaskModel task = tasks.get(i-1);
			viewHolder.title.setText(task.getTitle());
			viewHolder.content.setText(task.getIntro());
			ImageUtil.displayImageSimple(task.getCover(), viewHolder.cover);
			viewHolder.share.setOnClickListener(new TaskShareListener(this,task));
		}
		return view;
	}

	class TaskDetailViewHolder {
		RelativeLayout headerLayout;
		RelativeLayout itemLayout;
		ImageView cover;
		ImageView share;
		ImageView advertImage;
		TextView title;
		TextView content;
		TextView advertText;
	}
}
