/*
 * Holds one compile-time constant, set to true, that flags test mode.
 */
package com.zalvidex.fun;

public final class AppConfig {

    /**
     * 是否是测试状态
     */
    public static final boolean DEBUG = true;
}
