/*
 * Shows an agent dashboard with the user's name and avatar, a list of commission income, and
 * entries for help pages, brokerage details and a promotion code dialog. initFields builds the
 * list and adapter, onPause2 binds views and listeners, and onResume2 attaches the adapter and
 * sends the income request. SubRequest returns the reply to showItem, which refills the shared
 * list in place and shows the first entry's commission as yesterday's income. The preview URL and
 * the agent code are read from the object stored under "agency_data" each time they are needed.
 */
package com.zalvidex.fun.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.adapter.IncomeAdapter;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.callback.ItemView;
import com.zalvidex.fun.model.AgencyUrlModel;
import com.zalvidex.fun.model.IncomeModel;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.presenter.SubRequest;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.util.ViewUtils;
import com.zalvidex.fun.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AgencyActivity<T> extends BaseActivity<T> implements View.OnClickListener, View.OnLongClickListener, ItemView<T> {

    private RelativeLayout viewTitleBar;
    private LinearLayout llData, llAgency, llCode;
    private ImageView ivBack, ivUserFace;
    private TextView tvTitle, tvUserName, tvIncomeYesterday,tvToEarning;
    private MyListView listView;

    private AlertDialog promotionDialog;

    /**
     * This same list instance is given to the adapter, so replies must change its contents in
     * place; assigning a new list would leave the adapter showing the old rows.
     */
    private List<IncomeModel> incomes;
    private IncomeAdapter incomeAdapter;
    /**
     * page is sent as the "p" parameter of the income request.
     */
    private int page = 1, pageSize = 8;

    private SubRequest<T> incomeRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_agency);
        // Must run first, because onResume2 attaches incomeAdapter and calls requestIncome on
        // incomeRequest.
        initFields();
        onPause2();
        onResume2();
    }

    private void initFields() {
        incomes = new ArrayList<IncomeModel>();

        incomeRequest = new SubRequest<T>(this, this);
        incomeAdapter = new IncomeAdapter(this, incomes);
    }

    @Override
    public void onPause2() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_center_title);

        ivUserFace = (ImageView) findViewById(R.id.iv_user_face);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        viewTitleBar = (RelativeLayout) findViewById(R.id.view_title_bar);
        listView = (MyListView) findViewById(R.id.list_view);
        llData = (LinearLayout) findViewById(R.id.ll_data);
        llAgency = (LinearLayout) findViewById(R.id.ll_agency);
        llCode = (LinearLayout) findViewById(R.id.ll_code);
        tvIncomeYesterday = (TextView) findViewById(R.id.tv_income_yesterday);
        tvToEarning = (TextView) findViewById(R.id.tv_to_earning);

        ViewUtils.applyPressEffect(tvToEarning);

        tvTitle.setVisibility(View.GONE);
        listView.setFocusable(false);

        ivBack.setOnClickListener(this);
        llData.setOnClickListener(this);
        llAgency.setOnClickListener(this);
        tvToEarning.setOnClickListener(this);
        llCode.setOnClickListener(this);
    }

    @Override
    public void onResume2() {
        // Uses the cached currentUser; requestIncome refreshes it from AppUtils.getCurrentUser
        // only afterwards.
        tvUserName.setText(BaseApplication.currentUser.getNickname());
        ImageUtil.displayFaceImage(BaseApplication.currentUser.getHeadimgurl(), ivUserFace);
        listView.setAdapter(incomeAdapter);
        requestIncome();
    }

    private void requestIncome() {
        BaseApplication.currentUser = AppUtils.getCurrentUser();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("version", AppUtils.getPackageInfo2(this).versionName);
        params.put("appId", "Android");
        params.put("expire", String.valueOf(1000));
        params.put("time", DateUtils.getNowCompactTimestamp());
        params.put("token", ((UserModel) AppUtils.loadObject("user")).getToken());
        params.put("p", String.valueOf(page));

        // sign is computed over every entry added before it, so it has to be put last.
        params.put("sign", SignUtils.sign(params));
        incomeRequest.fetch("http://mp.service-host.example/App/V2/Agent/income", params, (Class<T>) String.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_data:
                Intent intent = new Intent(this, AgencyDetailsActivity.class);
                intent.putExtra("url", ((AgencyUrlModel) AppUtils.loadObject("agency_data")).getPreview());
                intent.putExtra("title", "人际雷达帮助");
                startActivity(intent);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.ll_agency:
                Intent intent2 = new Intent(this, BrokerageDetailsActivity.class);
                startActivity(intent2);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.ll_code:
                // A new dialog is built on every tap. Its window content is set after show,
                // because showing the dialog installs its default layout first and would otherwise
                // replace it.
                promotionDialog = new AlertDialog.Builder(this).create();
                promotionDialog.show();
                promotionDialog.setCanceledOnTouchOutside(true);
                Window window = promotionDialog.getWindow();
                window.setContentView(R.layout.dialog_promotion_code);
                TextView tvCode = (TextView) window.findViewById(R.id.tv_promotion_code);
                tvCode.setText(((AgencyUrlModel) AppUtils.loadObject("agency_data")).getAgent_code());
                // A tap on the code reaches onClick but matches no case there; only a long press,
                // handled in onLongClick, copies it.
                tvCode.setOnClickListener(this);
                tvCode.setOnLongClickListener(this);
                break;
            case R.id.tv_to_earning:
                Intent intent1 = new Intent(this, AgencyDetailsActivity.class);
                intent1.putExtra("url", ((AgencyUrlModel) AppUtils.loadObject("agency_data")).getPreview());
                intent1.putExtra("title", "代理资料");
                startActivity(intent1);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.tv_promotion_code:
                // 得到剪贴板管理器
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the agent code to the clipboard as plain text labelled "text"; returning
                // true consumes the long press.
                cm.setPrimaryClip(ClipData.newPlainText("text",
                        ((AgencyUrlModel) AppUtils.loadObject("agency_data")).getAgent_code()));
                ToastUtils.showShortText(this, "已经复制到粘贴板");
                return true;
        }
        // Long presses on any other view are not consumed.
        return false;
    }

    @Override
    public void showItem(T t) {
        JSONObject jsonParser = JSONObject.parseObject(t.toString());
        if (jsonParser.getInteger("Code").intValue() == 0) {
            JSONObject json = jsonParser.getJSONObject("Data");
            // Rows come from the "commission" array inside "Data". Only a non-empty array replaces
            // the list, so an empty one keeps the previous rows and income text.
            List<IncomeModel> newData = JSONObject.parseArray(json.getString("commission"), IncomeModel.class);
            if (newData.size() > 0) {
                incomes.clear();
                incomes.addAll(newData);
                // The first row's commission is taken as yesterday's income.
                tvIncomeYesterday.setText(incomes.get(0).getCommission());
                incomeAdapter.notifyDataSetChanged();
            }
        } else if (jsonParser.getInteger("Code").intValue() == 9) {
            ToastUtils.showReloginDialog(this);
        }
    }

    @Override
    public void updateItem(T t) {

    }

    @Override
    public void removeItem(T t) {

    }

}
