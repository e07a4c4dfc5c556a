/*
 * Shows a two-level industry picker and returns the chosen industry to the caller. onCreate reads
 * any incoming selection from the intent, binds the header and the two FlowLayouts, then signs and
 * sends a tradeList request through CommentRequester. The JSON reply arrives in showProgress,
 * which fills jobs and builds one tappable label per industry, each tagged with its list index;
 * when a child index was passed in, it also restores the highlights and the child row. onClick
 * uses those index tags to move the highlight and rebuild the child row, and on save returns the
 * chosen JobModel plus both indices with RESULT_OK. selectedIndex and selectedChildIndex are the
 * shared selection state, with -1 meaning nothing is chosen.
 */
package com.zalvidex.fun.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.presenter.CommentRequester;
import com.zalvidex.fun.callback.ProgressView;
import com.zalvidex.fun.model.JobDetailModel;
import com.zalvidex.fun.model.JobModel;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.widget.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.alibaba.fastjson.JSONObject;

/*
 *
 * 选择行业
 *
 *
 */
public class SelectJobActivity<T> extends BaseActivity<T> implements View.OnClickListener,ProgressView<T>{
	
	private ImageView backButton; 
	private TextView titleView; 
	private TextView rightButton; 
	
	
	private FlowLayout industryLayout; // 行业
	private FlowLayout childLayout; // 子行业
	
	
	private TextView selectedHintView; // 已选择行业
	private TextView jobNameView; // 行业标签
	private TextView detailNameView; // 子行业
	
   
	/**
	 * Position in jobs of the highlighted industry, or -1 for none; in edit mode it first holds an
	 * industry id from the intent until showProgress converts it to a position.
	 */
	private int selectedIndex = -1;  
	/**
	 * Position of the highlighted child inside the selected industry's child list, or -1; save is
	 * refused while it is -1.
	 */
	private int selectedChildIndex = -1; 
	/**
	 * Read from the "flag" extra; when true, the incoming selects and childSelects values are
	 * treated as ids, not positions.
	 */
	private boolean editMode; 
	/**
	 * Filled only by showProgress; industry labels are built in the same order, so a label's tag
	 * indexes this list.
	 */
	private List<JobModel> jobs;

	private CommentRequester<T> tradeListRequest; 

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_job);
		// Order matters: initData creates the list and requester before onResume2 sends the
		// request, and onPause2 binds the views that the response will populate.
		initData();
		onPause2();
		onResume2();
	}

	/*
	 * 初始化数据
	 * 
	 */
	private void initData() {
		this.editMode=getIntent().getBooleanExtra("flag", false);
		this.selectedIndex=getIntent().getIntExtra("selects",-1 );
		this.selectedChildIndex=getIntent().getIntExtra("childSelects",-1 );
		this.jobs = new ArrayList<JobModel>();
		// The activity is both the context and the ProgressView that receives the reply in
		// showProgress.
		this.tradeListRequest = new CommentRequester<T>(this, this);
	}
	
	/*
	 * 绑定控件，添加监听
	 * 
	 * @see com.zalvidex.fun.base.BaseActivity#onPause2()
	 */
	@Override
	public void onPause2() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.tv_center_title);
		rightButton = (TextView) findViewById(R.id.tv_right);
		industryLayout = (FlowLayout) findViewById(R.id.fl_detail_tag);
		childLayout = (FlowLayout) findViewById(R.id.fl_detail_tag_child);
		selectedHintView = (TextView) findViewById(R.id.tv_is_select);
		jobNameView = (TextView) findViewById(R.id.tv_job);
		detailNameView = (TextView) findViewById(R.id.tv_detail_name);
		rightButton.setVisibility(View.VISIBLE);
	
		
		
		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	
		rightButton.setText("保存");
		titleView.setText("已选择行业");
	}

	/*
	 * 加载数据
	 * 
	 * @see com.zalvidex.fun.base.BaseActivity#onResume2()
	 */
	@Override
	public void onResume2() {
		// Refreshes the cached user so the token below comes from the current stored user.
		BaseApplication.currentUser = AppUtils.getCurrentUser();
		HashMap<String, String> params  = new HashMap<String, String>();

		PackageInfo packageInfo = AppUtils.getPackageInfo2(this);
		params.put("version", packageInfo.versionName);//当前app版本号
		params.put("appId", "Android");//标示
		params.put("expire", String.valueOf(1000));//有效周期
		params.put("time", DateUtils.getNowCompactTimestamp()); //标示
		params.put("token", BaseApplication.currentUser.getToken()); //标示
		// SignUtils.sign receives the map as filled so far, so the sign entry is put after every
		// other parameter.
		params.put("sign", SignUtils.sign(params));//标示
		// String.class is cast to Class<T>, so the reply reaches showProgress as a String typed as
		// T.
		tradeListRequest.fetch("https://mp.server.example/App/V2/User/tradeList", params, (Class<T>) String.class);
	}
	
	/*
	 * (非 Javadoc)  
	 *    
	 * @param v  
	 * @see android.view.View.OnClickListener#onClick(android.view.View)  
	 */
     @SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_job_name:
			// Child labels carry their position in the child list as an Integer tag, set when the
			// row is built.
			int childSelectPosition=(Integer) v.getTag();
	
			// Clears the previous child highlight first, looked up by position in childLayout,
			// which matches the tags because the row is rebuilt in list order.
			if (selectedChildIndex != -1) {
				LinearLayout parent = (LinearLayout) childLayout
						.getChildAt(selectedChildIndex);
				TextView title = (TextView) parent
						.findViewById(R.id.tv_job_name);
				title.setSelected(false);
				title.setTextColor(getResources().getColor(R.color.black_gray));
			}
			LinearLayout parent = (LinearLayout) childLayout
					.getChildAt(childSelectPosition);
			TextView title = (TextView) parent.findViewById(R.id.tv_job_name);
			title.setSelected(true);
			title.setTextColor(getResources().getColor(R.color.white));

			selectedChildIndex = childSelectPosition;
			// selectedIndex is already a valid position here, because child labels exist only
			// after an industry was tapped or restored.
			detailNameView.setText(jobs.get(selectedIndex).getChild()
					.get(selectedChildIndex).getTitle());
			detailNameView.setTextColor(getResources().getColor(
					R.color.title_below_color));
			detailNameView.setBackground(getResources().getDrawable(
					R.drawable.bg_i_know2));

			break;
		case R.id.tv_name:
			 int  selectPosition=(Integer) v.getTag();
			if (selectedIndex != -1) {
				LinearLayout parent1 = (LinearLayout) industryLayout
						.getChildAt(selectedIndex);
				TextView title1 = (TextView) parent1
						.findViewById(R.id.tv_name);
				title1.setSelected(false);
				title1.setTextColor(getResources().getColor(R.color.black_gray));
			}
			LinearLayout parent2 = (LinearLayout) industryLayout
					.getChildAt(selectPosition);
			TextView title2 = (TextView) parent2.findViewById(R.id.tv_name);
			title2.setSelected(true);
			title2.setTextColor(getResources().getColor(R.color.white));
			
			jobNameView.setText(jobs.get(selectPosition).getTitle());
			jobNameView.setVisibility(View.VISIBLE);
			// Changing industry drops the child choice: the detail label returns to the
			// placeholder and selectedChildIndex is reset below, so save is refused until a new
			// child is tapped.
			detailNameView.setText("未选择行业");
			detailNameView.setTextColor(getResources().getColor(
					R.color.black));
			detailNameView.setBackgroundColor(getResources().getColor(R.color.white));
			
			selectedIndex = selectPosition;
            List<JobDetailModel> child=jobs.get(selectPosition).getChild();
            // Rebuilding from scratch keeps tag i matching child.get(i) for the new industry.
            childLayout.removeAllViews();
            
            selectedChildIndex = -1;
            
            
			for (int i = 0; i < child.size(); i++) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.item_list_job_child, null);
			

				TextView childJobName = (TextView) view
						.findViewById(R.id.tv_job_name);
				childJobName.setTag(Integer.valueOf(i));
				childJobName.setText(child.get(i).getTitle());
				childJobName.setOnClickListener(this);

				childLayout.addView(view);
			}

			break;
		case R.id.tv_right:
			// Save needs a child choice, and a child can only be chosen after an industry, so
			// selectedIndex is valid here; for example, industry 2 then child 0 returns selects=2
			// and childSelects=0.
			if (selectedChildIndex!=-1) {
				JobModel job=jobs.get(selectedIndex);
				Intent intent = new Intent();
				intent.putExtra("Data", job);
				intent.putExtra("selects", selectedIndex);
				intent.putExtra("childSelects", selectedChildIndex);
				setResult(RESULT_OK, intent);
				finish();
			}else{
				ToastUtils.showShortText(this,  "请选择行业");
			}

			break;
		}
	}
	

	/*
	 * (非 Javadoc)  
	 *    
	 * @param response  
	 * @see com.zalvidex.fun.callback.ProgressView#showProgress(java.lang.Object)  
	 */
	@SuppressLint("NewApi")
	@Override
	public void showProgress(T response) {
		// The reply is JSON with a Code field: 0 carries the industry array under Data, 9 opens
		// the re-login dialog, and any other code leaves the screen unchanged.
		JSONObject parser = JSONObject.parseObject(response.toString());
		Integer result = parser.getInteger("Code");
		if (result == 0) {
			List<JobModel> models = new ArrayList<JobModel>();
			
			String string = parser.getString("Data");
			models = JSONObject.parseArray(string, JobModel.class);
			
			jobs.clear();
			jobs.addAll(models);
			
			// Cleared before rebuilding so a repeated reply does not duplicate labels; tag i
			// matches jobs index i.
			industryLayout.removeAllViews();

			for (int i = 0; i < jobs.size(); i++) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.item_list_job, null);
				TextView jobName = (TextView) view.findViewById(R.id.tv_name);
				jobName.setTag(Integer.valueOf(i));
				
				jobName.setText(jobs.get(i).getTitle());
				jobName.setOnClickListener(this);
				
				industryLayout.addView(view);
				
			}

			// A selection is restored only when a child index was passed in; an industry alone
			// does nothing.
			if (selectedChildIndex!=-1) {
				// 编辑模式下传入的是行业 id，这里换算成列表中的位置
				if (editMode) {
					int l=0;
					int k=0;
					String industryId = String.valueOf(selectedIndex);
					String childId = String.valueOf(selectedChildIndex);
					boolean found = false;
					for (JobModel model : jobs) {
					
						if (model.getId().equals(
								industryId)) {
							selectedIndex = l;
							found = true;
							for (JobDetailModel childJob : model
									.getChild()) {

								if (childJob.getId().equals(
										childId)) {
									selectedChildIndex = k;
									
								}
	
								k++;
	
							}
						}
						l++;
					}
					// If no industry id matched, the selection is dropped and nothing is
					// highlighted.
					if (!found) {
						selectedIndex = -1;
						selectedChildIndex = -1;
						return;
					}
					
					
				}
				
				
				
				// From here on both indices are used as list positions.
				LinearLayout parent = (LinearLayout) industryLayout
						.getChildAt(selectedIndex);
				TextView title = (TextView) parent.findViewById(R.id.tv_name);
				title.setSelected(true);
				title.setTextColor(getResources().getColor(R.color.white));

				jobNameView.setText(jobs.get(selectedIndex).getTitle());
				
				
                List<JobDetailModel> child=jobs.get(selectedIndex).getChild();
				jobNameView.setText(jobs.get(selectedIndex).getTitle());
				jobNameView.setVisibility(View.VISIBLE);
				
				// Builds the child labels the same way as the industry click case, so tag i maps
				// to child.get(i).
				for (int i = 0; i < child.size(); i++) {
					View view = LayoutInflater.from(this).inflate(
							R.layout.item_list_job_child, null);
				

					TextView childJobName = (TextView) view
							.findViewById(R.id.tv_job_name);
					childJobName.setTag(Integer.valueOf(i));
					childJobName.setText(child.get(i).getTitle());
					childJobName.setOnClickListener(this);

					childLayout.addView(view);
				}
				
				// Highlights the restored child and shows its title with the same selected styling
				// that onClick applies.
				LinearLayout parent2 = (LinearLayout) childLayout
						.getChildAt(selectedChildIndex);
				TextView title2 = (TextView) parent2
						.findViewById(R.id.tv_job_name);
				title2.setSelected(true);
				title2.setTextColor(getResources().getColor(R.color.white));
				
				detailNameView.setText(jobs.get(selectedIndex).getChild()
						.get(selectedChildIndex).getTitle());
				detailNameView.setTextColor(getResources().getColor(
						R.color.title_below_color));
				detailNameView.setBackground(getResources().getDrawable(
						R.drawable.bg_i_know2));
				
			}

			
		} else if (result == 9) {
			// Code 9 shows the re-login dialog instead of rendering the list.
			ToastUtils.showReloginDialog(this);
		}
	}
}
