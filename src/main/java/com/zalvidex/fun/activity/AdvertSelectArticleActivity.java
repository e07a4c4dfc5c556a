/*
 * Hosts FoundFragment full screen with the title bar hidden, so the user can pick an article to
 * place an advert in. The bind flag in preferences is set to true in onResume2 and cleared in
 * onDestroy, marking this selection mode as active while the screen exists. An event with id 25
 * closes the screen.
 */
package com.zalvidex.fun.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.fragemnt.FoundFragment;
import com.zalvidex.fun.util.PreferencesUtil;
import com.zalvidex.fun.util.ToastUtils;

/**
 * 广告选择要挂载的文章
 */
public class AdvertSelectArticleActivity<T> extends BaseActivity<T> implements View.OnClickListener {

    private RelativeLayout viewTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_data);
        onPause2();
        onResume2();
    }

    @Override
    public void onPause2() {
        viewTitleBar = (RelativeLayout) findViewById(R.id.view_title_bar);
        viewTitleBar.setVisibility(View.GONE);
    }

    @Override
    public void onResume2() {
        ToastUtils.showCustomToast(this, "请选择你想用来植入广告的文章",false);
        PreferencesUtil.setBindFlags(true);
        // Adding the fragment only when the container is empty avoids stacking a second copy when
        // the fragment manager has already restored one.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container,new FoundFragment()).commit();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreferencesUtil.setBindFlags(false);
    }
    
    @Override
    public void onEvent(int id, Object... params) {
    	// Only event id 25 is acted on; every other id is ignored.
    	if(id == 25){
    		finish();
    	}
    }
}
