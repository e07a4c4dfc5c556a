/*
 * Shows a business card from the UserInfoModel passed in the intent, with actions to call or email
 * its owner, share it to WeChat, QQ or Weibo, add it to the viewer's card holder, or switch to the
 * card settings screen. onCreate runs initFields to read the extras and build helpers, onPause2 to
 * bind views and listeners, and onResume2 to fill the views. onResume2 needs the work of both
 * earlier steps. Clicks go through one onClick switch, the add request goes through
 * PagedRequester2, and the showChoices and selectChoice callbacks parse a JSON string and act on
 * its Code value.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.EventDispatcher;
import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.callback.ChoiceView;
import com.zalvidex.fun.b.ShareResultListener;
import com.zalvidex.fun.model.UserInfoModel;
import com.zalvidex.fun.presenter.PagedRequester2;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.widget.CallDialog;
import com.zalvidex.fun.widget.SharePopup;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * The generic T is the reply type for PagedRequester2 and the ChoiceView callbacks; the add
 * request casts String.class to Class<T>, and the callbacks only call toString() on what they
 * receive.
 */
public class CardOfStyleThreePreviewActivity<T> extends BaseActivity<T> implements
        View.OnClickListener,ChoiceView<T>,CallDialog.CallDialogListener {
    private ImageView backButton;
    private TextView titleView;
    private ImageView rightIcon;
    private TextView rightTextView;
    private ImageView faceView;
    private TextView nameView;
    private TextView postView;
    private TextView jobView;
    private TextView companyTextView;
    private TextView phoneView;
    private TextView emailView;
    private TextView serveView;
    private ImageView changeButton;
    private ImageView qrCodeView;
    private ImageView cardBgView;
    private CallDialog callDialog;
    /**
     * Defaults to true when the intent lacks "flag", which gives the owner's view with the share
     * icon.
     */
    private boolean isOwnCard=true;
    private SharePopup sharePopup;
    private ShareResultListener shareListener;
    /**
     * Set only in the share-icon branch of onClick; the platform share branches read it, so the
     * icon tap must come first.
     */
    private UMImage shareMedia;
    UserInfoModel userInfo;
    /**
     * Holds this activity; used in onClick to look up the package version.
     */
    CardOfStyleThreePreviewActivity self;
    /**
     * From the "come" extra, 0 if absent; the value 1 makes onResume2 post one delayed message to
     * the handler.
     */
    private int sourceType;
    PagedRequester2<T> requestClient;
    /**
     * Receives only message 1, posted 1000 ms after onResume2 when sourceType is 1.
     */
    private Handler handler=new CardStyleThreeThumbHandler(this);//定义一个新的handel
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_card_three);
        // The layout is set before onPause2 looks views up, and initFields runs before onResume2
        // reads userInfo, isOwnCard and sourceType.
        initFields();
        onPause2();
        onResume2();
    }
    private void initFields(){
        sharePopup=new SharePopup(this,this);//转发弹出框
        shareListener=new ShareResultListener(this);
        requestClient=new PagedRequester2<T>(this,this);
        callDialog=new CallDialog(this);
        callDialog.setCallDialogListener(this);
        self=this;
        // Card data from the "Data" extra; null when the extra is absent, which onResume2 checks.
        userInfo=(UserInfoModel)getIntent().getSerializableExtra("Data");
        isOwnCard=getIntent().getBooleanExtra("flag",true);
        sourceType=getIntent().getIntExtra("come",0);
    }

    /**
     * Called directly from onCreate, not by the lifecycle; it only looks up views and registers
     * click listeners.
     */
    @Override
    public void onPause2() {
        backButton=(ImageView)findViewById(R.id.iv_back);
        titleView=(TextView)findViewById(R.id.tv_center_title);
        rightTextView=(TextView)findViewById(R.id.tv_right);
        rightIcon=(ImageView)findViewById(R.id.iv_right);
        faceView=(ImageView)findViewById(R.id.iv_user_face);
        qrCodeView=(ImageView)findViewById(R.id.iv_code);
        changeButton=(ImageView)findViewById(R.id.iv_change);
        nameView=(TextView)findViewById(R.id.tv_name);
        postView=(TextView)findViewById(R.id.tv_post);
        jobView=(TextView)findViewById(R.id.tv_job);
        companyTextView=(TextView)findViewById(R.id.tv_company);
        phoneView=(TextView)findViewById(R.id.tv_phone);
        emailView=(TextView)findViewById(R.id.tv_email);
        serveView=(TextView)findViewById(R.id.tv_serve);
        cardBgView=(ImageView)findViewById(R.id.iv_card_bg);
        // Six views are registered here; the share-platform ids handled in onClick come from the
        // popup, which receives this activity in its constructor.
        backButton.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        emailView.setOnClickListener(this); //邮箱
        rightIcon.setImageResource(R.drawable.icon_share_article);

    }

    @Override
    public void onResume2() {
        // Text and images are filled only when a model exists and has a QR code URL; otherwise the
        // views keep their layout defaults.
        if(userInfo!=null&&userInfo.getWxqrcode()!=null){
            nameView.setText(userInfo.getName());
            postView.setText(userInfo.getPost());
            companyTextView.setText(userInfo.getCompany_name());
            jobView.setText(userInfo.getTrade_info());
            phoneView.setText(userInfo.getMobile());
            emailView.setText(userInfo.getEmail());
            serveView.setText(userInfo.getService());
            ImageUtil.displayImageSimple(userInfo.getWxqrcode(), qrCodeView);
            ImageUtil.displayImageSimple(userInfo.getHeadimgurl(), faceView);
            // Own card: the title reads "My card" and the share icon appears. Someone else's card:
            // the title and change button are hidden.
            if(isOwnCard){
                titleView.setText("我的名片");
                rightIcon.setVisibility(View.VISIBLE);
            }else{
                // The add text becomes visible only when follow is 0, while its colour and "+Add
                // to card holder" text are set in every case.
                if(userInfo.getFollow()==0){
                    rightTextView.setVisibility(View.VISIBLE);
                }
                rightTextView.setTextColor(getResources().getColor(R.color.title_below_color));
                rightTextView.setText("+添加到名片夹");
                changeButton.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
            }
            if(sourceType==1){
                handler.sendEmptyMessageDelayed(1,1000);
            }
        }
        // The background is loaded whenever a model exists, even without a QR code URL.
        if(userInfo!=null){
            ImageUtil.displayImageSimple(userInfo.getBack_image_url(), cardBgView);
        }
    }
@Override
public void onClick(View view){
    switch (view.getId()){
        case R.id.iv_back:
            finish();
            break;
        case R.id.iv_right:
            // Anchored to the share icon's window but placed at the bottom centre with zero
            // offsets.
            sharePopup.showAtLocation(findViewById(R.id.iv_right),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//分享②
            // The share image is the cover URL of the model.
            shareMedia=new UMImage(this,userInfo.getCover());//分享②
            break;
        case R.id.tv_right:
            //添加到名片夹
            showProgress("");
            // The current user is refreshed first so the token sent below matches the stored
            // login.
            BaseApplication.currentUser= AppUtils.getCurrentUser();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("version", AppUtils.getPackageInfo2(self).versionName);
            params.put("appId", "Android");
            params.put("expire", String.valueOf(1000));
            params.put("uid", userInfo.getUid());
            params.put("time", DateUtils.getNowCompactTimestamp());
            params.put("token", BaseApplication.currentUser.getToken());
            // The signature covers the map as it stands at this point, so it must be added last;
            // keys put in afterwards would not be signed.
            params.put("sign", SignUtils.sign(params));
            // The progress shown at the start of this branch is closed in selectChoice by
            // dismissLoading.
            requestClient.requestDetail("https://mp.example/App/V2/NameCard/addFollow", params, (Class<T>) String.class);
            break;
        // Every share branch sends the intro as text and the model title as title, takes a link
        // from getShareUrls() for its platform, and reports through shareListener.
        case R.id.tv_share_weixin:
            //微信聊天
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(shareListener).withMedia(shareMedia)
                    .withText(userInfo.getIntro()).withTitle(userInfo.getTitle())
                    .withTargetUrl(userInfo.getShareUrls().getWxfriend()).share();
            // This branch dismisses the popup after starting the share; the others dismiss it
            // first.
            sharePopup.dismiss();
            break;
        case R.id.tv_share_wechat:
            //微信朋友圈
            sharePopup.dismiss();
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener).withMedia(shareMedia)
                    .withText(userInfo.getIntro()).withTitle(userInfo.getTitle())
                    .withTargetUrl(userInfo.getShareUrls().getWeixin()).share();//微信朋友圈
            break;
        case R.id.tv_share_qq:
            //qq聊天
            sharePopup.dismiss();
            new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(shareListener).withMedia(shareMedia)
                    .withText(userInfo.getIntro()).withTitle(userInfo.getTitle())
                    .withTargetUrl(userInfo.getShareUrls().getQq()).share();
            break;
        case R.id.tv_share_zone:
            //qq空间
            sharePopup.dismiss();
            new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE)
                    .setCallback(shareListener).withMedia(shareMedia)
                    .withText(userInfo.getIntro()).withTitle(userInfo.getTitle())
                    .withTargetUrl(userInfo.getShareUrls().getQqzone()).share();
            break;
        case R.id.tv_share_weibo:
            //新浪微博
            sharePopup.dismiss();
            // Weibo takes neither a title nor a target URL; its link is concatenated onto the
            // intro text.
            new ShareAction(this).setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(shareListener).withMedia(shareMedia)
                    .withText(userInfo.getIntro()+userInfo.getShareUrls().getWeibo()).share();
            break;
        case R.id.iv_change:
            // Passes flag false, the model, its template id as "num" and the background URL as
            // "url" to the settings screen.
            Intent changeIntent  = new Intent(this,UserCardSettingActivity.class);
            changeIntent.putExtra("flag",false);
            changeIntent.putExtra("Data",userInfo);
            changeIntent.putExtra("num",userInfo.getTemplate_id());
            changeIntent.putExtra("url",userInfo.getBack_image_url());
            startActivity(changeIntent);
            overridePendingTransition(R.anim.fade, R.anim.hold);
            // Finishing here removes the preview, so back from the settings screen does not return
            // to it.
            finish();
            break;
        case R.id.tv_phone:
            // The dialog opens only for a non-empty mobile number; the call itself happens in
            // callPhone after the dialog reports back.
            if(userInfo.getMobile().length()>0){
                callDialog.show();
                callDialog.setTitle("呼叫");
                callDialog.setPhoneNumber(userInfo.getMobile());
                callDialog.refreshViews();
            }
            break;
        case R.id.tv_email:
            if(userInfo.getEmail().length()>0) {
                // An rfc822 SEND intent with the address pre-filled and an empty subject and body,
                // shown through a chooser.
                Intent data = new Intent(Intent.ACTION_SEND);
                data.setType("message/rfc822");
                data.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{userInfo.getEmail().toString()});
                data.putExtra(Intent.EXTRA_SUBJECT, "");
                data.putExtra(Intent.EXTRA_TEXT, "");

                startActivity(Intent.createChooser(data, "选择打开方式"));
            }
            break;

    }
}
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK gets the platform apps' results here, which is how shareListener learns
        // the share outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void showChoices(T mChoices) {
        // On Code 0 the Data string becomes the model's thumb and the model is sent as event 23;
        // on Code 9 the relogin dialog is shown; other codes do nothing.
        JSONObject parse = JSONObject.parseObject(mChoices.toString());
        if (parse.getInteger("Code").intValue() == 0) {
            userInfo.setThumb(parse.getString("Data"));
            EventDispatcher.getInstance().dispatchEvent(23,
                    userInfo);
        } else if (parse.getInteger("Code").intValue() == 9) {
            ToastUtils.showReloginDialog(this);
        }
    }
    @Override
    public void selectChoice(T mChoices) {
        JSONObject parse = JSONObject.parseObject(mChoices.toString());
        // The progress closes before the Code check, so it is dismissed for every reply.
        dismissLoading();
        if (parse.getInteger("Code").intValue() == 0) {
            ToastUtils.showShortText(this, parse.getString("Msg"));
            // Hiding the add text after success keeps the card from being added again from this
            // screen.
            rightTextView.setVisibility(View.GONE);  //添加到名片夹
            // RESULT_OK lets a caller that used startActivityForResult know the card was added.
            setResult(RESULT_OK);
        } else if (parse.getInteger("Code").intValue() == 9) {
            ToastUtils.showReloginDialog(this);
        }
    }
    /**
     * Left empty; present only to satisfy ChoiceView.
     */
    @Override
    public void clearChoices(T mChoices){
    }
    @Override
    public void callPhone() {
        // CallDialog calls this once the user confirms; ACTION_CALL places the call directly and
        // needs the CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + userInfo.getMobile() );
        intent.setData(data);
        startActivity(intent);
    }
}
