/*
 * Resets a forgotten password in two stages on one screen. In the first stage the user enters a
 * phone number, requests an SMS code with sendCode and submits it with verifyCode, and
 * SmsRequester answers through the RequestListener callbacks. A verify response with status 1
 * hides the phone and code inputs, shows the two password inputs and stores the returned uid. The
 * next submit sends the phone, the uid and the confirmed password to resetPassword, and the screen
 * finishes on status 1. The visibility of phoneLayout marks the active stage, so onClick branches
 * on it both for submit and for the in-page back link.
 */
package com.zalvidex.fun.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.callback.RequestListener;
import com.zalvidex.fun.request.SmsRequester;
import com.zalvidex.fun.util.PhoneUtils;
import com.zalvidex.fun.util.ToastUtil;
import com.zalvidex.fun.util.TouchEffectUtils;

import java.util.HashMap;
import com.alibaba.fastjson.JSONObject;

/** 找回密码页 */
public class FindPasswordActivity<T> extends BaseActivity<T> implements View.OnClickListener, RequestListener<T> {

    private ImageView backButton;
    private TextView titleView;

    private LinearLayout phoneLayout;
    private Button sendCodeButton;

    private TextView backView;

    private EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;

    private TextView commitView;

    /**
     * Counts down for 60 seconds after a successful send. It is created once per activity and
     * cancelled in onDestroy.
     */
    private SendCodeTimer sendCodeTimer;
    private SmsRequester<T> requester;
    private String phone = "";
    private String code = "";
    private String newPassword = "";
    private String confirmPassword = "";
    private String uid;
    /**
     * Set before a code is requested and read only in onNetworkError, to decide whether the send
     * button needs relabelling.
     */
    private boolean codeSent = false; // 是否已发送验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        initHelpers();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further onTick and onFinish calls, which would otherwise keep
        // updating the button after the activity is gone.
        sendCodeTimer.cancel();
        super.onDestroy();
    }

    /** 初始化工具类 */
    private void initHelpers() {
        requester = new SmsRequester<T>(this, this);
        // 60000 ms in total with a tick every 1000 ms, so the label counts down by one each second
        // from about 60.
        sendCodeTimer = new SendCodeTimer(60000, 1000);
    }

    @Override
    public void initView() {
        backButton = (ImageView)findViewById(R.id.iv_back);
        titleView = (TextView)findViewById(R.id.tv_center_title);
        phoneLayout = (LinearLayout)findViewById(R.id.ll_phone);
        sendCodeButton = (Button)findViewById(R.id.bt_send_code);
        backView = (TextView)findViewById(R.id.tv_back);
        phoneInput = (EditText)findViewById(R.id.et_phone);
        codeInput = (EditText)findViewById(R.id.et_code);
        passwordInput = (EditText)findViewById(R.id.et_password);
        confirmPasswordInput = (EditText)findViewById(R.id.et_confirm_password);
        commitView = (TextView)findViewById(R.id.tv_commit);
        titleView.setText("找回密码");
        backButton.setOnClickListener(this);
        // The password inputs start hidden, so the screen opens in the code stage.
        passwordInput.setVisibility(View.GONE);
        confirmPasswordInput.setVisibility(View.GONE);
        sendCodeButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        commitView.setOnClickListener(this);
        TouchEffectUtils.addTouchEffect(commitView);
        TouchEffectUtils.addTouchEffect(backView);
        TouchEffectUtils.addTouchEffect(backButton);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> params;
        switch (v.getId()) {
            case R.id.tv_commit:
                // A visible phone layout means the code has not yet been verified.
                if (phoneLayout.getVisibility() == View.VISIBLE) { // 验证验证码
                    phone = phoneInput.getText().toString().trim();
                    code = codeInput.getText().toString().trim();
                    // Only emptiness is checked here; the phone format is checked only when a code
                    // is requested.
                    if (phone.length() > 0 && code.length() > 0) {
                        params = new HashMap<String, String>();
                        params.put("mobile", phone);
                        params.put("code", code);
                        showLoading("正在效验");
                        requester.verifyCode(
                                "http://api.example/index.php?s=/Api/sms/verifiedCode/fromAppName/android/version/1.1",
                                params, (Class<T>) String.class);// 效验验证码
                    } else {
                        ToastUtil.show(this, "电话号码和验证码不能为空！");
                    }
                } else { // 重设密码
                    newPassword = passwordInput.getText().toString().trim();
                    confirmPassword = confirmPasswordInput.getText().toString().trim();
                    if (newPassword.length() > 0 && confirmPassword.length() > 0) {
                        // Both values are trimmed first, so "abc" and "abc " count as equal.
                        if (newPassword.equals(confirmPassword)) {
                            // 重设密码请求
                            params = new HashMap<String, String>();
                            // The phone value kept from the code stage is used because its input
                            // is hidden now; uid comes from the verify response.
                            params.put("mobile", phone);
                            params.put("pwd", confirmPassword);
                            params.put("uid", uid);
                            showLoading("正在修改");
                            requester.resetPassword(
                                    "http://api.example/index.php?s=/Api/user/resetPwd/fromAppName/android/version/1.1",
                                    params, (Class<T>) String.class);
                        } else {
                            ToastUtil.show(this, "新密码和确认新密码不一致！");
                        }
                    } else {
                        ToastUtil.show(this, "新密码和确认新密码不能为空！");
                    }
                }
                break;
            case R.id.bt_send_code:
                phone = phoneInput.getText().toString().trim();
                if (phone.length() > 0) {
                    // The format is checked after the empty check, so an empty field gets its own
                    // message.
                    if (PhoneUtils.isMobile(phone)) {
                        codeSent = true;
                        showLoading("正在发送验证码");
                        params = new HashMap<String, String>();
                        params.put("mobile", phone);
                        requester.sendCode(
                                "http://api.example/index.php?s=/Api/sms/getSms/fromAppName/android/version/1.1",
                                params, (Class<T>) String.class);// 发送验证码
                    } else {
                        ToastUtil.show(this, "电话格式不正确");
                    }
                } else {
                    ToastUtil.show(this, "电话号码不能为空");
                }
                break;
            case R.id.tv_back:
                // In the reset stage, this link goes back to the code stage instead of leaving the
                // screen; uid and the entered code are kept.
                if (phoneLayout.getVisibility() == View.VISIBLE) { // 返回前一页
                    finish();
                } else {
                    phoneLayout.setVisibility(View.VISIBLE);
                    codeInput.setVisibility(View.VISIBLE);
                    passwordInput.setVisibility(View.GONE);
                    confirmPasswordInput.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /** 倒计时验证码 */
    class SendCodeTimer extends CountDownTimer {

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeButton.setText("重新验证");
            sendCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling the button on every tick keeps it unclickable for the whole countdown;
            // onFinish enables it again.
            sendCodeButton.setClickable(false);
            // Integer division drops the remainder, so 45600 ms left shows 45.
            sendCodeButton.setText(new StringBuilder().append(millisUntilFinished / 1000).append(" 秒").toString());
        }

    }

    @Override
    public void onSendCodeResponse(T result) {
        dismissLoading();
        JSONObject data = JSONObject.parseObject(result.toString());
        // The server message is shown whether or not sending succeeded; the countdown starts only
        // on status 1.
        ToastUtil.show(this, data.getString("msg"));
        if (data.getInteger("status").intValue() == 1) { // 发送成功，开始倒计时
            sendCodeTimer.start();
        }
    }

    @Override
    public void onVerifyResponse(T result) {
        dismissLoading();
        JSONObject data = JSONObject.parseObject(result.toString());
        ToastUtil.show(this, data.getString("msg"));
        if (data.getInteger("status").intValue() == 1) { // 验证通过，显示重设密码输入框
            phoneLayout.setVisibility(View.GONE);
            codeInput.setVisibility(View.GONE);
            passwordInput.setVisibility(View.VISIBLE);
            confirmPasswordInput.setVisibility(View.VISIBLE);
            // uid is read from the nested data object, and the reset request needs it.
            uid = data.getJSONObject("data").getString("uid");
        }
    }

    @Override
    public void onResetResponse(T result) {
        dismissLoading();
        JSONObject data = JSONObject.parseObject(result.toString());
        // On any other status only the dialog closes, and the screen stays open without a message.
        if (data.getInteger("status").intValue() == 1) { // 提交成功
            ToastUtil.show(this, data.getString("msg"));
            finish();
        }
    }

    @Override
    public void onNetworkError() {
        dismissLoading();
        // After a code request, a network failure relabels the button so the user can retry.
        // Clearing the flag means later failures skip this step unless a new code is requested.
        if (codeSent) {
            codeSent = false; // 重置已发送标志
            sendCodeButton.setText("重新验证");
        }
        ToastUtil.show(this, R.string.no_network_connection);
    }
}
