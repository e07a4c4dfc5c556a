/*
 * A Volley StringRequest for UserFragment whose form parameters carry the client version, fixed
 * appId and expire values, a current timestamp and the stored user's token, plus a sign computed
 * over all of these. Volley calls getParams when it builds the request body, so time and sign are
 * produced at send time rather than when the request is constructed.
 */
package com.zalvidex.fun.fragemnt;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.SignUtils;

import java.util.HashMap;
import java.util.Map;

class SignedUserRequest extends StringRequest {

    final UserFragment fragment;

    SignedUserRequest(UserFragment fragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> map = new HashMap<String, String>();
        map.put("platform", "android");
        map.put("version", AppUtils.getPackageInfo2(fragment.getActivity()).versionName);
        map.put("appId", "Android");
        map.put("expire", String.valueOf(1000));
        map.put("time", DateUtils.getNowCompactTimestamp());
        map.put("token", ((UserModel) AppUtils.loadObject("user")).getToken());
        // The map holds every other field before signing, and sign itself is not part of the
        // signed input.
        map.put("sign", SignUtils.sign(map));
        return map;
    }
}
