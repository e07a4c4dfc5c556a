/*
 * Builds a five-tab screen in a FragmentTabHost, with one fragment class per tab and an indicator
 * inflated from a layout that shows the tab's icon. onCreate calls onPause2 to bind views and
 * build the tabs, then onResume2 to show a prompt toast and create the dialog that the close
 * button dismisses. The Next button opens WebViewActivity for an article id passed in the
 * launching intent, or AdvertSelectArticleActivity when no id was given. Events 25 and 8 both
 * close the screen.
 */
package com.zalvidex.fun.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.fragemnt.AdvertFragment;
import com.zalvidex.fun.fragemnt.AdvertListUploadFragment;
import com.zalvidex.fun.fragemnt.AdvertOfCodeFragment;
import com.zalvidex.fun.fragemnt.AdvertOfPhoneFragment;
import com.zalvidex.fun.fragemnt.CommWebViewFragment;
import com.zalvidex.fun.util.ToastUtils;

public class NewAddAdvertActivity<T> extends BaseActivity<T> implements View.OnClickListener {
    FragmentTabHost tabHost;
    private ImageView backButton;
    private TextView rightButton;
    private TextView titleView;
    /**
     * tabClasses, tabIcons and tabTitles are parallel arrays read by the same index. The loop runs
     * over tabClasses.length, so adding a tab needs an entry in all three, and tabTitles has room
     * for 5 entries.
     */
    private Class<?>[] tabClasses = new Class<?>[]{AdvertFragment.class,
            AdvertOfPhoneFragment.class, AdvertOfCodeFragment.class,
            AdvertListUploadFragment.class, CommWebViewFragment.class};
    private int[] tabIcons = new int[]{R.drawable.selector_advert_tab1, R.drawable.selector_advert_tab2,
            R.drawable.selector_advert_tab3, R.drawable.selector_advert_tab4, R.drawable.selector_advert_tab5};
    String[] tabTitles = new String[5];
    /**
     * Holds this activity so onResume2 can build the dialog with it.
     */
    NewAddAdvertActivity self;
    private LayoutInflater inflater;
    AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_set_advert);
        self = this;
        onPause2();
        onResume2();
    }

    @Override
    public void onPause2() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_center_title);
        rightButton = (TextView) findViewById(R.id.tv_right);
        // Assigned before the tab loop because createTabView inflates with it.
        inflater = LayoutInflater.from(this);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before addTab; tab fragments are shown inside realtabcontent.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        tabTitles[0] = getString(R.string.main_tab1);
        tabTitles[1] = getString(R.string.main_tab2);
        tabTitles[2] = getString(R.string.main_tab3);
        tabTitles[3] = getString(R.string.main_tab4);
        tabTitles[4] = getString(R.string.main_top_tab1);
        for (int i = 0, length = tabClasses.length; i < length; i++) {
            // Each tab's title is its tag, and its indicator comes from createTabView at the same
            // index; index 2, for example, gets selector_advert_tab3.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i]).setIndicator(createTabView(i));
            tabHost.addTab(tabSpec, tabClasses[i], null);
            tabHost.getTabWidget().setDividerDrawable(R.color.white);
        }
        tabHost.setOnTabChangedListener(new NewAddAdvertTabListener(this));
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        titleView.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("下一步");
    }

    @Override
    public void onResume2() {
        ToastUtils.showCustomToast(this, "请选择你想植入的广告", false);
        dialog = new AlertDialog.Builder(self).create();
        // The dialog is only created here; the tv_close case dismisses it before opening
        // OpenAccountActivity.
        dialog.setCanceledOnTouchOutside(true);
    }

    private View createTabView(int index) {
        // Inflated with no parent, so the root layout params in the item layout are not applied.
        View tabIndicator = inflater.inflate(R.layout.item_new_add_advert_tab, null);
        ((ImageView) tabIndicator.findViewById(R.id.imageview)).setImageResource(tabIcons[index]);
        return tabIndicator;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                // The id extra picks the target. If present, it is forwarded with flag true to
                // WebViewActivity; if absent, the user picks an article first.
                String articleId = getIntent().getStringExtra("id");
                if (articleId != null) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("id", articleId);
                    intent.putExtra("flag", true);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, AdvertSelectArticleActivity.class));
                }
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.tv_close:
                dialog.dismiss();
                startActivity(new Intent(this, OpenAccountActivity.class));
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEvent(int eventCode, Object... params) {
        switch (eventCode) {
            // Both event codes close the screen the same way.
            case 25:
                finish();
                break;
            case 8:
                finish();
                break;
            default:
                break;
        }
    }
}
