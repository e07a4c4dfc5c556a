/*
 * Runs the two payment steps of the order screen on the handler's thread. Message 0 carries the
 * raw prepay response string, and its Data object fills a payment SDK PayReq that goes out through
 * the activity's wxApi, with out_trade_no kept in the activity's sign field. Message 1 carries the
 * order query result. Code 0 with trade_state SUCCESS shows a payment-success dialog whose close
 * and exit views report clicks to the activity, and code 9 shows the re-login dialog. Other codes
 * do nothing.
 */
package com.zalvidex.fun.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvidex.fun.R;
import com.zalvidex.fun.util.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;

class ConfirmOrderPayHandler extends Handler {

	final ConfirmOrderActivity activity;

	ConfirmOrderPayHandler(final ConfirmOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0:
			final JSONObject wxJsonResult = JSONObject.parseObject((String) msg.obj)
					.getJSONObject("Data");
			// A response without a Data object stops here, so no payment request is sent and the
			// screen stays as it is.
			if (wxJsonResult == null) {
				break;
			}
			activity. sign = wxJsonResult.getString("out_trade_no");
			final PayReq wxPayReq = new PayReq();
			wxPayReq.appId = wxJsonResult.getString("appid");
			wxPayReq.partnerId = wxJsonResult.getString("partnerid");
			wxPayReq.prepayId = wxJsonResult.getString("prepayid");
			wxPayReq.nonceStr = wxJsonResult.getString("noncestr");
			wxPayReq.timeStamp = wxJsonResult.getString("timestamp");
			wxPayReq.packageValue = wxJsonResult.getString("package");
			wxPayReq.sign = wxJsonResult.getString("sign");
			// extData is a fixed marker string rather than anything taken from the server
			// response.
			wxPayReq.extData = "app data";
			activity. wxApi.sendReq(wxPayReq);
			break;
		case 1:
			// The progress indicator is dismissed before parsing, so it closes whatever code comes
			// back.
			activity.dismissProgress();
			final JSONObject orderJsonResult = JSONObject.parseObject(msg.obj
					.toString());
			final JSONObject orderJsonObject = orderJsonResult.getJSONObject("Data");
			int orderCode = orderJsonResult.getInteger("Code");
			if (orderCode == 0) {
				// Any trade state other than SUCCESS leaves the screen unchanged, and no dialog is
				// shown.
				if (orderJsonObject.getString("trade_state").equals(
						"SUCCESS")) {
					activity. dialog = new AlertDialog.Builder(
							activity).create();
					activity. dialog.show();
					activity. dialog.setCanceledOnTouchOutside(true);
					final Window window = activity. dialog.getWindow();
					// The layout is set on the window after show(), once the dialog has created
					// its window.
					window.setContentView(R.layout.dialog_pay_success);
					final TextView closeTextView = (TextView) window
							.findViewById(R.id.tv_close);
					final TextView exitTextView = (TextView) window
							.findViewById(R.id.tv_exit);
					closeTextView.setOnClickListener(activity);
					exitTextView.setOnClickListener(activity);
				}
			} else if (orderCode == 9) {
				ToastUtils.showReloginDialog(activity);
			}
			break;

		
		
		default:
			break;
		}
	}
}
