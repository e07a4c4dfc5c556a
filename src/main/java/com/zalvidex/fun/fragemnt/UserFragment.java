/*
 * Drives the user profile screen: a header with name, avatar and an unread-notice dot, plus menu
 * rows that open settings, sharing data, help, collections, poster, tasks, notices and the agency
 * flow. Views are inflated and bound once, then reused when the view is recreated. The agency row
 * queues a signed request on the shared request queue, and an application-status reply reaching
 * onAction routes by status to the agency page, the application page, or a status dialog. Results
 * from settings (request code 7) rebind the header, and results from the application screens
 * (request code 2) show a status dialog whose close button calls back into onClick.
 */
package com.zalvidex.fun.fragemnt;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvidex.fun.base.BaseRequest;
import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.activity.AgencyActivity;
import com.zalvidex.fun.activity.AgencyDataActivity;
import com.zalvidex.fun.activity.ApplyAgencyActivity;
import com.zalvidex.fun.activity.CommWebViewActivity;
import com.zalvidex.fun.activity.EntTaskListActivity;
import com.zalvidex.fun.activity.NoticeActivity;
import com.zalvidex.fun.activity.SettingActivity;
import com.zalvidex.fun.activity.SettingPosterActivity;
import com.zalvidex.fun.activity.UserCollectionActivity;
import com.zalvidex.fun.activity.UserShareActivity;
import com.zalvidex.fun.base.BaseFragment;
import com.zalvidex.fun.presenter.PairRequest;
import com.zalvidex.fun.callback.ActionView;
import com.zalvidex.fun.model.AgencyUrlModel;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.PreferencesUtil;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.util.ViewUtils;

import java.util.HashMap;
import android.support.annotation.Nullable;
import com.alibaba.fastjson.JSONObject;

public class UserFragment<T> extends BaseFragment<T> implements View.OnClickListener,ActionView<T> {
    private View rootView;
    private TextView nameView;
    private ImageView avatarView;
    private ImageView statusView;
    private ImageView userBgView;
    private ImageView newsView;
    private LinearLayout userInfoLayout;
    private LinearLayout taskLayout;
    private LinearLayout helpLayout;
    private LinearLayout collectionLayout;
    private LinearLayout effectLayout;
    private LinearLayout settingLayout;
    private LinearLayout dataLayout;
    private LinearLayout agencyLayout;
    private PairRequest<T> requestHelper;
    // 0: not applied, 1 and 2: pending or rejected, 3: approved agent
    private int agencyStatus = 0;
    private AlertDialog statusDialog;
    Handler handler = new UserResponseHandler(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is built with this fragment as its ActionView; onAction and onCancel
        // implement that callback.
        requestHelper = new PairRequest<T>(this, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews and bindData run only on first inflation, so a reused rootView keeps its
        // listeners and header content; later header refreshes come from onActivityResult.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.framgnt_user, null);
            initViews();
            bindData();
        }
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


	@Override
    public void initViews() {
        userInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_user);
        taskLayout = (LinearLayout) rootView.findViewById(R.id.ll_task);
        collectionLayout = (LinearLayout) rootView.findViewById(R.id.ll_collection);
        effectLayout = (LinearLayout) rootView.findViewById(R.id.ll_effect);
        settingLayout = (LinearLayout) rootView.findViewById(R.id.ll_setting);
        helpLayout = (LinearLayout) rootView.findViewById(R.id.ll_help);
        dataLayout = (LinearLayout) rootView.findViewById(R.id.ll_data);
        agencyLayout = (LinearLayout) rootView.findViewById(R.id.ll_agency);
        avatarView = (ImageView) rootView.findViewById(R.id.iv_user_face);
        userBgView = (ImageView) rootView.findViewById(R.id.iv_user_bg);
        newsView = (ImageView) rootView.findViewById(R.id.iv_news);
        statusView = (ImageView) rootView.findViewById(R.id.iv_status);
        nameView = (TextView) rootView.findViewById(R.id.tv_user_name);
        userInfoLayout.setOnClickListener(this);
        taskLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        effectLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        dataLayout.setOnClickListener(this);
        agencyLayout.setOnClickListener(this);
        newsView.setOnClickListener(this);
        ViewUtils.applyPressEffect(newsView);
    }

    @Override
    public void bindData(){
        // With no logged-in user, the header falls back to the app name and the default face
        // image.
        if (BaseApplication.currentUser != null){
            nameView.setText(BaseApplication.currentUser.getNickname());
            ImageUtil.displayFaceImage(BaseApplication.currentUser.getHeadimgurl(),avatarView);
        } else {
            nameView.setText(R.string.app_name);
            ImageUtil.displayResourceImage(R.drawable.icon_face_default,avatarView);
        }
        // Any stored non-zero notice status shows the dot; opening notices stores 0, so the dot
        // stays hidden on the next bind.
        if (PreferencesUtil.getInforStatus() != 0) {
        	statusView.setVisibility(View.VISIBLE);
        }
        ImageUtil.displayResourceImage(R.drawable.icon_user_advert, userBgView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_setting:
                // Request code 7 marks the settings screen, so onActivityResult can rebind the
                // header when it returns RESULT_OK.
                startActivityForResult(new Intent(getActivity(), SettingActivity.class),7);
                getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.ll_data:
                startActivity(new Intent(getActivity(), UserShareActivity.class));
                getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.ll_help:
                Intent h_intent = new Intent(getActivity(), CommWebViewActivity.class);
                h_intent.putExtra("url","http://mp.service.example/help/help.html");
                h_intent.putExtra("title",getString(R.string.help));
                startActivity(h_intent);
                getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.ll_collection:
                startActivity(new Intent(getActivity(), UserCollectionActivity.class));
                getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.ll_effect:
                startActivity(new Intent(getActivity(), SettingPosterActivity.class));
                getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.ll_task:
                startActivity(new Intent(getActivity(), EntTaskListActivity.class));
                getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.ll_agency:
                // Unlike the other rows, this one fetches data before any screen opens.
                loadAgencyData();
                break;
            case R.id.iv_news:
            	statusView.setVisibility(View.GONE);
            	PreferencesUtil.setInforStatus(0);
            	startActivity(new Intent(getActivity(), NoticeActivity.class));
            	getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
            	break;
            // Close button of the status dialog built in onAction or onActivityResult, both of
            // which register this fragment as its listener. Only status 2 also opens the data
            // screen under request code 2; the dialog is dismissed on every click.
            case R.id.tv_close:
            	if (agencyStatus == 2) {
            		Intent intent =new Intent(getActivity(), AgencyDataActivity.class);
            		intent.putExtra("url","http://mp.service.example/index.php?s=/addon/Share/Index/helpRadar.html");
            		intent.putExtra("title","人际雷达帮助");
            		startActivityForResult(intent,2);
            		getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
            	}
                statusDialog.dismiss();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides a progress indicator left from loadAgencyData so it does not outlive the visible
        // screen.
        dismissProgress();
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 comes from both application screens; on RESULT_OK the status is reset to
		// 0 before the dialog is shown, so pressing its close button only dismisses it.
		if (requestCode == 7 && resultCode == getActivity().RESULT_OK) {
			bindData();
		} else if(requestCode == 2 && resultCode == getActivity().RESULT_OK) {
			agencyStatus = 0;
			statusDialog = new AlertDialog.Builder(getActivity()).create();
            // show() comes before setContentView because the dialog installs its own layout when
            // first shown, which would replace a layout set earlier.
            statusDialog.show();
            statusDialog.setCanceledOnTouchOutside(true);
            Window window = statusDialog.getWindow();
            window.setContentView(R.layout.dialog_apply_status);
            TextView closeView = (TextView) window.findViewById(R.id.tv_close);
            TextView toastView = (TextView) window.findViewById(R.id.tv_toast);
            toastView.setText(getString(R.string.str_apply_status0));
            closeView.setOnClickListener(this);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * Sends a signed status request; currentUser is refreshed, but the token is read from the
	 * object stored under user.
	 */
	final void loadApplyStatus() {
		BaseApplication.currentUser = AppUtils.getCurrentUser();
	    HashMap<String, String> parames = new HashMap<String, String>();
	    parames.put("version", AppUtils.getPackageInfo2(getActivity()).versionName);
	    parames.put("appId", "Android");
	    parames.put("expire", String.valueOf(1000));
	    parames.put("time", DateUtils.getNowCompactTimestamp());
	    parames.put("token", ((UserModel) AppUtils.loadObject("user")).getToken());
	    // Added last so the signature covers every other parameter in the map.
	    parames.put("sign", SignUtils.sign(parames));
		requestHelper.fetch("http://mp.service.example/App/V2/Agent/signupStatus",parames,(Class<T>) String.class);
	}


	@Override
	public void onAction(T o) {
		// Progress is dismissed before parsing, so it is gone whichever branch runs.
		dismissProgress();
		JSONObject json = JSONObject.parseObject(o.toString());
		if (0 == json.getInteger("Code")) {
			JSONObject data = json.getJSONObject("Data");
			// The status decides the route: 3 opens the agency page, 0 opens the application page
			// with a URL from the cached agency_data object under request code 2, and any other
			// value shows the status dialog. For example, status 2 shows the second status text
			// and relabels the close button, whose click then opens the data screen from onClick.
			agencyStatus = data.getInteger("status");
			if (agencyStatus == 3) {
				startActivity(new Intent(getActivity(), AgencyActivity.class));
        		getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
			} else if (agencyStatus == 0) {
				Intent intent =new Intent(getActivity(), ApplyAgencyActivity.class);
        		AgencyUrlModel urlModel = (AgencyUrlModel) AppUtils.loadObject("agency_data");
        		intent.putExtra("url",urlModel.getInterset());
        		intent.putExtra("title","代理利益");
        		startActivityForResult(intent,2);
        		getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
			} else {
				statusDialog = new AlertDialog.Builder(getActivity()).create();
                statusDialog.show();
                statusDialog.setCanceledOnTouchOutside(true);
                Window window = statusDialog.getWindow();
                window.setContentView(R.layout.dialog_apply_status);
                TextView closeView = (TextView) window.findViewById(R.id.tv_close);
                TextView toastView = (TextView) window.findViewById(R.id.tv_toast);
                if (agencyStatus == 1) {
                	toastView.setText(getString(R.string.str_apply_status1));
				} else if (agencyStatus == 2) {
					toastView.setText(getString(R.string.str_apply_status2));
					closeView.setText("重新申请");
				}
                closeView.setOnClickListener(this);
			} 
		} else if (9 == json.getInteger("Code")) {
            ToastUtils.showReloginDialog(getActivity());
	    } else {
	    	ToastUtils.showShortText(getActivity(), json.getString("Msg"));
	    }
	}


	@Override
	public void onCancel(T o) {

	}
  	
  	
  	/**
  	 * Shows a progress message, then adds a signed request to the queue shared through
  	 * BaseRequest; its reply and its error go to listener objects that are given this fragment.
  	 */
  	private void loadAgencyData() {
		showProgress("正在加载");
		UserStringResponseListener responseListener = new UserStringResponseListener(this);
		UserErrorResponseListener errorListener = new UserErrorResponseListener(this);
		SignedUserRequest request = new SignedUserRequest(this, 1, "http://mp.service.example/App/V2/Agent/agentData", responseListener, errorListener);
		BaseRequest.obtainSharedQueue(getActivity()).add(request);
	}
  	
  	
}
