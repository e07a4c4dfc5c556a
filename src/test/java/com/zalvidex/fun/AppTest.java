package com.zalvidex.fun;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;

/**
 * Base of the app's tests. Screens that earlier tests left open stay registered with the app's
 * static event dispatcher; none of them may react to this test's events (a share, say).
 */
public abstract class AppTest {

    @Before
    public void forgetEarlierScreens() throws Exception {
        Field listeners = EventDispatcher.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(EventDispatcher.getInstance())).clear();
    }
}
