/*
 * Shows an about screen with the app version and a header image, plus three rows that open a call
 * dialog, an email chooser or an in-app web page. onCreate inflates the layout, then onPause2
 * binds the views and click listeners, and onResume2 creates the call dialog and fills in the
 * version. That order matters because onResume2 writes to the version view and the dialog that
 * onPause2 and onClick depend on. The phone call itself starts only when the dialog calls back
 * into callPhone.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.widget.CallDialog;

/**
 * 关于
 */
public class AboutActivity<T> extends BaseActivity<T> implements
		View.OnClickListener, CallDialog.CallDialogListener {

	private RelativeLayout viewTitleBar;
	private ImageView ivBack, ivHead;
	private TextView tvTitle, tvVersion;
	private LinearLayout layoutPhone, layoutEmail, layoutUrl;

	/**
	 * Created once in onResume2 and reused for every tap on the phone row; this activity is
	 * registered as its listener.
	 */
	private CallDialog callDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about);
		// Must run before onResume2, which writes to tvVersion and so needs it already bound here.
		onPause2();
		onResume2();
	}

	@Override
	public void onPause2() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_center_title);

		ivHead = (ImageView) findViewById(R.id.iv_head);
		viewTitleBar = (RelativeLayout) findViewById(R.id.view_title_bar);

		layoutPhone = (LinearLayout) findViewById(R.id.layout_phone);
		layoutEmail = (LinearLayout) findViewById(R.id.layout_email);
		layoutUrl = (LinearLayout) findViewById(R.id.layout_url);

		tvVersion = (TextView) findViewById(R.id.tv_version);

		ivBack.setOnClickListener(this);
		layoutPhone.setOnClickListener(this);
		layoutEmail.setOnClickListener(this);
		layoutUrl.setOnClickListener(this);
		tvTitle.setText(getText(R.string.about_quzhuan));
	}

	@Override
	public void onResume2() {
		callDialog = new CallDialog(this);
		callDialog.setCallDialogListener(this);

		// Version text is "V " followed by versionName, so versionName 2.1 shows as "V 2.1".
		tvVersion.setText("V "
				+ AppUtils.getPackageInfo2(this).versionName);
		ImageUtil.displayResourceImage(R.drawable.bg_about_head, ivHead);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		case R.id.layout_phone:
			// The dialog is shown first, then its confirm text and number are set and refreshViews
			// is called so the visible dialog picks them up.
			callDialog.show();
			callDialog.setConfirmText("呼叫");

			callDialog.setPhoneNumber("020-0000-0000");

			callDialog.refreshViews();

			break;
		case R.id.layout_email:
			// ACTION_SEND with the message/rfc822 type limits the chooser to apps that handle
			// mail.
			Intent email = new Intent(android.content.Intent.ACTION_SEND);
			// 设置邮件格式
			email.setType("message/rfc822");
			// 设置邮件地址
			email.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { "feedback@mail.example" });
			// 设置邮件标题：
			email.putExtra(android.content.Intent.EXTRA_SUBJECT, "您的建议");
			// 设置邮件内容
			email.putExtra(android.content.Intent.EXTRA_TEXT, "我们很希望能得到您的建议！！！");
			// 调用系统的邮件系统
			startActivity(Intent.createChooser(email, "选择打开方式"));
			break;
		case R.id.layout_url:
			// Hands the page address and the about title to the web activity as the "url" and
			// "title" extras.
			Intent intent = new Intent(this, CommWebViewActivity.class);
			intent.putExtra("url",
					"http://mp.service-host.example/wap/index.html");
			intent.putExtra("title",
					getText(R.string.about_quzhuan));
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		}
	}

	@Override
	public void callPhone() {
		// Reached when CallDialog reports confirmation; ACTION_CALL dials at once rather than
		// opening the dialer, and Android requires the CALL_PHONE permission for it.
		Intent phoneIntent = new Intent("android.intent.action.CALL");
		phoneIntent.setData(Uri.parse("tel:02000000000"));
		startActivity(phoneIntent);
	}

}
