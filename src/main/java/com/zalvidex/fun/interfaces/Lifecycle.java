/*
 * Declares two no-argument hooks, onPause2 and onResume2, that implementers must provide.
 */
package com.zalvidex.fun.interfaces;

public abstract interface Lifecycle {
    public abstract void onPause2();

    public abstract void onResume2();
}
