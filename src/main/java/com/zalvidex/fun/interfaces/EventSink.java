/*
 * Lifecycle hooks plus one event callback taking an int code and any arguments.
 */
package com.zalvidex.fun.interfaces;

public abstract interface EventSink extends Lifecycle {
    public abstract void onEvent(int paramInt, Object... paramVarArgs);
}
