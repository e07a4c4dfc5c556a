/*
 * Sends user feedback: the send button builds a signed request that a ListingRequester posts, and
 * the reply comes back through the TitleView interface in showTitle. The requester is created in
 * onCreate with this fragment as its callback, and the views are found in onActivityCreated. A
 * click checks the text, shows a progress dialog and starts the request. showTitle closes the
 * dialog, parses the JSON reply and, on code 0, shows the reply's message and finishes the
 * activity.
 */
package com.zalvidex.fun.fragemnt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseFragment;
import com.zalvidex.fun.presenter.ListingRequester;
import com.zalvidex.fun.callback.TitleView;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.PreferencesUtil;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.util.ViewUtils;

import java.util.HashMap;
import com.alibaba.fastjson.JSONObject;

public class HelpOfTwoFragment<T> extends BaseFragment<T> implements View.OnClickListener, TitleView<T> {
	
	private View rootView;
	private EditText feedbackInput;
	private TextView sendButton;
	private ListingRequester<T> presenter;
	private long lastSubmitTime = 0;
	private boolean submitted = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPresenter();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@android.support.annotation.Nullable ViewGroup container,
			@android.support.annotation.Nullable Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_help_tow, null);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		bindData();
	}

	private void initPresenter() {
		presenter = new ListingRequester<T>(this, getActivity());
	}

	@Override
	public void initViews() {
		feedbackInput = (EditText) rootView.findViewById(R.id.et_help_fankui);
		sendButton = (TextView) rootView.findViewById(R.id.tv_help_send);
		
		ViewUtils.applyPressEffect(sendButton);
		
		sendButton.setOnClickListener(this);
	}

	@Override
	public void bindData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_help_send:
			// Trimming means text made only of spaces counts as empty and gets the toast instead
			// of a request.
			String message = feedbackInput.getText().toString().trim();
			if (message.length() > 0) {
				showProgress("正在加载");
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("mobile", PreferencesUtil.getPhone());
				params.put("message", message);
				params.put("version", AppUtils.getPackageInfo2(getActivity()).versionName);
				params.put("appId", "Android");
				params.put("expire", String.valueOf(1000));
				params.put("time", DateUtils.getNowCompactTimestamp());
				// Needs BaseApplication.currentUser to be set, since its token is read directly.
				params.put("token", BaseApplication.currentUser.getToken());
				// sign is added last so it is computed over all the other fields and not over
				// itself. A field added after this line would not be covered by it.
				params.put("sign", SignUtils.sign(params));
				lastSubmitTime = System.currentTimeMillis();
				// Passing String.class makes the reply arrive as text, which showTitle then parses
				// as JSON.
				presenter.fetch("https://app.sharehub.example/App/V2/contact/advice", params, (Class<T>) String.class);
			} else {
				ToastUtils.showShortText(getActivity(), "反馈不能为空");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void showTitle(T t) {
		dismissProgress();
		submitted = true;
		JSONObject jsonParser = JSONObject.parseObject(t.toString());
		Integer code = jsonParser.getInteger("Code");
		// Only Code 0 counts as success. A missing Code falls into the error branch, which shows
		// Msg or, when Msg is absent, a fixed fallback text.
		if (code != null && code.intValue() == 0) {
			ToastUtils.showShortText(getActivity(), jsonParser.getString("Msg"));
			getActivity().finish();
		} else {
			String msg = jsonParser.getString("Msg");
			ToastUtils.showShortText(getActivity(), msg != null ? msg : "反馈失败");
		}
	}
	
}
