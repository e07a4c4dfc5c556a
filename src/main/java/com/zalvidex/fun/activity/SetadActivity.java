/*
 * Shows three items, each an icon with a title, that the user toggles on and off, plus a back icon
 * that closes the screen. Each item has its own flag (bool, bool2, bool3), all starting at true. A
 * tap draws the look its flag names and then flips the flag, so the first tap draws the hook_heart
 * look and the second draws the hollow one. The state lives only in these fields, and this screen
 * neither saves it nor returns it as a result.
 */
package com.zalvidex.fun.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvidex.fun.R;

public class SetadActivity extends Activity implements OnClickListener {

    private ImageView backView,oneView,twoView,thirdView; //返回键和三个勾选图标
    /**
     * All seven views are looked up in initViews right after setContentView. onClick relies on
     * every one of them being set.
     */
    private TextView titleView1,titleView2,titleView3;

    // true 时点击图标显示勾选的爱心，标题背景变为bg_share_title2
    // false 时点击图标显示空心爱心，标题背景变为bg_label_title1
    private boolean bool=true;
    // 第二、三个图标各自的状态，含义同上
    private boolean bool2=true,bool3=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setad);
        initViews();
    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.sta_back);
        backView.setOnClickListener(this);

        oneView= (ImageView) findViewById(R.id.iv_firstone);
        oneView.setOnClickListener(this);
        twoView = (ImageView) findViewById(R.id.iv_firsttwo);
        twoView.setOnClickListener(this);
        thirdView = (ImageView) findViewById(R.id.iv_firstthird);
        thirdView.setOnClickListener(this);

        titleView1 = (TextView) findViewById(R.id.tv_title1);
        titleView2 = (TextView) findViewById(R.id.tv_title2);
        titleView3 = (TextView) findViewById(R.id.tv_title3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sta_back://返回键
                this.finish();
                break;
            case R.id.iv_firstone:
                if (bool){
                    oneView.setImageResource(R.drawable.hook_heart);
                    titleView1.setBackgroundResource(R.drawable.bg_share_title2);
                } else {
                    oneView.setImageResource(R.drawable.hollow);
                    titleView1.setBackgroundResource(R.drawable.bg_label_title1);
                }
                //每次点击后切换状态
                bool = !bool;
                break;
            // Same toggle as the first item but on its own flag, so the three items change
            // independently of each other.
            case R.id.iv_firsttwo:
                if (bool2){
                    twoView.setImageResource(R.drawable.hook_heart);
                    titleView2.setBackgroundResource(R.drawable.bg_share_title2);
                } else {
                    twoView.setImageResource(R.drawable.hollow);
                    titleView2.setBackgroundResource(R.drawable.bg_label_title1);
                }
                bool2 = !bool2;
                break;
            case R.id.iv_firstthird:
                if (bool3){
                    thirdView.setImageResource(R.drawable.hook_heart);
                    titleView3.setBackgroundResource(R.drawable.bg_share_title2);
                } else {
                    thirdView.setImageResource(R.drawable.hollow);
                    titleView3.setBackgroundResource(R.drawable.bg_label_title1);
                }
                bool3 = !bool3;
                break;

            default:
                break;
        }
    }

}
