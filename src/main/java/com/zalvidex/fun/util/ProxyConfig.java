package com.zalvidex.fun.util;

/**
 * Whether downloads must go through the carrier WAP gateway 10.0.0.172:80 that AppUpdater
 * connects through.
 */
public class ProxyConfig {

	/** True when the system proxy of the current network is that gateway. */
	public static boolean shouldUseProxy() {
		return "10.0.0.172".equals(System.getProperty("http.proxyHost"));
	}
}
