/*
 * Shows the activity_user_signature layout under the title string user_individuality_card, with a
 * back icon that closes the screen. initData is empty, so the page shows only what the layout
 * defines.
 */
package com.zalvidex.fun.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;

public class SignatureActivity<T> extends BaseActivity<T> implements OnClickListener {

    private ImageView backIcon;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_signature);
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        backIcon = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_center_title);

        titleText.setText(R.string.user_individuality_card);

        backIcon.setOnClickListener(this);
    }

    @Override
    public void initData() {


    }

    @Override
    public void onClick(View v) {
        // iv_back is the only view given this listener, so it is the only case the switch needs.
        switch (v.getId()) {
            //返回按钮
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
