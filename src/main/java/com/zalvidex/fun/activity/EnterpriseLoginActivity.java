/*
 * Logs a user in with a phone number and an SMS code. The send-code button validates the number
 * and calls presenter.fetch, whose reply arrives in showTags; the login button calls fetchSecond,
 * whose reply arrives in addTag. After a successful login the user model goes into
 * BaseApplication.currentUser and is saved, and the phone number is stored for next time. A user
 * with no media accounts is sent to BindPlatformdActivity for result code 2, and any other user
 * goes to MainActivity. A 60-second countdown blocks resending while a code is outstanding.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.callback.TagView;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.presenter.TripleActionRequest;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.PreferencesUtil;
import com.zalvidex.fun.util.ScreenUtil;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.util.ViewUtils;

import java.util.HashMap;
import com.alibaba.fastjson.JSONObject;

public class EnterpriseLoginActivity<T> extends BaseActivity<T> implements
		View.OnClickListener, TagView<T> {
	/**
	 * Started only after a code is sent successfully, and cancelled when login goes on to the main
	 * screen.
	 */
	private CodeCountDownTimer timer;
	private EditText phoneEditText;
	private EditText codeEditText;
	private Button getCodeButton;
	private TextView loginButton;
	private ImageView deletePhoneButton;
	private ImageView deleteCodeButton;
	private TripleActionRequest<T> presenter;
	private String code = "";
	/**
	 * Captured when a button is clicked; addTag saves this value, so the stored phone is the one
	 * in the field when login was pressed.
	 */
	private String phoneNumber = "";
	/**
	 * Set when login hands off to the bind screen, so addTag skips the server message toast once
	 * and then resets the flag.
	 */
	private boolean isNext = false;
	private boolean flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise_login);
		initComponents();
		onPause2();
		onResume2();
	}

	/**
	 * 初始化相关参数
	 */
	private void initComponents() {
		flag = getIntent().getBooleanExtra("flag", false);
		presenter = new TripleActionRequest<T>(this, this);
		// 60000 ms in total with a tick every 1000 ms, so the button label counts down in seconds.
		timer = new CodeCountDownTimer(60000, 1000);
	}

	/**
	 * 初始化View
	 */
	@Override
	public void onPause2() {
		phoneEditText = (EditText) findViewById(R.id.et_phone);
		codeEditText = (EditText) findViewById(R.id.et_code);
		getCodeButton = (Button) findViewById(R.id.bt_send_code);
		loginButton = (TextView) findViewById(R.id.tv_login);
		deletePhoneButton = (ImageView) findViewById(R.id.iv_delete);
		deleteCodeButton = (ImageView) findViewById(R.id.iv_delete_code);
		phoneEditText.setHintTextColor(getResources().getColor(R.color.gray));
		codeEditText.setHintTextColor(getResources().getColor(R.color.gray));
		phoneEditText.addTextChangedListener(new VisibilityTextWatcher(
				deletePhoneButton));
		codeEditText.addTextChangedListener(new VisibilityTextWatcher(
				deleteCodeButton));
		ViewUtils.applyPressEffect(loginButton);
		getCodeButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		deletePhoneButton.setOnClickListener(this);
		deleteCodeButton.setOnClickListener(this);
	}

	/**
	 * 显示保存的手机号
	 */
	@Override
	public void onResume2() {
		// Prefills the phone number saved after an earlier successful login; setting the text
		// fires the watcher, which shows the delete icon when the number is not empty.
		phoneEditText.setText(PreferencesUtil.getPhone());
	}

	/**
	 * View点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_delete:
			deletePhoneButton.setVisibility(View.GONE);
			phoneEditText.setText("");
			break;
		case R.id.bt_send_code:
			phoneNumber = phoneEditText.getText().toString().trim();
			// Checks for emptiness first and then checks the format, so each case gets its own
			// toast.
			if (phoneNumber.length() > 0) {
				if (ScreenUtil.isMobileNumber(phoneNumber) == true) {
					showProgress("正在发送验证码");
					HashMap<String, String> requ = new HashMap<String, String>();
					requ.put("mobile", phoneNumber);
			        requ.put("version", AppUtils.getPackageInfo2(this).versionName);
			        requ.put("appId", "Android");
			        requ.put("expire",String.valueOf(1000));
			        requ.put("time",DateUtils.getNowCompactTimestamp());
					// Signed over mobile, version, appId, expire and time; sign must be put last
					// so that all of these are covered.
					requ.put("sign", SignUtils.sign(requ));
					presenter.fetch(
							"http://app-backend.example/App/V2/sms/getSms", requ,
							(Class<T>) String.class);
				} else {
					ToastUtils.showCustomToast(this, "电话号码格式不正确",
							false);
				}
			} else {
				ToastUtils.showCustomToast(this, "电话号码不能为空", false);
			}
			break;
		case R.id.iv_delete_code:
			deleteCodeButton.setVisibility(View.GONE);
			codeEditText.setText("");
			break;
		case R.id.tv_login:
			code = codeEditText.getText().toString().trim();
			phoneNumber = phoneEditText.getText().toString().trim();
			// Only the code is checked here; the phone number is sent as typed, without the format
			// check used when sending a code.
			if (code.length()>0) {
				showProgress("正在登录");
				HashMap<String, String> requ = new HashMap<String, String>();
				requ.put("mobile", phoneNumber);
				requ.put("code", code);
		        requ.put("version", AppUtils.getPackageInfo2(this).versionName);
		        requ.put("appId", "Android");
		        requ.put("expire",String.valueOf(1000));
		        requ.put("time",DateUtils.getNowCompactTimestamp());
				requ.put("sign", SignUtils.sign(requ));
				presenter.fetchSecond("http://app-backend.example/App/V2/user/login", requ,
						(Class<T>) String.class);
			} else {
				ToastUtils.showCustomToast(this, "验证码不能为空", false);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 验证码发送情况
	 */
	@Override
	public void showTags(T items) {
		dismissProgress();
		JSONObject json = JSONObject.parseObject(items.toString());
		// The countdown starts only on Code 0, but the server's Msg is shown as a toast whatever
		// the code.
		if (json.getInteger("Code")==0) {
			timer.start();
			getCodeButton.setTextColor(getResources().getColor(
					R.color.title_below_color));
		}
		ToastUtils.showShortText(this, json.getString("Msg"));
	}

	/**
	 * 登录情况
	 */
	@Override
	public void addTag(T items) {
		dismissProgress();
		JSONObject json = JSONObject.parseObject(items.toString());
		if (json.getInteger("Code")==0) {
			JSONObject userjson = json.getJSONObject("Data");
			BaseApplication.currentUser = JSONObject.parseObject(
					userjson.toString(), UserModel.class);
			PreferencesUtil.setPhone(phoneNumber);
			// An empty mediaAccounts object means the account is not bound yet; the user is saved
			// with bind false before the bind screen opens, and its result is handled in
			// onActivityResult under request code 2.
			if (userjson.getJSONObject("mediaAccounts").isEmpty()== true) {
				BaseApplication.currentUser.setBind(false);
				AppUtils.saveObject(BaseApplication.currentUser,
						"user");
				isNext = true;
				startActivityForResult(new Intent(this,
						BindPlatformdActivity.class), 2);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			} else {
				 BaseApplication.currentUser.setBind(true);
				AppUtils.saveObject(BaseApplication.currentUser,
						"user");
				startActivity(new Intent(this,
						MainActivity.class));
				overridePendingTransition(R.anim.fade, R.anim.hold);
				// Reports success to whoever started this screen, and stops the countdown before
				// finishing so that it no longer updates the button.
				setResult(RESULT_OK);
				timer.cancel();
				finish();
			}
		}
		// After the bind hand-off the toast is skipped once; in every other case, failures
		// included, the server's Msg is shown.
		if (isNext) {
			isNext = false;
		} else {
			ToastUtils.showShortText(this, json.getString("Msg"));
		}
	}

	@Override
	public void removeTag(T items) {

	}

	/**
	 * 绑定页面的数据返回
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent arg2) {// 重写onActivityResult方法
		super.onActivityResult(requestCode, resultCode, arg2);
		switch (requestCode) {
		case 2:
			// Login closes only when the bind screen returns RESULT_OK; otherwise the user stays
			// here and can retry.
			if (resultCode == RESULT_OK) {
				finish();
			}
		}
	}

	/**
	 * 根据输入内容显示或隐藏删除按钮
	 */
	private class VisibilityTextWatcher implements TextWatcher {
		private ImageView view;

		private VisibilityTextWatcher(ImageView view) {
			super();
			this.view = view;
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.length() > 0) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
		}

		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * 重新获取验证码
	 */
	class CodeCountDownTimer extends CountDownTimer {
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getCodeButton.setText("重新验证");
			getCodeButton.setTextColor(getResources().getColor(
					R.color.title_below_color));
			getCodeButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getCodeButton.setClickable(false);
			// Integer division truncates, so 59999 ms remaining shows as 59.
			getCodeButton.setText("重获验证码(" + millisUntilFinished / 1000 + ")");
		}
	}
}
