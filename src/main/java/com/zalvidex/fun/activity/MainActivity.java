/*
 * Main screen with three fragment-backed tabs and an advert button that opens
 * NewAddAdvertActivity. onCreate calls onPause2 to build the tabs, then onResume2 to run an update
 * check at most once a day. The static pendingTab lets a tab be requested from elsewhere; it is
 * applied in onResume or on event 11 and then reset. Back sends the task to the background instead
 * of finishing, while event 9 finishes the activity.
 */
package com.zalvidex.fun.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.fragemnt.FoundFragment;
import com.zalvidex.fun.fragemnt.MainFragment;
import com.zalvidex.fun.fragemnt.UserFragment;
import com.zalvidex.fun.model.UpdateProperty;
import com.zalvidex.fun.util.AppUpdater;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.PreferencesUtil;
import com.zalvidex.fun.util.ViewUtils;

/**
 * 主页
 */
public class MainActivity<T> extends BaseActivity<T> implements View.OnClickListener {
    /**
     * 标签标题集
     */
    String[] tabTitles = new String[3];

    /**
     * 标签
     */
    FragmentTabHost tabHost;

    /**
     * 广告按钮
     */
    ImageView advertButton;

    /**
     * 当前碎片
     */
    private Fragment currentFragment;

    /**
     * 等待Tab
     */
    public static int pendingTab = -1;

    /**
     * 标签碎片集
     */
    private Class<?>[] fragmentClasses = new Class<?>[]{
            MainFragment.class, FoundFragment.class, UserFragment.class};

    /**
     * 标签图片集
     */
    private int[] tabIcons = new int[]{
            R.drawable.selector_home_tab_img1,
            R.drawable.selector_home_tab_img2,
            R.drawable.selector_home_tab_img4};

    /**
     * 布局渲染
     */
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        onPause2();
        onResume2();
    }

    @Override
    public void onPause2() {
        inflater = LayoutInflater.from(this);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        advertButton = (ImageView) findViewById(R.id.iv_set_advert);
        // setup must come before any addTab; each tab's fragment is shown in realtabcontent.
        tabHost.setup(this, getSupportFragmentManager(),
                R.id.realtabcontent);
        advertButton.setOnClickListener(this);

        // Titles are filled before the loop because they serve both as tab tags and as indicator
        // text.
        tabTitles[0] = getString(R.string.main_tab1);
        tabTitles[1] = getString(R.string.main_tab2);
        tabTitles[2] = getString(R.string.main_tab4);

        final int length = fragmentClasses.length;

        // Index i pairs tabTitles[i], tabIcons[i] and fragmentClasses[i], so the three arrays must
        // keep the same order and length.
        for (int i = 0; i < length; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i])
                    .setIndicator(createTabIndicator(i));
            tabHost.addTab(tabSpec,
                    fragmentClasses[i], null);
            tabHost.getTabWidget()
                    .setDividerDrawable(R.color.white);
        }
        tabHost.setOnTabChangedListener(new MainTabChangeListener(this));
        // Replaces the click handling the tab widget set on the first tab's view with
        // MainHomeClickListener.
        tabHost.getTabWidget().getChildTabViewAt(0)
                .setOnClickListener(new MainHomeClickListener(this));
    }

    /**
     * 指示器标签
     */
    @SuppressLint("InflateParams")
    private View createTabIndicator(int position) {
        // Inflated without a parent because the tab host attaches the indicator view itself.
        View view = inflater.inflate(R.layout.item_home_tab, null);
        ImageView img = (ImageView) view.findViewById(R.id.imageview);
        img.setImageResource(tabIcons[position]);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(tabTitles[position]);
        return view;
    }

    @Override
    public void onResume2() {
        long time = System.currentTimeMillis();
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day. For example, a last check 90,000,000 ms
        // ago triggers a new one, while one 3,600,000 ms ago is skipped.
        if (time - PreferencesUtil.getUpdateTime() >= 24 * 60 * 60 * 1000) {
            // The time is stored before the check runs, so the next check waits a full day
            // whatever the check's outcome.
            PreferencesUtil.setUpdateTime(System.currentTimeMillis());
            AppUpdater updater = new AppUpdater(this, new UpdateProperty(this));
            updater.checkUpdate();
        }
        ViewUtils.applyPressEffect(advertButton);
    }

    @Override
    public void onBackPressed() {
        BaseApplication.shareFlag = true;
        // Moving the task back with true keeps this activity alive instead of finishing it.
        moveTaskToBack(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_set_advert:
                Intent intent = new Intent(MainActivity.this, NewAddAdvertActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
        }
    }


    /**
     * 发现向导
     * 
     *
     */
    public class FoundGuidanceFragment extends Fragment
    {
        final MainActivity<T> mainActivity = MainActivity.this;
        private int currentIndex=0;

        ImageView guidanceImage;
        LinearLayout topLayout,bottomLayout;
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState)
        {
            View view = inflater.inflate(R.layout.framgnt_guidance_found, null);

            topLayout = (LinearLayout) view.findViewById(R.id.ll_layout2);
            bottomLayout = (LinearLayout) view.findViewById(R.id.ll_layout3);

            guidanceImage = (ImageView) view.findViewById(R.id.iv_guidance);

            guidanceImage.setImageBitmap(ImageUtil.decodeResource(getActivity(),
                    R.drawable.icon_toast_two));
            /**
             * 向导窗口点击监听
             */
            view.setOnClickListener(new FoundGuidanceClickListener(this));
            return view;
        }

    }
    
    /**
     * 移除当前段
     */
    final void removeCurrentFragment() {
        final FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        // currentFragment must be non-null and held by the framework fragment manager for this
        // remove to work.
        transaction.remove(currentFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies a tab requested while this activity was not in front.
        applyPendingTab();
    }

    @Override
    public void onEvent(int type, Object... values) {
        if (type == 9) {
            finish();
        }
        // 切换到发现标签
        if (type == 11) {
            // Index 1 is the second tab, backed by FoundFragment.
            pendingTab = 1;
            applyPendingTab();
        }
    }

    /**
     * 等待处理TAB
     */
    private void applyPendingTab() {
        // -1 means no request. The value is reset after use, so each request is applied once. For
        // example, pendingTab 2 selects the third tab, hides the advert button and resets to -1,
        // while any other index shows the button.
        if (pendingTab != -1) {
            int tab = pendingTab;
            tabHost.setCurrentTab(tab);
            pendingTab = -1;
            if(tab==2){
                advertButton.setVisibility(View.GONE);
            }else {
                advertButton.setVisibility(View.VISIBLE);
            }
        }
    }

}
