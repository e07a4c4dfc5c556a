/*
 * Serializable source of the cover, content and title used when sharing something.
 */
package com.zalvidex.fun.interfaces;

import java.io.Serializable;

public abstract interface ShareInfo extends Serializable {
    public abstract String getShareCover();

    public abstract String getShareContent();

    public abstract String getShareTitle();
}
