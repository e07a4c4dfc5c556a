/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent pass the launching intent to
 * IWXAPI.handleIntent, which calls back onReq or onResp on this activity. onResp stores the
 * response in BaseApplication.lastWxResponse for other code to read. It then picks a toast from
 * the error code and response type, dispatches event 8 after a successful share, and finishes.
 */
package com.zalvidex.fun.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.EventDispatcher;
import com.zalvidex.fun.R;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private final String appId = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;
    /**
     * Starts true and is cleared by the first onResp, so a later callback (for example from an
     * intent re-delivered through onNewIntent) shows no second toast and leaves lastWxResponse
     * alone.
     */
    private boolean awaitingResult = true;

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Built once per activity instance, and onNewIntent reuses it, so it must exist before any
        // intent is handled.
        api = WXAPIFactory.createWXAPI(this, this.appId, false);
        api.handleIntent(getIntent(), this);

    }


    /**
     * Requests from WeChat are ignored; only responses drive this activity.
     */
    public void onReq(BaseReq paramBaseReq) {
    }

    public void onResp(BaseResp paramBaseResp) {
        // Only the first response is handled; the activity finishes right after
        if (awaitingResult) {
            awaitingResult = false;

            if (paramBaseResp != null) {
                BaseApplication.lastWxResponse = paramBaseResp;
            }

            int tips;
            switch (paramBaseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    tips = R.string.errcode_deny;
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // ERR_OK covers both a finished share and a finished auth, so the response
                    // type tells them apart, and only a share dispatches event 8.
                    if (paramBaseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        // share
                        tips = R.string.share_success;
                        EventDispatcher.getInstance().dispatchEvent(8, new Object[0]);
                    } else {
                        // auth
                        tips = R.string.auth_complete;
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    tips = R.string.auth_cancel;
                    break;
                default:
                    // Any code not matched above shows the generic unknown-error text.
                    tips = R.string.errcode_unknown;
                    break;
            }
            Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @Override
    protected void onNewIntent(Intent paramIntent) {
        super.onNewIntent(paramIntent);
        // setIntent keeps getIntent() in step with the newest intent before the SDK parses it.
        setIntent(paramIntent);
        api.handleIntent(paramIntent, this);
    }
}
