/*
 * Signs a user in with an account name, a phone number and an SMS code. A tap on the send-code
 * button checks the phone field and asks the server for a code through apiClient, and a status-1
 * reply in onSmsCodeResult starts a 60-second countdown that blocks the button until it ends. A
 * tap on login posts mobile, account_name and code to a second endpoint. On success, onLoginResult
 * stores the returned user in BaseApplication.currentUser and UserPrefs, then opens MainActivity.
 * Each result handler parses the reply as a JSON object whose status field is 1 on success and
 * whose msg field is shown as a toast.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.api.ApiClient;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.callback.LoginCallback;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.util.PhoneUtils;
import com.zalvidex.fun.util.ToastUtil;
import com.zalvidex.fun.util.TouchEffectUtils;
import com.zalvidex.fun.util.UserPrefs;

import java.util.HashMap;
import com.alibaba.fastjson.JSONObject;

/**
 * 企业帐号验证码登录
 */

public class LoginActivity2<T> extends BaseActivity<T> implements OnClickListener, LoginCallback<T> {

    /**
     * The account name typed here is sent as account_name on login. It is not needed to request a
     * code.
     */
    private EditText nameEdit;
    private EditText phoneEdit;       //输入电话
    private EditText codeEdit;        //输入验证码
    private Button sendCodeButton;      //发送验证码
    private TextView loginButton;
    private ImageView clearPhoneIcon;
    private ImageView clearNameIcon;
    private ImageView clearCodeIcon;

    /**
     * Created once in initHelpers and started again on each successful send. It is cancelled in
     * onDestroy so its ticks stop touching sendCodeButton once the screen is gone.
     */
    private LoginResendTimer codeTimer;

    /**
     * These hold the trimmed field values from the latest click. Both the send-code and login
     * branches refresh phone.
     */
    private String code = "", phone = "";
    private String accountName = "";

    /**
     * Given this activity as its LoginCallback, so server replies arrive in onSmsCodeResult and
     * onLoginResult below.
     */
    private ApiClient<T> apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        // The timer is built before the views exist, but its callbacks only run after a send
        // succeeds. By then initViews has already filled in sendCodeButton.
        initHelpers();
        initViews();
        initData();
    }

    private void initHelpers() {
        apiClient = new ApiClient<T>(this, this);

        //重发验证码倒计时60秒
        codeTimer = new LoginResendTimer(60000, 1000);

    }

    @Override
    public void initViews() {
        nameEdit = (EditText) findViewById(R.id.et_string);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_code);
        sendCodeButton = (Button) findViewById(R.id.bt_send_code);
        loginButton = (TextView) findViewById(R.id.tv_login);
        clearPhoneIcon = (ImageView) findViewById(R.id.iv_delete);
        clearNameIcon = (ImageView) findViewById(R.id.iv_delete_name);
        clearCodeIcon = (ImageView) findViewById(R.id.iv_delete_code);

        // Each watcher shows its clear icon while the field has text and hides it once the field
        // is empty.
        phoneEdit.addTextChangedListener(new ClearIconWatcher(clearPhoneIcon));
        nameEdit.addTextChangedListener(new ClearIconWatcher(clearNameIcon));
        codeEdit.addTextChangedListener(new ClearIconWatcher(clearCodeIcon));

        TouchEffectUtils.addTouchEffect(loginButton);

        sendCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        clearPhoneIcon.setOnClickListener(this);
        clearCodeIcon.setOnClickListener(this);
        clearNameIcon.setOnClickListener(this);

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            
            //发送验证码
            case R.id.bt_send_code:

                // Trimmed so that a field holding only spaces counts as empty.
                phone = phoneEdit.getText().toString().trim();

                //如果电话号码不为空
                if (phone.length() > 0) {

                    //判断电话格式是否正确
                    if (PhoneUtils.isPhoneNumber(phone)) {

                        showLoading("正在发送验证码");

                        //向后台请求验证码
                        HashMap<String, String> smsMap = new HashMap<String, String>();
                        smsMap.put("mobile", phone);

                        String url = "https://api.example/index.php?s=/Api/sms/getSms/fromAppName/android/version/1.1";
                        // The unchecked cast asks for the reply as a String, which is why the
                        // handlers can call toString() on it and parse it as JSON.
                        apiClient.getSmsCode(url, smsMap, (Class<T>) String.class);

                    } else {
                        ToastUtil.show(this, "电话格式不正确", false);
                    }
                } else {
                    ToastUtil.show(this, "电话号码不能为空", false);
                }
                break;
            case R.id.tv_login:

                // Only the account name and code are required on this path. The phone field is
                // sent as read, without the empty or PhoneUtils checks the send-code branch
                // applies.
                accountName = nameEdit.getText().toString().trim();
                code = codeEdit.getText().toString().trim();
                phone = phoneEdit.getText().toString().trim();

                //企业帐号和验证码不为空时执行登录
                if (accountName.length() > 0 && code.length() > 0) {

                    showLoading("正在登录");

                    //向后台校验企业帐号和验证码
                    HashMap<String, String> codeMap = new HashMap<String, String>();
                    codeMap.put("mobile", phone);
                    codeMap.put("account_name", accountName);
                    codeMap.put("code", code);

                    String url = "https://api.example/index.php?s=/Api/user/checkCompanyUser/fromAppName/android/version/1.1";
                    apiClient.checkCompanyUser(url, codeMap, (Class<T>) String.class);

                } else {
                    ToastUtil.show(this, "企业帐号和验证码不能为空", false);
                }
                break;
            case R.id.iv_delete_name:

                // Clearing the text also makes the watcher hide the icon, so the icon ends hidden
                // either way.
                clearNameIcon.setVisibility(View.GONE);
                nameEdit.setText("");
                break;
            case R.id.iv_delete:

                clearPhoneIcon.setVisibility(View.GONE);
                phoneEdit.setText("");

                break;
            case R.id.iv_delete_code:

                clearCodeIcon.setVisibility(View.GONE);
                codeEdit.setText("");

                break;
            default:
                break;
        }
    }

    @Override
    public void onSmsCodeResult(T data) {
        hideLoading();
        // Parses the reply text. Only status 1 starts the countdown and turns the button text
        // white, while the server's msg is toasted on every reply.
        JSONObject json = JSONObject.parseObject(data.toString());
        if (json.getInteger("status") == 1) {

            //验证码发送成功后开始倒计时
            codeTimer.start();

            //发送验证码后字体变为白色
            sendCodeButton.setTextColor(getResources().getColor(R.color.white));
        }
        ToastUtil.show(this, json.getString("msg"));
    }

    @Override
    public void onLoginResult(T data) {
        hideLoading();

        JSONObject json = JSONObject.parseObject(data.toString());
        // On status 1 the data object is mapped to UserModel, kept in BaseApplication.currentUser
        // and saved in UserPrefs under the key "user" before MainActivity opens.
        if (json.getInteger("status") == 1) {

            // 保存用户数据
            BaseApplication.currentUser = JSONObject.parseObject(json.getJSONObject("data").toString(), UserModel.class);
            UserPrefs.save(BaseApplication.currentUser, "user");

            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade, R.anim.hold);
            // RESULT_OK tells the launching activity that login succeeded, and finish removes this
            // screen from the back stack.
            setResult(RESULT_OK);
            finish();
        }
        // The toast also runs after finish on success, so the server's message shows on both
        // outcomes.
        ToastUtil.show(this, json.getString("msg"));
    }

    @Override
    protected void onDestroy() {
        codeTimer.cancel();
        super.onDestroy();
    }

    /**
     * 重发验证码倒计时
     */

    class LoginResendTimer extends CountDownTimer {

        public LoginResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the button once 60 s have passed: a new label, yellow text, and clickable
            // again so another code can be requested.
            sendCodeButton.setText("重新验证");
            sendCodeButton.setTextColor(getResources().getColor(R.color.yellow));
            sendCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the button unclickable, so no second code request can start while
            // the countdown runs.
            sendCodeButton.setClickable(false);
            // Integer division gives whole seconds, e.g. 59800 ms left shows as 重获验证码(59).
            sendCodeButton.setText("重获验证码" + "(" + millisUntilFinished / 1000 + ")");
        }
    }

    /**
     * Binds one clear icon to the content of one EditText. The same class serves the name, phone
     * and code fields.
     */
    private class ClearIconWatcher implements TextWatcher {

        private ImageView clearIcon;

        private ClearIconWatcher(ImageView clearIcon) {
            this.clearIcon = clearIcon;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //不需要重写此方法
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Checks the length after each change, so deleting down to zero characters hides the
            // icon and typing the first one shows it.
            if (s.length() > 0) {
                clearIcon.setVisibility(View.VISIBLE);
            } else {
                clearIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            //不需要重写此方法
        }
    }
}
