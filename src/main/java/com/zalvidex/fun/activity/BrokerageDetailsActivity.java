/*
 * Shows the agent's commission balance and dated commission rows, and opens DepositActivity with
 * the current balance. onCreate builds the list and adapter, then calls onPause2 to find the views
 * and onResume2 to attach the adapter. Each onResume sends a signed Agent/income request through
 * SubRequest, whose reply comes back in showItem. showItem refills the same incomes list that the
 * adapter was given and notifies it.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.adapter.IncomeAdapter;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.callback.ItemView;
import com.zalvidex.fun.model.IncomeModel;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.presenter.SubRequest;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 佣金明细: the agent's balance and commissions by date, and the way to a withdrawal.
 */
public class BrokerageDetailsActivity<T> extends BaseActivity<T> implements View.OnClickListener, ItemView<T> {

    private ImageView ivBack;
    private TextView tvTitle, tvBalance, tvSubmit;
    private ListView listView;

    /**
     * The same list instance is held by IncomeAdapter. showItem therefore clears and refills it
     * rather than assigning a new list, which the adapter would never see.
     */
    private List<IncomeModel> incomes;
    private IncomeAdapter incomeAdapter;
    /**
     * Stays "0" until a reply with Code 0 arrives. A tap on submit before then passes "0" to
     * DepositActivity.
     */
    private String balance = "0";

    private SubRequest<T> incomeRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_brokerage_details);
        incomes = new ArrayList<IncomeModel>();
        incomeRequest = new SubRequest<T>(this, this);
        incomeAdapter = new IncomeAdapter(this, incomes);
        // onPause2 must run first because it assigns listView, which onResume2 uses. In the other
        // order onResume2 would hit a null listView.
        onPause2();
        onResume2();
    }

    @Override
    public void onPause2() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_center_title);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        listView = (ListView) findViewById(R.id.list_view);

        tvTitle.setText("佣金明细");
        ivBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onResume2() {
        listView.setAdapter(incomeAdapter);
    }

    /**
     * Asked again on each return, so the balance is fresh after a withdrawal.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestIncome();
    }

    private void requestIncome() {
        // Reloads the current user from storage before each request.
        BaseApplication.currentUser = AppUtils.getCurrentUser();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("version", AppUtils.getPackageInfo2(this).versionName);
        params.put("appId", "Android");
        params.put("expire", String.valueOf(1000));
        params.put("time", DateUtils.getNowCompactTimestamp());
        params.put("token", ((UserModel) AppUtils.loadObject("user")).getToken());
        // Only page 1 is requested, and nothing here asks for later pages.
        params.put("p", "1");

        // sign is put after every other parameter and is computed from the map as it stands at
        // that point.
        params.put("sign", SignUtils.sign(params));
        // The reply is requested as String and cast to Class<T>, so showItem reads it through
        // toString.
        incomeRequest.fetch("http://mp.service-host.example/App/V2/Agent/income", params, (Class<T>) String.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                Intent intent = new Intent(this, DepositActivity.class);
                intent.putExtra("Data", balance);
                startActivity(intent);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void showItem(T t) {
        JSONObject jsonParser = JSONObject.parseObject(t.toString());
        // Code 0 refreshes the balance and list, and 9 asks for a relogin. Any other code leaves
        // the screen as it was.
        if (jsonParser.getInteger("Code").intValue() == 0) {
            JSONObject json = jsonParser.getJSONObject("Data");
            balance = json.getString("balance");
            tvBalance.setText(balance);
            incomes.clear();
            // "commission" holds a JSON array string. parseArray turns each element into an
            // IncomeModel by matching its keys to the setters.
            incomes.addAll(JSONObject.parseArray(json.getString("commission"), IncomeModel.class));
            incomeAdapter.notifyDataSetChanged();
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
