/*
 * Shows a help or feedback screen with two tab labels above a ViewPager. The intent extra "flag"
 * (default true) picks the title and which fragment the adapter builds. Clicking a tab calls
 * selectTab, which moves the pager and restyles both labels; page changes go to
 * HelpPageChangeListener. The adapter reports a single page.
 */
package com.zalvidex.fun.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.fragemnt.HelpOfOneFragment;
import com.zalvidex.fun.fragemnt.HelpOfTwoFragment;

public class HelpActivity<T> extends BaseActivity<T> implements View.OnClickListener {
	private ImageView backButton;
	private TextView titleView;
	private ViewPager pager;
	private TextView leftTab;
	private TextView rightTab;
	/**
	 * getItem reads this field when it is called, so the value it holds at that moment decides
	 * which fragment is built.
	 */
	private boolean flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		onPause2();
		onResume2();
	}

	/**
	 * 初始化View
	 */
	@Override
	public void onPause2() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.tv_center_title);
		pager = (ViewPager) findViewById(R.id.vp_share);
		leftTab = (TextView) findViewById(R.id.tv_task_share);
		rightTab = (TextView) findViewById(R.id.tv_contribute_share);
		backButton.setOnClickListener(this);
		leftTab.setOnClickListener(this);
		rightTab.setOnClickListener(this);
	}

	/**
	 * 设置ViewPager及标题
	 */
	@Override
	public void onResume2() {
		pager.setAdapter(new PagerAdapter(this, getSupportFragmentManager()));
		pager.setOnPageChangeListener(pageChangeListener);
		// Runs before flag is read from the intent, so only the tab styling and pager position
		// depend on it, not the title.
		selectTab(0);
		flag = getIntent().getBooleanExtra("flag", true);
		if (flag == true) {
			titleView.setText(R.string.help);
		} else {
			titleView.setText(R.string.feedback);
		}
	}

	/**
	 * View点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_task_share:
			selectTab(0);
			break;
		case R.id.tv_contribute_share:
			selectTab(1);
			break;
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 刷新标签
	 */
	@SuppressLint("NewApi")
	void selectTab(int i) {
		pager.setCurrentItem(i);
		// Both tabs are first reset to the unselected look, then one is highlighted; any index
		// other than 0 or 1 leaves both gray.
		leftTab.setTextColor(getResources().getColor(R.color.gray));
		leftTab.setBackground(getResources().getDrawable(
				R.drawable.bg_share_title));
		rightTab.setTextColor(getResources().getColor(R.color.gray));
		rightTab.setBackground(getResources().getDrawable(
				R.drawable.bg_share_title));
		switch (i) {
		case 0:
			leftTab.setTextColor(getResources().getColor(R.color.white));
			leftTab.setBackground(getResources().getDrawable(
					R.drawable.bg_share_title2));
			break;
		case 1:
			rightTab.setTextColor(getResources().getColor(R.color.white));
			rightTab.setBackground(getResources().getDrawable(
					R.drawable.bg_share_title2));
			break;

		default:
			break;
		}
	}
	/**
	 * Initialised with the field declarations, before onCreate runs, with this activity passed to
	 * the listener.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener = new HelpPageChangeListener(this);

	public class PagerAdapter extends FragmentPagerAdapter {
		private HelpOfOneFragment<T> leftFragment;
		private HelpOfTwoFragment<T> rightFragment;
		private Context context;

		public PagerAdapter(Context context, FragmentManager fm) {
			super(fm);
			this.context = context;
		}

		@Override
		public Fragment getItem(int position) {
			if (flag == true) {
				// flag true builds a HelpOfOneFragment and false builds a HelpOfTwoFragment.
				return leftFragment != null ? leftFragment : new HelpOfOneFragment<T>();
			} else { 
				return leftFragment != null ? rightFragment : new HelpOfTwoFragment<T>();
			}
			
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public long getItemId(int position) {
			// FragmentPagerAdapter uses this id to tag and reuse fragments, so each position maps
			// to one fragment.
			return position;
		}
	}
}
