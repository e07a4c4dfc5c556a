/*
 * Binds an openid to a phone-and-password account through two chained requests. onClick validates
 * the phone and calls bindMobile, and AccountApiClient reports back through the RegisterCallback
 * methods. When the bind returns status 1, onBindResponse stores the returned user in
 * BaseApplication.user and saves the mobile and password in LoginPrefs. It then calls editUser
 * with the nickname and cover received in the Intent, and onEditResponse finishes with RESULT_OK
 * whether or not that edit succeeded. The loading dialog shown at submit stays up across both
 * requests and closes only on a request error, a failed bind or the edit response.
 */
package com.zalvidex.fun.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.callback.RegisterCallback;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.request.AccountApiClient;
import com.zalvidex.fun.util.LoginPrefs;
import com.zalvidex.fun.util.PhoneUtils;
import com.zalvidex.fun.util.ToastUtil;

import java.util.HashMap;
import com.alibaba.fastjson.JSONObject;

/** 用户绑定页 */
public class BindActivity<T> extends BaseActivity<T> implements View.OnClickListener, RegisterCallback<T> {

    private ImageView backButton;
    private TextView titleView;
    private ImageView seePasswordButton;

    private EditText phoneInput;
    private EditText passwordInput;
    private TextView commitView;

    private AccountApiClient<T> requester;

    private String openId;
    private String nickname;
    private String phone;
    private String password;
    private String cover;

    private boolean passwordVisible = false; // 密码可见标志

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        initParams();
        initView();
        initData();

    }

    private void initParams() {
        // The activity is both the context and the callback, so responses arrive through
        // onBindResponse, onEditResponse and onRequestError below.
        requester = new AccountApiClient<T>(this, this);

        openId = getIntent().getStringExtra("openid");
        nickname = getIntent().getStringExtra("name");
        cover = getIntent().getStringExtra("cover");
    }

    @Override
    public void initView() {
        backButton = (ImageView)findViewById(R.id.iv_back);
        titleView = (TextView)findViewById(R.id.tv_center_title);
        seePasswordButton = (ImageView)findViewById(R.id.iv_see);
        phoneInput = (EditText)findViewById(R.id.et_phone);
        passwordInput = (EditText)findViewById(R.id.et_password);
        commitView = (TextView)findViewById(R.id.tv_commit);
        titleView.setText("绑定趣转帐号");
        backButton.setOnClickListener(this);
        seePasswordButton.setOnClickListener(this);
        commitView.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> params;
        switch (v.getId()) {
            case R.id.iv_see:
                // The text is read here only for its length, which is used to put the cursor back
                // after the input type changes.
                password = passwordInput.getText().toString().trim();
                // The flag flips on each tap and selects one of two fixed input types, so
                // consecutive taps alternate between them.
                if (passwordVisible) {
                    passwordVisible = false;
                    passwordInput.setInputType(129);
                } else {
                    passwordVisible = true;
                    passwordInput.setInputType(144);
                }
                // 重新设置游标位置
                passwordInput.setSelection(password.length());
                break;
            case R.id.tv_commit:
                phone = phoneInput.getText().toString().trim();
                password = passwordInput.getText().toString().trim();
                // Checks run in order: an empty phone gets one message, then the format is checked
                // by PhoneUtils.isMobile. The password is sent as entered after trimming,
                // including when it is empty.
                if (phone.length() > 0) {
                    if (PhoneUtils.isMobile(phone)) {
                        params = new HashMap<String, String>();
                        params.put("mobile", phone);
                        params.put("pwd", password);
                        params.put("openid", openId);
                        // The loading dialog opened here is closed in onRequestError, in the
                        // failure branch of onBindResponse, or in onEditResponse after the
                        // follow-up request.
                        showLoading("正在关联");
                        // Casting String.class to Class<T> has the client hand back the raw
                        // response text as T, which onBindResponse turns back into a String with
                        // toString.
                        requester.bindMobile(
                                "https://api.example/index.php?s=/Api/user/bindMobile/fromAppName/android/version/1.1",
                                params, (Class<T>) String.class);// 绑定帐号
                    } else {
                        ToastUtil.show(this, "电话号码格式不正确");
                    }
                } else {
                    ToastUtil.show(this, "电话号码不能为空");
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRequestStart(T requestCode) {

    }

    @Override
    public void onRequestError(T requestCode) {
        dismissLoading();
        ToastUtil.show(this, "网络请求失败");
    }

    @Override
    public void onRequestCancel(T requestCode) {

    }

    @Override
    public void onBindResponse(T result) {
        JSONObject data = JSONObject.parseObject(result.toString());
        // Status 1 means the bind succeeded; any other value shows a failure toast and leaves the
        // screen open for another try.
        if (data.getInteger("status").intValue() == 1) {
            BaseApplication.user = JSONObject.parseObject(data.getString("data"), UserModel.class);
            // The inputs are read again rather than using the phone and password fields, so the
            // values saved are what the fields hold when the response arrives.
            LoginPrefs.saveMobile(phoneInput.getText().toString().trim());
            LoginPrefs.savePassword(passwordInput.getText().toString().trim());
            // 修改资料
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("nickname", nickname);
            params.put("openid", openId);
            params.put("headimgurl", cover);
            requester.editUser("https://api.example/index.php?s=/Api/user/editUser/fromAppName/android/version/1.1",
                    params, (Class<T>) String.class);
        } else {
            dismissLoading();
            ToastUtil.show(this, "关联失败");
        }
    }

    @Override
    public void onRequestComplete(T requestCode) {

    }

    @Override
    public void onEditResponse(T result) {
        dismissLoading();
        JSONObject data = JSONObject.parseObject(result.toString());
        // RESULT_OK is returned in both branches because the bind has already succeeded at this
        // point; a failed edit only adds a toast.
        if (data.getInteger("status").intValue() == 1) {
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtil.show(this, "资料修改失败");
            setResult(RESULT_OK);
            finish();
        }
    }
}
