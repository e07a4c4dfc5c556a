/*
 * Builds the form body of the order-creation request when Volley asks for the params. The values
 * are therefore those ConfirmOrderActivity holds at send time, not when the request is built. The
 * common fields, the order and invoice fields and the optional address ids all go into one map,
 * and the signature is added to it last.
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
 * Signed GoodsOrder/addOrder request: the count, duration, agent code and invoice fields the
 * activity holds.
 */
class ConfirmOrderRequest extends StringRequest {

	final ConfirmOrderActivity activity;

	/**
	 * method, url and both listeners go straight to StringRequest. The activity is kept so that
	 * getParams can read the order fields.
	 */
	ConfirmOrderRequest(ConfirmOrderActivity activity, int method, String url,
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
		map.put("num", activity.num);
		// type, content and billType pass through String.valueOf. A null object there becomes the
		// text "null" rather than a missing value.
		map.put("type", String.valueOf(activity.type));
		map.put("agent_code", activity.agentCode);
		map.put("content", String.valueOf(activity.content));
		map.put("bill_type", String.valueOf(activity.billType));
		map.put("title", activity.billTitle);
		map.put("name", activity.billName);
		map.put("phone", activity.billPhone);
		map.put("address", activity.detailAddress);
		map.put("discern", activity.discern);
		// The address models stay null until an invoice address has been picked.
		if (activity.provinceModel != null) map.put("province", activity.provinceModel.getId());
		if (activity.cityModel != null) map.put("city", activity.cityModel.getId());
		if (activity.districtModel != null) map.put("district", activity.districtModel.getId());
		// Put after the optional province, city and district, so those keys are already in the map
		// when it is signed.
		map.put("sign", SignUtils.sign(map));
		return map;
	}
}
