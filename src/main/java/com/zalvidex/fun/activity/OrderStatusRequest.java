/*
 * Builds the form body of the order-status query when Volley asks for the params. It carries the
 * same five common fields as ConfirmOrderRequest plus out_trade_no, read from the activity's sign
 * field at send time, and puts the signature last.
 */
package com.zalvidex.fun.activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.SignUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Signed GoodsOrder/queryOrder request for the order whose out_trade_no the activity keeps in
 * its sign field.
 */
class OrderStatusRequest extends StringRequest {

	final ConfirmOrderActivity activity;

	OrderStatusRequest(ConfirmOrderActivity activity, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.activity = activity;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> map = new HashMap<String, String>();
		map.put("version", AppUtils.getPackageInfo2(activity).versionName);
		map.put("appId", "Android");
		map.put("expire", String.valueOf(1000));
		map.put("time", DateUtils.getNowCompactTimestamp());
		map.put("token", ((UserModel) AppUtils.loadObject("user")).getToken());
		// activity.sign must already hold the trade number when the request is sent. A null would
		// be put into the map as is.
		map.put("out_trade_no", activity.sign);
		// Put last, so the map being signed holds version, appId, expire, time, token and
		// out_trade_no.
		map.put("sign", SignUtils.sign(map));
		return map;
	}
}
