/*
 * Pages between one or two share views, depending on the current user's company status. When
 * getCompanyStatus() is 1, PagerAdapter offers two pages, a task-share fragment and an article
 * fragment, and the two tab labels switch between them through selectTab. For any other status it
 * offers only the article fragment, and initListener hides both tabs. selectTab moves the pager
 * and restyles the tabs, and pageChangeListener is also set on the pager. The status is read from
 * BaseApplication.currentUser each time rather than stored here.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.fragemnt.UserAddArticleFragment;
import com.zalvidex.fun.fragemnt.UserTaskShareFragment;

/**
 * 用户推荐
 */
public class UserShareActivity<T> extends BaseActivity<T> implements View.OnClickListener {

    /**
     * 界面组件
     */
    private ImageView backButton;
    private TextView titleView, taskTab, contributeTab;
    private LinearLayout loadingLayout;
    private ViewPager viewPager;

    public ViewPager.OnPageChangeListener pageChangeListener = new UserSharePageChangeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_share);

        // initViews must run first: initListener hides the tabs it finds.
        initViews();
        initListener();
    }

    @Override
    public void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_center_title);
        viewPager = (ViewPager) findViewById(R.id.vp_share);
        taskTab = (TextView) findViewById(R.id.tv_task_share);
        contributeTab = (TextView) findViewById(R.id.tv_contribute_share);
        loadingLayout = (LinearLayout) findViewById(R.id.lay_loading);

        titleView.setText(R.string.user_effect);

        backButton.setOnClickListener(this);
        taskTab.setOnClickListener(this);
        contributeTab.setOnClickListener(this);
    }

    @Override
    public void initListener() {
        if (BaseApplication.currentUser.getCompanyStatus() != 1) { // 如果是个人用户，加载UserAddArticleFragment
            // Both tabs go away when the status is not 1, matching the single page PagerAdapter
            // gives in that case.
            contributeTab.setVisibility(View.GONE);
            taskTab.setVisibility(View.GONE);
        }

        // The adapter and the tab check above read the same status, so the tab bar and the page
        // count agree.
        viewPager.setAdapter(new PagerAdapter(UserShareActivity.this, getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(pageChangeListener);
        // Starts on page 0 with the first tab highlighted. For a one-page pager, that page is the
        // article fragment.
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_task_share:
                selectTab(0);
                break;

            case R.id.tv_contribute_share:
                selectTab(1);
                break;

            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * setBackground(Drawable) needs API 16, and the annotation silences that lint check. Both tabs
     * are reset to gray first and then the chosen one is highlighted, so one tab looks selected
     * for index 0 or 1 and none for any other index.
     */
    @SuppressLint("NewApi")
    void selectTab(int index) {
        viewPager.setCurrentItem(index);

        taskTab.setTextColor(getResources().getColor(R.color.gray));
        taskTab.setBackground(getResources().getDrawable(R.drawable.bg_share_title));
        contributeTab.setTextColor(getResources().getColor(R.color.gray));
        contributeTab.setBackground(getResources().getDrawable(R.drawable.bg_share_title));

        switch (index) {
            case 0:
                taskTab.setTextColor(getResources().getColor(R.color.white));
                taskTab.setBackground(getResources().getDrawable(R.drawable.bg_share_title2));
                break;
            case 1:

                contributeTab.setTextColor(getResources().getColor(R.color.white));
                contributeTab.setBackground(getResources().getDrawable(R.drawable.bg_share_title2));
                break;

            default:
                break;
        }
    }

    public class PagerAdapter extends FragmentPagerAdapter {
        private Context context;

        public PagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int i) {
            // Must match getCount. With status 1, position 0 is the task fragment and 1 the
            // article fragment; otherwise the only position, 0, gets the article fragment.
            if (BaseApplication.currentUser.getCompanyStatus() == 1) {

                if (i == 0)
                    return new UserTaskShareFragment<>();
                else
                    return UserAddArticleFragment.newInstance(false);
            } else
                return UserAddArticleFragment.newInstance(false);


        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, since FragmentPagerAdapter uses the id to find a fragment it
            // has already made for that slot.
            return position;
        }

        @Override
        public int getCount() {
            // Two pages for status 1, else one, and getItem covers exactly these positions.
            if (BaseApplication.currentUser.getCompanyStatus() == 1)
                return 2;
            else
                return 1;
        }

    }
}
