// Stand-in for the Umeng share SDK: platform keys; the stand-in platforms need none.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String secret) {
    }

    public static void setSinaWeibo(String key, String secret) {
    }

    public static void setQQZone(String id, String key) {
    }
}
