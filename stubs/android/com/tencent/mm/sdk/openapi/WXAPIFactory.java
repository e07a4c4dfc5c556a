// Stand-in for the old WeChat SDK: answers requests itself and returns them through the app's wxapi activities, as WeChat does.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.modelpay.WXPayStandIn;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

public class WXAPIFactory {
    private WXAPIFactory() {
    }

    /**
     * The appId is ignored, and the returned handle answers every request itself. The WeChat SDK's
     * handle instead passes requests to the installed WeChat app.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context);
    }

    private static class StandInApi implements IWXAPI {
        private static final String EXTRA_TYPE = "wx_standin_type";
        private static final String EXTRA_ERR_CODE = "wx_standin_err_code";
        private static final String EXTRA_CODE = "wx_standin_code";
        private static final String EXTRA_STATE = "wx_standin_state";

        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always true in this stub, unlike the WeChat SDK, which reports whether WeChat is on
            // the device.
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            final Intent intent = new Intent();
            intent.setClassName(context, context.getPackageName()
                    + (req instanceof PayReq ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_TYPE, req.getType());
            // Sign-in is always granted here, with a fresh random code. With WeChat, the user can
            // refuse or cancel.
            if (req instanceof SendAuth.Req) {
                intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
                intent.putExtra(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""));
                intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
            } else if (req instanceof PayReq && WXPayStandIn.paid) {
                // The order is paid: the payment service tells the merchant's server first, then the app.
                final String order = ((PayReq) req).prepayId;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        notifyPaid(order);
                        intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                context.startActivity(intent);
                            }
                        });
                    }
                }).start();
                return true;
            } else {
                intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            }
            context.startActivity(intent);
            return true;
        }

        private static void notifyPaid(String order) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(WXPayStandIn.NOTIFY_URL).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(("out_trade_no=" + URLEncoder.encode(order, "UTF-8")).getBytes("UTF-8"));
                out.close();
                connection.getResponseCode();
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                return false;
            }
            BaseResp resp;
            if (intent.getIntExtra(EXTRA_TYPE, 0) == ConstantsAPI.COMMAND_PAY_BY_WX) {
                resp = new PayResp();
            } else {
                SendAuth.Resp authResp = new SendAuth.Resp();
                authResp.code = intent.getStringExtra(EXTRA_CODE);
                authResp.state = intent.getStringExtra(EXTRA_STATE);
                resp = authResp;
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            handler.onResp(resp);
            return true;
        }
    }
}
