/*
 * Runs a two-step withdrawal. Step one (layout1) collects real name, mobile, ID card number and a
 * payout account for either WeChat or a bank card. Step two (layout2) takes the amount and
 * submits. onCreate must call initData, then onPause2, then onResume2: onPause2 reads the balance
 * extra that initData stores, and onResume2 fills the views that onPause2 binds. The method tabs
 * keep their choice in each view's selected flag, which the step-one check, submit and the stored
 * preference all read. A success response marks succeeded, refreshes the balance and opens a
 * dialog whose close button ends the page.
 */
package com.zalvidex.fun.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.presenter.SubRequest;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.PreferencesUtil;
import com.zalvidex.fun.util.ScreenUtil;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.util.ViewUtils;
import com.zalvidex.fun.callback.ItemView;

import java.util.HashMap;
import com.alibaba.fastjson.JSONObject;

/**
 * 提现资料填写及提现页面
 */
public class DepositActivity<T> extends BaseActivity<T> implements View.OnClickListener,ItemView<T> {


    private ImageView backView;
    private TextView titleView, rightView, weixinView, bankCardView, balanceView,descView;
    private TextView submitView;
    private EditText  typeEdit,nameEdit,phoneEdit,numberEdit,moneyEdit;
    /**
     * Built in initData with this activity for both constructor arguments; requestLastInfo and
     * submitWithdraw both send through it.
     */
    private SubRequest<T> presenter;
    private LinearLayout  layout1,layout2;
    /**
     * balance is the amount text on screen, taken first from the Data extra and later from a
     * successful response. The other four are copied from step one's inputs when it is confirmed,
     * and submitWithdraw sends them, so they stay null until tv_right passes its checks.
     */
    private String balance,mobile,realName,idCard,account;
    /**
     * Set once a withdrawal response reports Code 0; from then on back closes the page instead of
     * stepping back to step one.
     */
    private boolean succeeded = false;
    /**
     * Success dialog, assigned only in updateItem; the tv_close view it dismisses lives inside its
     * layout.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_depsit);
        initData();
        onPause2();
        onResume2();
    }

    private void initData(){
        // The Data extra must be a numeric string, because onPause2 passes it through
        // Float.valueOf, which throws on null or unparseable text.
        balance=this.getIntent().getStringExtra("Data");
        presenter=new SubRequest<>(this,this);

    }

    @Override
    public void onPause2(){
        // Binds every view used later, so these ids must exist in activity_depsit; called here
        // from onCreate after initData.
        backView = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_center_title);
        rightView = (TextView) findViewById(R.id.tv_right);
        weixinView =(TextView)findViewById(R.id.tv_weixin);
        bankCardView=(TextView)findViewById(R.id.tv_bank_card);
        descView=(TextView)findViewById(R.id.tv_des);
        submitView=(TextView)findViewById(R.id.tv_submit);
        typeEdit=(EditText)findViewById(R.id.ed_type);
        moneyEdit=(EditText)findViewById(R.id.ed_money_num);
        nameEdit=(EditText)findViewById(R.id.ed_name);
        phoneEdit=(EditText)findViewById(R.id.ed_phone);
        numberEdit=(EditText)findViewById(R.id.ed_number);
        layout1=(LinearLayout)findViewById(R.id.ll_layout1);
        layout2=(LinearLayout)findViewById(R.id.ll_layout2);
        balanceView=(TextView)findViewById(R.id.tv_balance);


        // The right-hand title button acts as the step-one next button; it is hidden on step two
        // and shown again when going back.
        rightView.setVisibility(View.VISIBLE);
        rightView.setText("下一步");
        rightView.setTextColor(getResources().getColor(R.color.title_below_color));

        backView.setOnClickListener(this);
        rightView.setOnClickListener(this);

        weixinView.setOnClickListener(this);
        bankCardView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        titleView.setText("资料填写");

        ViewUtils.applyPressEffect(submitView);
        // 金额输入框以当前余额为上限
        ScreenUtil.setMaxValue(moneyEdit,Float.valueOf(balance));

    }


    @SuppressLint("NewApi")
    @Override
    public void onResume2(){

        // Asks the server for the previous withdrawal details before the local prefill below is
        // applied.
        requestLastInfo();


        balanceView.setText(balance);
        // Prefill from the values saved the last time step one was confirmed.
        nameEdit.setText(PreferencesUtil.getWithdrawRealname());
        phoneEdit.setText(PreferencesUtil.getWithdrawMobile());
        numberEdit.setText(PreferencesUtil.getWithdrawIdcard());
        typeEdit.setText(PreferencesUtil.getWithdrawAccount());

        // Saved method 0 means WeChat and anything else means bank card (tv_right stores 0 or 1).
        // Selecting a tab restyles both tabs, sets the account hint and input type, and shows
        // descView only for bank cards. onClick and removeItem repeat this same styling, so a
        // change must be made in all three places.
        if (PreferencesUtil.getWithdrawMethod()==0){
            weixinView.setSelected(true);
            bankCardView.setSelected(false);
            bankCardView.setBackground(getResources().getDrawable(R.drawable.bg_black_stroke));
            bankCardView.setTextColor(getResources().getColor(R.color.gray));
            weixinView.setBackground(getResources().getDrawable(R.drawable.bg_not_radius_of_theme));
            weixinView.setTextColor(getResources().getColor(R.color.title_below_color));
            typeEdit.setHint("请输入你的微信号");
            descView.setVisibility(View.GONE);
            typeEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        }else {
            bankCardView.setSelected(true);
            weixinView.setSelected(false);
            weixinView.setBackground(getResources().getDrawable(R.drawable.bg_black_stroke));
            weixinView.setTextColor(getResources().getColor(R.color.gray));
            bankCardView.setBackground(getResources().getDrawable(R.drawable.bg_not_radius_of_theme));
            bankCardView.setTextColor(getResources().getColor(R.color.title_below_color));
            typeEdit.setHint("请输入你的银行卡号");
            descView.setVisibility(View.VISIBLE);
            typeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }



    }



    private void requestLastInfo(){

        BaseApplication.currentUser = AppUtils.getCurrentUser();
        // Common request fields: version name, platform, expire 1000, a compact current timestamp
        // and the token of the stored user object.
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("version", AppUtils.getPackageInfo2(DepositActivity.this).versionName);
        params.put("appId","Android");
        params.put("expire", String.valueOf(1000));
        params.put("time", DateUtils.getNowCompactTimestamp());
        params.put("token", ((UserModel) AppUtils.loadObject("user")).getToken());
        // sign is computed from the map as filled so far, so it must be the last put; any key
        // added after it is absent from the map SignUtils.sign sees.
        params.put("sign", SignUtils.sign(params));
        // String.class is cast to Class<T> because the callbacks parse item.toString() as JSON.
        presenter.fetchThird("http://mp.appserver.example/App/V2/Agent/lastWithdrawInfo", params, (Class<T>)String.class);

    }




    /**
     * Sends the withdrawal. realName, mobile, idCard and account are the values captured at step
     * one, method is bankcard or wechat, and price is the trimmed amount text.
     */
    private void submitWithdraw(String realName,String mobile,String idCard,String method,String account,String price){

        BaseApplication.currentUser = AppUtils.getCurrentUser();
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("version", AppUtils.getPackageInfo2(DepositActivity.this).versionName);
        params.put("appId","Android");
        params.put("expire", String.valueOf(1000));
        params.put("time", DateUtils.getNowCompactTimestamp());
        params.put("token", ((UserModel) AppUtils.loadObject("user")).getToken());
        params.put("realname", realName);
        params.put("mobile", mobile);
        params.put("mobile",mobile);
        params.put("idcard",idCard);
        params.put("method",method);
        params.put("account",account);
        params.put("price",price);
        // Signed last, for the same reason as in requestLastInfo.
        params.put("sign", SignUtils.sign(params));
        presenter.fetchSecond("http://mp.appserver.example/App/V2/Agent/withdraw", params, (Class<T>)String.class);
    }


    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.tv_weixin:

                // Acts only when switching away from bank card, so tapping the active tab keeps
                // the typed account. Switching clears it, because a card number is not a WeChat id
                // and the input type changes.
                if (bankCardView.isSelected()){
                    weixinView.setSelected(true);
                    bankCardView.setSelected(false);
                    bankCardView.setBackground(getResources().getDrawable(R.drawable.bg_black_stroke));
                    bankCardView.setTextColor(getResources().getColor(R.color.gray));
                    weixinView.setBackground(getResources().getDrawable(R.drawable.bg_not_radius_of_theme));
                    weixinView.setTextColor(getResources().getColor(R.color.title_below_color));
                    typeEdit.setHint("请输入你的微信号");
                    descView.setVisibility(View.GONE);
                    typeEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    typeEdit.setText("");
                }
                break;

            case R.id.tv_bank_card:

                // Mirror of the WeChat case, giving numeric input and the descView note for bank
                // cards.
                if (weixinView.isSelected()){
                    bankCardView.setSelected(true);
                    weixinView.setSelected(false);
                    weixinView.setBackground(getResources().getDrawable(R.drawable.bg_black_stroke));
                    weixinView.setTextColor(getResources().getColor(R.color.gray));
                    bankCardView.setBackground(getResources().getDrawable(R.drawable.bg_not_radius_of_theme));
                    bankCardView.setTextColor(getResources().getColor(R.color.title_below_color));
                    typeEdit.setHint("请输入你的银行卡号");
                    descView.setVisibility(View.VISIBLE);
                    typeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    typeEdit.setText("");
                }
                break;

            case R.id.tv_submit:
                // The spinner shown here is dismissed by the dismissProgress call in the response
                // handlers.
                showProgress(getString(R.string.loading));
                // Trimmed before sending; for example " 50.5 " is sent as "50.5".
                String price=moneyEdit.getText().toString().trim();
                String method="";
                // The method follows the bank-card tab's selected flag: selected means bankcard,
                // otherwise wechat.
                if (bankCardView.isSelected()){
                    method="bankcard";
                }else {
                    method="wechat";
                }
                // Uses the fields captured at step one rather than rereading the edits; step two
                // is only reachable after tv_right has filled them.
                submitWithdraw(realName,mobile,idCard,method,account,price);


                break;

            case R.id.iv_back:
                // Back closes the page after a success or while step one is showing. From step two
                // it returns to step one, restores the title and next button, and fades layout1 in
                // from transparent over 500 ms.
                if (succeeded){
                    this.finish();
                }
                if (layout1.getVisibility()==View.VISIBLE){
                    this.finish();
                }else {
                    titleView.setText("资料填写");
                    rightView.setVisibility(View.VISIBLE);
                    layout2.setVisibility(View.GONE);
                    layout1.setVisibility(View.VISIBLE);
                    ObjectAnimator animator1=ObjectAnimator.ofFloat(layout1,"alpha",0.0f,1f);
                    animator1.setDuration(500).start();
                }

                break;

            // Close button inside the success dialog; its listener is set in updateItem.
            case R.id.tv_close:
                dialog.dismiss();
                this.finish();
                break;

            case R.id.tv_right:

                // Captures step one into the fields that submit uses, then checks them in order:
                // name non-empty; mobile non-empty and well-formed; ID card non-empty and
                // well-formed; account non-empty. The first failure shows a toast and leaves step
                // one in place.
                realName=nameEdit.getText().toString().trim();
                mobile=phoneEdit.getText().toString().trim();
                idCard=numberEdit.getText().toString().trim();
                account=typeEdit.getText().toString().trim();
                if (realName.length()<=0){
                    ToastUtils.showShortText(this,"真实姓名不能为空");
                    return;
                }
                if (mobile.length()<=0){
                    ToastUtils.showShortText(this,"手机号码不能为空");
                    return;
                }

                if (!ScreenUtil.isMobileNumber(mobile)){
                    ToastUtils.showShortText(this,"手机号码格式 不正确");
                    return;
                }

                if (idCard.length()<=0){
                    ToastUtils.showShortText(this,"身份证号码不能为空");
                    return;
                }

                if (!ScreenUtil.isIdCard(idCard)){
                    ToastUtils.showShortText(this,"身份证号码格式 不正确");
                    return;
                }

                // The empty-account message names whichever method is selected.
                if(account.length()<=0){
                    if (bankCardView.isSelected()){
                        ToastUtils.showShortText(this,"银行卡号不能为空");
                        return;
                    }else {
                        ToastUtils.showShortText(this,"微信帐号不能为空");
                        return;
                    }
                }


                // Stores 0 for WeChat and 1 for bank card, the values onResume2 reads.
                if (weixinView.isSelected()){
                    PreferencesUtil.setWithdrawMethod(0);
                }else {
                    PreferencesUtil.setWithdrawMethod(1);
                }

                // Saved only after every check passes, so the next visit prefills values that
                // passed validation.
                PreferencesUtil.setWithdrawAccount(account);
                PreferencesUtil.setWithdrawIdcard(idCard);
                PreferencesUtil.setWithdrawRealname(realName);
                PreferencesUtil.setWithdrawMobile(mobile);
                // Moves to step two, hiding the next button and fading layout2 in over 500 ms.
                titleView.setText("确定金额");
                rightView.setVisibility(View.GONE);
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
                ObjectAnimator animator2=ObjectAnimator.ofFloat(layout2,"alpha",0.0f,1f);
                animator2.setDuration(500).start();

                break;

        }
    }


    @Override
    public void onBackPressed() {

        // Same rule as the back icon but without the fade; on step one it also hands off to the
        // default back handling.
        if (succeeded){
            this.finish();
        }
        if (layout1.getVisibility()==View.VISIBLE){
            this.finish();
            super.onBackPressed();
        }else {
            titleView.setText("资料填写");
            rightView.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
            layout1.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void updateItem(T item) {
        // The response text must be JSON with an integer Code; dismissProgress ends the spinner
        // started by submit.
        JSONObject response=JSONObject.parseObject(item.toString());
        dismissProgress();
        // On Code 0 the Data balance replaces the shown balance and the success dialog opens.
        if (response.getInteger("Code")==0){
            succeeded=true;
            JSONObject dataJson=response.getJSONObject("Data");
            balance=dataJson.getString("balance");
            balanceView.setText(balance);
            // show() comes before setContentView on the window because an AlertDialog builds its
            // own layout when first shown, and that would replace any content set earlier.
            dialog=new AlertDialog.Builder(DepositActivity.this).create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
            Window window=dialog.getWindow();
            window.setContentView(R.layout.dialog_success_deposit);
            TextView textView=(TextView)window.findViewById(R.id.tv_close);
            // Routes the close button to the tv_close case in onClick.
            textView.setOnClickListener(this);

        } else if (response.getInteger("Code")==9){
            ToastUtils.showReloginDialog(this);
        }else {
            ToastUtils.showShortText(this,response.getString("Msg"));
        }

    }

    @Override
    public void showItem(T item) {

    }

    @SuppressLint("NewApi")
    @Override
    public void removeItem(T item) {
        // Fills step one from a Data object holding realname, mobile, idcard, account and method.
        // These values overwrite the preference prefill, but they are not saved until step one is
        // confirmed.
        JSONObject response=JSONObject.parseObject(item.toString());
        dismissProgress();
        if (response.getInteger("Code")==0){
            JSONObject dataJson=response.getJSONObject("Data");
            nameEdit.setText(dataJson.getString("realname"));
            phoneEdit.setText(dataJson.getString("mobile"));
            numberEdit.setText(dataJson.getString("idcard"));
            typeEdit.setText(dataJson.getString("account"));

            // Only the exact string wechat selects WeChat; any other method value selects bank
            // card. Unlike the tab clicks, this keeps the account text just set.
            if (dataJson.getString("method").equals("wechat")){
                weixinView.setSelected(true);
                bankCardView.setSelected(false);
                bankCardView.setBackground(getResources().getDrawable(R.drawable.bg_black_stroke));
                bankCardView.setTextColor(getResources().getColor(R.color.gray));
                weixinView.setBackground(getResources().getDrawable(R.drawable.bg_not_radius_of_theme));
                weixinView.setTextColor(getResources().getColor(R.color.title_below_color));
                typeEdit.setHint("请输入你的微信号");
                descView.setVisibility(View.GONE);
                typeEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            }else {
                bankCardView.setSelected(true);
                weixinView.setSelected(false);
                weixinView.setBackground(getResources().getDrawable(R.drawable.bg_black_stroke));
                weixinView.setTextColor(getResources().getColor(R.color.gray));
                bankCardView.setBackground(getResources().getDrawable(R.drawable.bg_not_radius_of_theme));
                bankCardView.setTextColor(getResources().getColor(R.color.title_below_color));
                typeEdit.setHint("请输入你的银行卡号");
                descView.setVisibility(View.VISIBLE);
                typeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

        } else if (response.getInteger("Code")==9){
            ToastUtils.showReloginDialog(this);
        }else {
            ToastUtils.showShortText(this,response.getString("Msg"));
        }
    }








}
