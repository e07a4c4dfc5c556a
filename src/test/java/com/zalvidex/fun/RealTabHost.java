package com.zalvidex.fun;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Takes the place of Robolectric's ShadowTabHost and ShadowTabSpec, which keeps tab indicators out of the TabWidget
 * (MainActivity looks up its first tab there): TabHost runs its own code.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Likewise for ShadowTabSpec, which keeps the indicator to itself. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
