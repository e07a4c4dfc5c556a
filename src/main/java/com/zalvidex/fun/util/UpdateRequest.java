/*
 * Volley string request for the update check; its POST form fields name the platform, the
 * installed version name and a timestamp, plus a signature over them.
 */
package com.zalvidex.fun.util;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class UpdateRequest extends StringRequest {
    final AppUpdater owner;

    UpdateRequest(AppUpdater owner,
                  int method, String url, Response.Listener<String> listener,
                  Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.owner = owner;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> map = new HashMap<String, String>();
        map.put("platform", "android");
        map.put("version",
                AppUtils.getPackageInfo2(owner.context).versionName);
        map.put("appId", "Android");
        map.put("expire", String.valueOf(1000));
        map.put("time", DateUtils.getNowCompactTimestamp());
        // The signature covers the five fields put above; "sign" is added after, so it is not part
        // of its own input.
        String sign = SignUtils.sign(map);
        map.put("sign", sign);

        return map;
    }
}
