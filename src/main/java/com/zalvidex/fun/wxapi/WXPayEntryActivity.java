/*
 * Receives WeChat Pay results. onCreate and onNewIntent hand the intent to IWXAPI.handleIntent,
 * which calls onResp. For a pay response it shows a toast, dispatches event 18 on errCode 0 or
 * event 19 otherwise, and finishes. Responses of other types are only logged and leave the
 * activity open.
 */
package com.zalvidex.fun.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zalvidex.fun.EventDispatcher;
import com.zalvidex.fun.util.ToastUtils;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;



    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per instance; onNewIntent reuses it for later deliveries.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_PAY_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent paramIntent) {
        super.onNewIntent(paramIntent);
        setIntent(paramIntent);
        api.handleIntent(paramIntent, this);
    }

    @Override
    public void onReq(BaseReq paramBaseReq) {
    }

    @Override
    public void onResp(final BaseResp resp) {
        // Every response is logged before the type check, including ones this activity ignores.
        Log.d("ttt", "onPayFinish, errCode = " + resp.errCode);

        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {


            if (resp.errCode == 0) {
                ToastUtils.showShortText(this, "支付成功");
                EventDispatcher.getInstance().dispatchEvent(18, new Object[0]);
            } else if (resp.errCode == -2) {
                EventDispatcher.getInstance().dispatchEvent(19, new Object[0]);

                ToastUtils.showShortText(this, "支付取消");
            } else {
                EventDispatcher.getInstance().dispatchEvent(19, new Object[0]);

                ToastUtils.showShortText(this, "支付失败");

            }
            // Runs after every pay result, whether success, cancel or failure, but never for other
            // response types.
            finish();
        }
    }
}
