/*
 * Receives Volley failures of the update check and ignores them, so a failed request posts no
 * message and shows no toast even when manualCheck is set.
 */
package com.zalvidex.fun.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UpdateErrorListener implements Response.ErrorListener {
    final AppUpdater owner;

    UpdateErrorListener(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
