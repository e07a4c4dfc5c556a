/*
 * Runnable that calls the bind activity's requestAccessToken when run, so that call can be posted
 * to a thread or handler.
 */
package com.zalvidex.fun.activity;

class BindPlatformRunnable implements Runnable {

	final BindPlatformdActivity activity;

	BindPlatformRunnable(final BindPlatformdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity. requestAccessToken();
	}
}
