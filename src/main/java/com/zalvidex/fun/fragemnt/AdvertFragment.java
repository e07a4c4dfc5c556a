/*
 * Shows the advert screen as a ViewPager of AdvertListFragment pages with an optional top tab
 * strip. onCreate runs initData (screen width, empty tab list) before onCreateView, which inflates
 * the layout once and then calls initViews and bindData. bindData picks the tabs from
 * BaseApplication.currentUser. Company status 1 yields group "1" and group "2" plus a built tab
 * strip, and any other status yields only group "2" with the strip hidden. MyPagerAdapter shares
 * the tabModels list and turns each tab into a list fragment of type 1 or 2, and selectTab keeps
 * the strip's scroll and highlight in step with the chosen position.
 */
package com.zalvidex.fun.fragemnt;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseFragment;
import com.zalvidex.fun.model.GroupTabModel;
import com.zalvidex.fun.util.ScreenUtil;
import com.zalvidex.fun.widget.ColumnHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class AdvertFragment<T> extends BaseFragment<T> implements View.OnClickListener {

	private View rootView;

	private ColumnHorizontalScrollView columnScrollView;
	private LinearLayout topLayout;

	LinearLayout tabContent;
	ViewPager viewPager;
	private MyPagerAdapter pagerAdapter;

	/**
	 * screenWidth comes from initData; buildTabs halves it for tabWidth, and selectTab uses it to
	 * centre a tab.
	 */
	private int tabWidth = 0, screenWidth = 0;
	private List<GroupTabModel> tabModels;
	private int selectedIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated view is cached and reused, so initViews and bindData run only on the first
		// call for each fragment instance.
		if (rootView == null) {
			// Inflated with a null parent, so it is not attached yet; the framework adds the
			// returned view to the container.
			rootView = inflater.inflate(R.layout.framgnt_found, null);
			this.initViews();
			this.bindData();
		}
		// The cached view may still sit in the container from an earlier call, and a view that
		// already has a parent cannot be added again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initData(){
		screenWidth = ScreenUtil.getScreenWidth(getActivity());
		tabModels = new ArrayList();
	}

	@Override
	public void initViews() {
		viewPager = (ViewPager)rootView.findViewById(R.id.view_pager);
		topLayout = (LinearLayout) rootView.findViewById(R.id.ll_top);
		columnScrollView = (ColumnHorizontalScrollView) rootView.findViewById(R.id.mColumnHorizontalScrollView);
		tabContent = (LinearLayout) rootView.findViewById(R.id.mRadioGroup_content);

		// pageChangeListener is set by a field initializer, so it already exists when this runs.
		viewPager.setOnPageChangeListener(pageChangeListener);
		this.topLayout.setVisibility(View.GONE);
	}

	@Override
	public void bindData() {
		// Cleared first so a repeat call rebuilds the tabs rather than appending duplicates.
		tabModels.clear();

		if(BaseApplication.currentUser.getCompanyStatus() == 1){
			// Runs twice, adding group "1" and then group "2", so that order fixes pager positions
			// 0 and 1.
			for(int i = 0;i < 2;i++){
				if(i == 0){
					GroupTabModel model = new GroupTabModel();
					model.setGroupId("1");
					// An empty company name falls back to a fixed label, so the tab text is not
					// blank.
					if(BaseApplication.currentUser.getCompany_name().length() > 0){
						model.setGroupName(BaseApplication.currentUser.getCompany_name());
					}else{
						model.setGroupName("企业广告");
					}
					tabModels.add(model);
				}else if(i == 1){
					GroupTabModel model = new GroupTabModel();
					model.setGroupId("2");
					model.setGroupName("平台广告");
					tabModels.add(model);
				}
			}
			// Only the two-tab case builds a strip; with one tab the scroll view is hidden and
			// buildTabs is not called.
			buildTabs();
		}else{
			GroupTabModel model = new GroupTabModel();
			model.setGroupId("2");
			model.setGroupName("平台广告");
			tabModels.add(model);
			columnScrollView.setVisibility(View.GONE);
		}

		// The adapter holds the tabModels list itself, not a copy, so its count and titles follow
		// that list.
		pagerAdapter = new MyPagerAdapter(getChildFragmentManager(), tabModels);
		this.viewPager.setAdapter(pagerAdapter);
	}

	/**
	 * ViewPager切换监听方法
	 */
	ViewPager.OnPageChangeListener pageChangeListener = new AdvertPageListener(this);

	@Override
	public void onClick(View v) {

	}

	/**
	 * 动态生成顶部tabs数据
	 */
	private void buildTabs(){
		tabContent.removeAllViews();
		int count = tabModels.size();
		// Two tabs share the width: a 1080-pixel screen gives 540 pixels each.
		tabWidth = screenWidth / 2;
		this.columnScrollView.setParams(getActivity(), screenWidth, tabContent, null, null, null, null);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			LinearLayout view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.column_radio_item, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_game_item_tag);
			ImageView serviceTag = (ImageView)view.findViewById(R.id.iv_game_item_tag);
			tv.setText(tabModels.get(i).getGroupName());
			if (selectedIndex == i) {
				tv.setSelected(true);
				tv.setTextColor(getResources().getColorStateList(R.color.black));
				serviceTag.setVisibility(View.VISIBLE);
			}
			view.setOnClickListener(new AdvertTabClickListener(this));
			// Inserted at index i, so child order matches tabModels and pager positions, which
			// selectTab relies on.
			tabContent.addView(view, i, params);
		}
	}

	/**
	 * 选择顶部tab
	 * @param tabPosition
	 */
	void selectTab(int tabPosition) {
		selectedIndex = tabPosition;
		for (int i = 0; i < tabContent.getChildCount(); i++) {
			LinearLayout item = (LinearLayout) tabContent.getChildAt(tabPosition);
			int itemWidth = item.getMeasuredWidth();
			// Centres the chosen tab: a tab at left 540 with width 540 on a 1080-pixel screen
			// gives 540 + 270 - 540 = 270.
			int scrollPos = item.getLeft() + itemWidth / 2 - screenWidth / 2;
			columnScrollView.smoothScrollTo(scrollPos, 0);
		}
		//判断是否选中
		for (int j = 0; j < tabContent.getChildCount(); j++) {
			LinearLayout checkView = (LinearLayout) tabContent.getChildAt(j);
			TextView textView = (TextView) checkView.findViewById(R.id.tv_game_item_tag);
			ImageView imgView = (ImageView)checkView.findViewById(R.id.iv_game_item_tag);
			// Other tabs go gray with the indicator INVISIBLE, which keeps its space so tab widths
			// stay fixed.
			if(j == tabPosition){
				textView.setTextColor(getResources().getColor(R.color.black));
				imgView.setVisibility(View.VISIBLE);
			}else{
				textView.setTextColor(getResources().getColor(R.color.gray));
				imgView.setVisibility(View.INVISIBLE);
			}
		}
	}


	public class MyPagerAdapter extends FragmentPagerAdapter {
		private List<GroupTabModel> tabs;
		public MyPagerAdapter(FragmentManager fm, List<GroupTabModel> titles) {
			super(fm);
			this.tabs = titles;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabs.get(position).getGroupName();
		}

		@Override
		public int getCount() {
			return tabs.size();
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// A single tab is always the group "2" tab from bindData, so it gets list type 2.
			if(tabs.size() == 1){
				fragment = AdvertListFragment.newInstance(2);
			}else{
				// With two tabs, position 0 is group "1" (type 1) and position 1 is group "2"
				// (type 2).
				if(position == 0){
					fragment = AdvertListFragment.newInstance(1);
				}else{
					fragment = AdvertListFragment.newInstance(2);
				}
			}
			return fragment;
		}
	}

}
