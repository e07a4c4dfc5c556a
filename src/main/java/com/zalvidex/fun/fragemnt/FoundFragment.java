/*
 * Shows a four-tab discovery screen: a horizontally scrolling row of tab labels above a ViewPager
 * of child-fragment pages, plus a search bar and an entry icon. onCreate reads the screen width
 * and creates the tab list. onCreateView inflates the layout once. initViews then finds views and
 * wires listeners, and bindData fills the tab list, sets the pager adapter and builds the tab row.
 * Tab clicks and page swipes both end in updateSelectedTab, which records the index, scrolls the
 * row and recolors the labels, so the row and the pager stay in step.
 */
package com.zalvidex.fun.fragemnt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.activity.ContributeArticleActivity;
import com.zalvidex.fun.activity.SearchActivity;
import com.zalvidex.fun.base.BaseFragment;
import com.zalvidex.fun.model.GroupTabModel;
import com.zalvidex.fun.util.DensityUtil;
import com.zalvidex.fun.util.PreferencesUtil;
import com.zalvidex.fun.util.ScreenUtil;
import com.zalvidex.fun.util.ViewUtils;
import com.zalvidex.fun.widget.ColumnHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class FoundFragment<T> extends BaseFragment<T> implements
		View.OnClickListener {

	private View rootView;
	LinearLayout radioContainer;
	ViewPager viewPager;
	private RelativeLayout editLayout;

	private TextView tagView;
	private ColumnHorizontalScrollView columnScrollView;

	private MyPagerAdapter pagerAdapter;

	/**
	 * Tab models in display order. The pager adapter holds this same list, so each model's index
	 * is both its page position and its label's child index in radioContainer.
	 */
	private List<GroupTabModel> groupTabs;

	private int columnWidth = 0;
	private int screenWidth = 0;

	/**
	 * Index of the highlighted tab. updateSelectedTab writes it, and setupTabs reads it to mark
	 * the right label when the row is rebuilt.
	 */
	private int selectedIndex = 0;

	private ImageView entryButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, so screenWidth and groupTabs exist by the time bindData and
		// setupTabs use them.
		initFields();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@android.support.annotation.Nullable ViewGroup container,
			@android.support.annotation.Nullable Bundle savedInstanceState) {
		// Views are found and data bound only on the first call. Later calls return the same view
		// with its tabs and adapter already in place.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.framgnt_found, null);
			initViews();
			bindData();
		}
		// A view can have only one parent, so the cached view is detached from any earlier
		// container first; adding it while still attached throws IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(
			@android.support.annotation.Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initFields() {
		screenWidth = ScreenUtil.getScreenWidth(getActivity());
		groupTabs = new ArrayList<GroupTabModel>();
	}

	@Override
	public void initViews() {
		viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
		editLayout = (RelativeLayout) rootView.findViewById(R.id.rl_edit);
		columnScrollView = (ColumnHorizontalScrollView) rootView
				.findViewById(R.id.mColumnHorizontalScrollView);
		radioContainer = (LinearLayout) rootView
				.findViewById(R.id.mRadioGroup_content);

		entryButton = (ImageView) rootView.findViewById(R.id.iv_entry);

		editLayout.setOnClickListener(this);
		entryButton.setOnClickListener(this);

		ViewUtils.applyPressEffect(entryButton);

		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	@Override
	public void bindData() {
		// Clearing first keeps the list at four entries if bindData runs again.
		groupTabs.clear();
		// Builds the fixed tabs with ids 1 to 4. Their order matters because the adapter's getItem
		// maps position 3 to the label page.
		for (int i = 0; i < 4; i++) {
			if (i == 0) {
				GroupTabModel groupTabModel = new GroupTabModel();
				groupTabModel.setGroupId("1");
				groupTabModel.setGroupName("最新");
				groupTabs.add(groupTabModel);
			} else if (i == 1) {
				GroupTabModel groupTabModel = new GroupTabModel();
				groupTabModel.setGroupId("2");
				groupTabModel.setGroupName("热门");
				groupTabs.add(groupTabModel);
			} else if (i == 2) {
				GroupTabModel groupTabModel = new GroupTabModel();
				groupTabModel.setGroupId("3");
				groupTabModel.setGroupName("猜你喜欢");
				groupTabs.add(groupTabModel);
			} else if (i == 3) {
				GroupTabModel groupTabModel = new GroupTabModel();
				groupTabModel.setGroupId("4");
				groupTabModel.setGroupName("分类");
				groupTabs.add(groupTabModel);
			}
		}
		pagerAdapter = new MyPagerAdapter(getChildFragmentManager(), groupTabs);
		viewPager.setAdapter(pagerAdapter);

		setupTabs();
		// When this flag is set, the icon shows a back arrow; onClick re-reads the same flag and
		// then finishes the activity instead of opening the contribute screen.
		if (PreferencesUtil.isBindFlags()) {
			entryButton.setImageResource(R.drawable.icon_back_gray);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_edit:
			// Hides the keyboard before leaving for the search screen, which fades in while this
			// screen holds.
			DensityUtil.hideSoftInput(getActivity(), v);
			startActivity(new Intent(getActivity(), SearchActivity.class));
			getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.iv_entry:
			if (PreferencesUtil.isBindFlags()) {
				getActivity().finish();
			} else {
				startActivity(new Intent(getActivity(), ContributeArticleActivity.class));
				getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Takes its count and titles from the list passed in, which is groupTabs itself.
	 * FragmentPagerAdapter calls getItem only for positions with no fragment in the manager yet,
	 * then keeps that fragment.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		private List<GroupTabModel> groupTabs;

		public MyPagerAdapter(FragmentManager fm,
				List<GroupTabModel> groupTabs) {
			super(fm);
			this.groupTabs = groupTabs;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return groupTabs.get(position).getGroupName();
		}

		@Override
		public int getCount() {
			return groupTabs.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Position 3, the last tab, shows labels. Positions 0 to 2 load articles for that
			// tab's group id; for example, position 1 gets id "2".
			if (position == 3) {
				return new ArticleLabelFragment();
			} else {
				return ArticleOtherFragment.newInstance(groupTabs.get(position).getGroupId());
			}
		}
	}

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			updateSelectedTab(position);
		}
	};

	private void setupTabs() {
		// Removing the old labels first lets the row be rebuilt without duplicates.
		radioContainer.removeAllViews();
		int count = groupTabs.size();
		// Four equal columns across the screen: 1080 px gives 270 px each. Integer division drops
		// the remainder, so 1082 px also gives 270 and leaves 2 px unused.
		columnWidth = screenWidth / 4;
		columnScrollView.setParams(getActivity(), screenWidth, radioContainer, null, null, null, null);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
							R.layout.column_radio_item, null);
			tagView = (TextView) layout.findViewById(R.id.tv_game_item_tag);
			tagView.setText(groupTabs.get(i).getGroupName());
			if (selectedIndex == i) {
				tagView.setSelected(true);
				tagView.setTextColor(getResources().getColorStateList(R.color.title_below_color));
			}
			layout.setOnClickListener(new FoundTabClickListener());
			// Inserting at index i makes each label's child index equal its page position, which
			// FoundTabClickListener relies on.
			radioContainer.addView(layout, i, params);
		}
	}

	class FoundTabClickListener implements View.OnClickListener {

		public void onClick(View v) {
			// Updating directly, and not only through onPageSelected, covers a click on the
			// current page, for which setCurrentItem reports no selection.
			updateSelectedTab(radioContainer.indexOfChild(v));
			viewPager.setCurrentItem(radioContainer.indexOfChild(v));
		}
	}

	void updateSelectedTab(int position) {
		selectedIndex = position;
		// Scroll so that the selected tab sits in the middle of the screen
		for (int i = 0; i < radioContainer.getChildCount(); i++) {
			View checkView = radioContainer.getChildAt(position);
			int k = checkView.getMeasuredWidth();
			int l = checkView.getLeft();
			// For a tab at left 540 px, 270 px wide, on a 1080 px screen: 540 + 135 - 540 = 135,
			// so the row scrolls to 135 px and the tab's centre lands at the screen centre.
			l = l + k / 2 - screenWidth / 2;
			columnScrollView.smoothScrollTo(l, 0);
		}

		// Recolors every label so that only the selected one keeps the highlight color, undoing
		// the previous selection.
		for (int j = 0; j < radioContainer.getChildCount(); j++) {
			LinearLayout rl = (LinearLayout) radioContainer.getChildAt(j);
			if (j == position) {
				((TextView) rl.findViewById(R.id.tv_game_item_tag))
						.setTextColor(getResources().getColor(
								R.color.title_below_color));
			} else {
				((TextView) rl.findViewById(R.id.tv_game_item_tag))
						.setTextColor(getResources().getColor(R.color.black));
			}
		}
	}

}
