/*
 * Turns the update-check reply into owner.updateInfo and posts MSG_NO_UPDATE or MSG_HAS_UPDATE to
 * the owner's handler, which Volley calls on the main thread.
 */
package com.zalvidex.fun.util;

import android.os.Message;

import com.android.volley.Response;
import com.zalvidex.fun.model.UpdateInfo;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

class UpdateResponseListener implements Response.Listener<String> {
    final AppUpdater owner;

    UpdateResponseListener(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        try {
            // The reply is a JSON object whose "Data" member is parsed again into UpdateInfo; a
            // JSONException leaves updateInfo null.
            JSONObject jsHelper = JSONObject.parseObject(response.toString());
            owner.updateInfo = jsHelper == null ? null : JSONObject.parseObject(jsHelper.getString("Data"),
                    UpdateInfo.class);
        } catch (JSONException e) {
            owner.updateInfo = null;
        }
        // With no parsed updateInfo nothing is posted, so even a manual check shows no toast.
        if (null != owner.updateInfo) {
            // Server code 12 against installed 12 means no update; 13 posts MSG_HAS_UPDATE with
            // the version name as msg.obj.
            if (owner.updateInfo.getVersion_code() <= owner.currentVersionCode) {
                Message msg = new Message();
                msg.what = AppUpdater.MSG_NO_UPDATE;
                owner.handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = AppUpdater.MSG_HAS_UPDATE;
                msg.obj = owner.updateInfo.getVersion_name();
                owner.handler.sendMessage(msg);
            }
        }
    }
}
