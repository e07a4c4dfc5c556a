/*
 * Shared base for network requests. The constructor stores the view callback and the context and
 * obtains the single app-wide Volley queue. errorListener sends Volley failures back to that
 * callback, and ensureNetwork tells the callback when no network is active.
 */
package com.zalvidex.fun.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

public abstract class BaseRequest<T> {
    protected final String successMessage = "success";
    protected final String errorMessage = "error";
    protected final String dataErrorMessage = "data is error,please try again";
    protected final String timeoutMessage = "request time out,please waiting";
    protected final long timeoutMillis = 30000;


    BaseView callback;
    protected RequestQueue requestQueue = null;
    /**
     * This listener is built during field initialization, before the constructor sets callback;
     * that works because ErrorListener reads request.callback only when an error arrives.
     */
    protected Response.ErrorListener errorListener = new ErrorListener(this);
    protected Context context;
    private static RequestQueue sharedQueue = null;

    /** The one request queue of the app, built on first use on the application context. */
    public static synchronized RequestQueue obtainSharedQueue(Context context) {
        // The method is synchronized around this null check, so concurrent first calls still build
        // only one queue.
        if (sharedQueue == null)
            sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
        return sharedQueue;
    }

    public BaseRequest(BaseView callback,Context context) {
        this.context = context;
        this.callback = callback;
        // All instances share one queue, built once on the application context.
        requestQueue = obtainSharedQueue(context);
    }
    /**
     * 判断网络是否可用
     */
    private boolean isNetworkAvailable() {
        return hasActiveNetwork(context);
    }

    /**
     * 判断网络是否可用
     */
    private boolean hasActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and the check turns
        // that into false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return (info != null && info.isAvailable());
    }
    protected void ensureNetwork() {
        // This only notifies the callback; it does not stop the caller from sending the request.
        if (!isNetworkAvailable())
            callback.onNoNetwork();
    }
}
