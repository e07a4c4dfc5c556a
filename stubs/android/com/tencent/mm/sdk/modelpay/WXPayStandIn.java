// Stand-in for the WeChat user paying: tests decide whether a pay request gets paid.
package com.tencent.mm.sdk.modelpay;

public final class WXPayStandIn {
    /** When true a pay request is paid: the stub server is told so (NOTIFY_URL), then ERR_OK comes back; otherwise the user cancels. */
    public static volatile boolean paid = false;

    /** Where the payment service tells the merchant (the host of the app's GoodsOrder calls) that an order is paid. */
    public static final String NOTIFY_URL = "http://mp.example/_stub/paynotify";

    private WXPayStandIn() {
    }
}
