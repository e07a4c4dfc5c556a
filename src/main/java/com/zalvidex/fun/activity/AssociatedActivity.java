/*
 * Shows the account-linking choice screen: it reads openid, name and cover from the launching
 * Intent, shows the name and starts a background Runnable. The user can then open either the
 * registration screen (request code 3) or the bind screen (request code 4), and the same three
 * extras are passed on to it. When either child screen returns RESULT_OK, this screen returns
 * RESULT_OK to its own caller and finishes, so a success travels back up the stack. Any other
 * result leaves this screen open.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.util.TouchEffectUtils;

/** 关联账号页 */
public class AssociatedActivity<T> extends BaseActivity<T> implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;

    ImageView faceImage;
    private TextView nameView;
    private TextView registerView;
    private TextView associatedView;

    private String openId;
    private String userName;
    String cover;
    Bitmap coverBitmap;

    // 头像加载完成后更新界面
    Handler handler = new CoverHandler(this);

    // 后台加载头像
    Runnable runnable = new CoverLoader(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_associated);
        // Extras must be read before initData, which shows userName, and onClick forwards all
        // three values; a missing extra stays null and is passed on as null.
        readIntentExtras();
        initView();
        initData();
    }

    /** 读取Intent数据 */
    private void readIntentExtras() {
        openId = getIntent().getStringExtra("openid");
        userName = getIntent().getStringExtra("name");
        cover = getIntent().getStringExtra("cover");

    }

    @Override
    public void initView() {
        backButton = (ImageView)findViewById(R.id.iv_back);
        titleView = (TextView)findViewById(R.id.tv_center_title);
        faceImage = (ImageView)findViewById(R.id.img_face);
        nameView = (TextView)findViewById(R.id.tv_name);
        registerView = (TextView)findViewById(R.id.tv_register);
        associatedView = (TextView)findViewById(R.id.tv_associated);

        registerView.setOnClickListener(this);
        associatedView.setOnClickListener(this);
        TouchEffectUtils.addTouchEffect(registerView);
        TouchEffectUtils.addTouchEffect(associatedView);
        TouchEffectUtils.addTouchEffect(backButton);
        backButton.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // The Runnable runs on a new thread rather than the UI thread, so a fresh thread starts on
        // every onCreate, before the name and title texts are set.
        new Thread(runnable).start();
        nameView.setText(userName);
        titleView.setText("关联帐号");
    }

    @Override
    public void onClick(View v) {
        Intent it;
        switch (v.getId()) {
            case R.id.tv_register:
                it = new Intent(AssociatedActivity.this, RegisterActivity.class);
                it.putExtra("openid", openId);
                it.putExtra("name", userName);
                it.putExtra("cover", cover);
                // Only the register path sets flag to true; the bind screen receives just openid,
                // name and cover.
                it.putExtra("flag", true);
                // Request code 3 is matched against RESULT_OK in onActivityResult; the bind screen
                // below uses 4.
                startActivityForResult(it, 3);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.tv_associated:
                it = new Intent(AssociatedActivity.this, BindActivity.class);
                it.putExtra("openid", openId);
                it.putExtra("name", userName);
                it.putExtra("cover", cover);
                startActivityForResult(it, 4);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both branches do the same thing. A child screen that returns anything other than
        // RESULT_OK, for example after the user backs out, leaves this screen showing so the other
        // option can still be chosen.
        if (requestCode == 4 && resultCode == RESULT_OK) { // 关联帐号返回
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 3 && resultCode == RESULT_OK) { // 注册返回
            setResult(RESULT_OK);
            finish();
        }
    }
}
