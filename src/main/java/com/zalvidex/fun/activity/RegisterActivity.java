/*
 * Creates a new account from a phone number, an SMS code and a password typed twice. It runs as a
 * plain mobile signup, or as a signup that also sends the openid, nickname and avatar from the
 * launching intent when fromWechat is set. The send-code button checks the phone and requests a
 * code, and a status-1 reply in onSmsCodeResult starts a 60-second countdown that keeps the button
 * unclickable. The commit button checks the fields in order and posts to one of two endpoints
 * through apiClient, whose replies return through the RegisterCallback methods below. Both
 * register handlers toast the server's msg and, on status 1, set RESULT_OK and finish.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.api.AccountApiClient;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.callback.RegisterCallback;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.util.LoginPrefs;
import com.zalvidex.fun.util.PhoneUtils;
import com.zalvidex.fun.util.ToastUtil;
import com.zalvidex.fun.util.TouchEffectUtils;

import java.util.HashMap;
import com.alibaba.fastjson.JSONObject;

/**
 * 注册页面，支持手机号注册和微信注册
 */

public class RegisterActivity<T> extends BaseActivity<T> implements OnClickListener, RegisterCallback<T> {

    //注册相关请求
    private AccountApiClient<T> apiClient;

    /**
     * Both back controls, this icon and backText, simply finish the screen.
     */
    private ImageView backIcon;

    //标题
    private TextView titleText;

    //发送验证码button
    private Button sendCodeButton;

    //重发验证码倒计时
    private RegisterResendTimer codeTimer;

    private TextView backText;

    //输入手机号
    private EditText phoneEdit;

    //输入数字验证码
    private EditText codeEdit;

    //输入密码
    private EditText passwordEdit;

    //重复输入密码
    private EditText confirmPasswordEdit;

    //提交
    private TextView commitText;

    //验证码、电话号码、密码、确认密码
    private String code = "", phone = "", password = "", confirmPassword = "";

    //微信注册标记
    private boolean fromWechat;

    //微信用户信息
    private String openId;
    /**
     * openId, nickname and avatarUrl are read only when fromWechat is true, and are sent only in
     * that branch of the commit click.
     */
    private String nickname;
    private String avatarUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initHelpers();
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating sendCodeButton after the activity is
        // destroyed.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }

    private void initHelpers() {
        // The extras "flag", "openid", "name" and "cover" come from the launching intent. A
        // missing flag defaults to false, which selects the plain mobile signup.
        fromWechat = getIntent().getBooleanExtra("flag", false);
        if (fromWechat) {
            openId = getIntent().getStringExtra("openid");
            nickname = getIntent().getStringExtra("name");
            avatarUrl = getIntent().getStringExtra("cover");
        }
        // This activity is passed as the RegisterCallback, so replies to the requests below come
        // back to its handler methods.
        apiClient = new AccountApiClient<T>(this, this);

        //重发验证码倒计时60秒
        codeTimer = new RegisterResendTimer(60000, 1000);

    }

    @Override
    public void initViews() {
        backIcon = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_center_title);
        sendCodeButton = (Button) findViewById(R.id.bt_send_code);
        backText = (TextView) findViewById(R.id.tv_back);

        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_code);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_confirm_password);
        commitText = (TextView) findViewById(R.id.tv_commit);

        titleText.setText(R.string.text_register);

        backIcon.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        backText.setOnClickListener(this);
        commitText.setOnClickListener(this);

        TouchEffectUtils.addTouchEffect(commitText);
        TouchEffectUtils.addTouchEffect(backText);
        TouchEffectUtils.addTouchEffect(backIcon);

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //注册
            case R.id.tv_commit:

                phone = phoneEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                confirmPassword = confirmPasswordEdit.getText().toString().trim();
                code = codeEdit.getText().toString().trim();

                // Checks run in a fixed order and only the first failure is toasted: phone, then
                // code, then both passwords non-empty, then equal. For example, an empty code with
                // mismatched passwords reports only 验证码不能为空.
                if (phone.length() > 0) {
                    if (code.length() > 0) {
                        if (password.length() > 0 && confirmPassword.length() > 0) {

                            // The comparison uses trimmed text, so "abc " and "abc" count as equal
                            // and "abc" is what gets sent.
                            if (password.equals(confirmPassword)) {
                                showLoading("正在注册");

                                //向后台提交注册信息
                                HashMap<String, String> registerMap = new HashMap<String, String>();

                                // Both branches send mobile, pwd, check_pwd and code. The
                                // fromWechat branch adds openid, nickname and headimgurl and posts
                                // to the registerWx endpoint instead of registerMobile.
                                if (fromWechat) {
                                    registerMap.put("mobile", phone);
                                    registerMap.put("pwd", password);
                                    registerMap.put("check_pwd", confirmPassword);
                                    registerMap.put("code", code);
                                    registerMap.put("openid", openId);
                                    registerMap.put("nickname", nickname);
                                    registerMap.put("headimgurl", avatarUrl);

                                    String url = "https://api.example/index.php?s=/Api/user/registerWx/fromAppName/android/version/1.1";
                                    // The unchecked cast asks for the reply as a String, which the
                                    // handlers then parse with toString() and JSONObject.
                                    apiClient.registerWechat(url, registerMap, (Class<T>) String.class);
                                } else {
                                    registerMap.put("mobile", phone);
                                    registerMap.put("pwd", password);
                                    registerMap.put("check_pwd", confirmPassword);
                                    registerMap.put("code", code);

                                    String url = "https://api.example/index.php?s=/Api/user/registerMobile/fromAppName/android/version/1.1";
                                    apiClient.registerMobile(url, registerMap, (Class<T>) String.class);
                                }

                            } else {
                                ToastUtil.show(this, "密码和确认密码不一样");
                            }
                        } else {
                            ToastUtil.show(this, "密码不能为空");
                        }
                    } else {
                        ToastUtil.show(this, "验证码不能为空");
                    }
                } else {
                    ToastUtil.show(this, "电话号码不能为空");
                }

                break;
            case R.id.bt_send_code:

                //获得验证码
                phone = phoneEdit.getText().toString().trim();

                //如果电话号码不为空
                if (phone.length() > 0) {

                    //判断电话格式是否正确
                    if (PhoneUtils.isPhoneNumber(phone)) {

                        // The request carries only the mobile key, and the reply is handled in
                        // onSmsCodeResult.
                        showLoading("正在发送验证码");
                        HashMap<String, String> codeMap = new HashMap<String, String>();
                        codeMap.put("mobile", phone);

                        String url = "https://api.example/index.php?s=/Api/sms/getSms/fromAppName/android/version/1.1";
                        apiClient.getSmsCode(url, codeMap, (Class<T>) String.class);
                    } else {
                        ToastUtil.show(this, "电话格式不正确");
                    }
                } else {
                    ToastUtil.show(this, "电话号码不能为空");
                }
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Empty, because this screen issues no login or mobile-check request of its own.
     */
    @Override
    public void onLoginResult(T t) {

    }

    @Override
    public void onMobileCheckResult(T data) {

    }

    @Override
    public void onSmsCodeResult(T data) {
        hideLoading();
        // Only status 1 starts the countdown, and the server's msg is toasted whatever the status.
        JSONObject json = JSONObject.parseObject(data.toString());
        if (json.getInteger("status") == 1) {

            //验证码发送成功后开始倒计时
            codeTimer.start();
        }
        ToastUtil.show(this, json.getString("msg"));
    }

    @Override
    public void onRegisterResult(T data) {
        hideLoading();
        // The msg toast runs before the status check, so on status 1 it is shown a second time.
        JSONObject json = JSONObject.parseObject(data.toString());

        ToastUtil.show(this, json.getString("msg"));

        if (json.getInteger("status") == 1) {
            // On status 1 the data string is mapped into a UserModel stored as
            // BaseApplication.currentUser. The phone and password are then read again from the
            // fields, trimmed, and saved to LoginPrefs.
            ToastUtil.show(this, json.getString("msg"));

            //注册成功后获得用户信息
            BaseApplication.currentUser = JSONObject.parseObject(json.getString("data"), UserModel.class);

            //保存用户名和密码
            LoginPrefs.savePhone(phoneEdit.getText().toString().trim());
            LoginPrefs.savePassword(passwordEdit.getText().toString().trim());

            //返回上一页
            setResult(RESULT_OK);
            // No result intent is attached here, so the caller learns of success only through
            // RESULT_OK.
            finish();
        }
    }

    @Override
    public void onWechatRegisterResult(T data) {
        hideLoading();
        JSONObject json = JSONObject.parseObject(data.toString());
        ToastUtil.show(this, json.getString("msg"));

        if (json.getInteger("status") == 1) {
            // The result intent carries the phone and password captured at click time, under the
            // extras "phone" and "password".
            Intent intent = new Intent();
            intent.putExtra("phone", phone);
            intent.putExtra("password", password);

            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Empty, because this screen makes no bind request.
     */
    @Override
    public void onBindResult(T data) {

    }

    /**
     * 重发验证码倒计时
     */

    class RegisterResendTimer extends CountDownTimer {

        public RegisterResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeButton.setText("重新验证");
            sendCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeButton.setClickable(false);
            // Shows whole seconds left, e.g. 42300 ms gives "42 秒". onFinish makes the button
            // clickable again but leaves the text colour as it is.
            sendCodeButton.setText(millisUntilFinished / 1000 + " 秒");
        }
    }
}
