/*
 * Sets up test accounts by calling the app's backend over plain HTTP. login asks for an SMS code,
 * reads it back from the server's /_stub/sms endpoint and posts user/login. It then puts the
 * returned UserModel into app storage, preferences and BaseApplication.currentUser. post adds the
 * common parameters and the signature, form-encodes the map and parses the JSON reply, and request
 * is the transport under every call. enterprise places an order on a logged-in account, reports it
 * paid through /_stub/paynotify, then logs in again. I/O errors come out as IllegalStateException
 * on the calling thread.
 */
package com.zalvidex.fun;

import com.alibaba.fastjson.JSONObject;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.PreferencesUtil;
import com.zalvidex.fun.util.SignUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * Test setup behind the login screen: an account made on the stub server the way the login
 * screen makes it (SMS code from the server's outbox, then user/login), stored as the app stores
 * its bound user.
 */
final class Session {

    /**
     * Paths given to post are appended directly, so they carry no leading slash.
     */
    static final String API = "http://app-backend.example/App/V2/";

    private Session() {
    }

    static UserModel login(String phone) {
        Map<String, String> sms = new HashMap<String, String>();
        sms.put("mobile", phone);
        // The reply is ignored; if no code was issued, smsCode throws on the next call instead.
        post("sms/getSms", sms, null);
        Map<String, String> login = new HashMap<String, String>();
        login.put("mobile", phone);
        login.put("code", smsCode(phone));
        UserModel user = JSONObject.parseObject(post("user/login", login, null).getString("Data"), UserModel.class);
        user.setBind(true);
        // The user goes into all three stores so that code reading saved storage and code reading
        // the static field see the same user.
        AppUtils.saveObject(user, "user");
        PreferencesUtil.setPhone(phone);
        BaseApplication.currentUser = user;
        return user;
    }

    /** An enterprise account: bought and paid as the payment service tells the server, then logged in again. */
    static UserModel enterprise(String phone) {
        UserModel user = login(phone);
        Map<String, String> order = new HashMap<String, String>();
        order.put("num", "1");
        order.put("type", "1");
        // The order number comes from Data.out_trade_no and is sent as a form body, which makes
        // the notify call a POST.
        String tradeNo = post("GoodsOrder/addOrder", order, user.getToken()).getJSONObject("Data").getString("out_trade_no");
        request("http://app-backend.example/_stub/paynotify", "out_trade_no=" + tradeNo);
        // The first user object was fetched before payment, so a second login returns and saves
        // the account with the purchase applied.
        return login(phone);
    }

    static String smsCode(String phone) {
        // A GET, since no form is given; trim removes surrounding whitespace such as a trailing
        // newline. An error status makes request throw, which tests rely on for refused numbers.
        return request("http://app-backend.example/_stub/sms?phone=" + phone, null).trim();
    }

    /** A signed call with the app's common parameters; token null for the calls without one. */
    static JSONObject post(String path, Map<String, String> params, String token) {
        // Adds entries to the caller's map, so every caller passes a fresh map.
        params.put("version", "1.0");
        params.put("appId", "Android");
        params.put("expire", "1000");
        params.put("time", DateUtils.getNowCompactTimestamp());
        if (token != null) {
            params.put("token", token);
        }
        // Signed last, after the timestamp and optional token are in, so the signature covers
        // them.
        params.put("sign", SignUtils.sign(params));
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // The separator goes before every entry but the first; field order follows HashMap
                // iteration, not insertion.
                body.append(body.length() > 0 ? "&" : "").append(e.getKey()).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return JSONObject.parseObject(request(API + path, body.toString()));
    }

    static String request(String url, String form) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (form != null) {
                // Writing output turns the request into a POST; with a null form it stays a GET
                // with no body.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            // A 4xx or 5xx status makes this throw IOException, which becomes
            // IllegalStateException below.
            InputStream in = conn.getInputStream();
            // The \A delimiter makes next() return the whole body as one token; an empty body
            // throws NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
