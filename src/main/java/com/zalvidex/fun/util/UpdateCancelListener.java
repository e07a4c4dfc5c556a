/*
 * Cancel button of the update dialog; it does nothing, and the AlertDialog closes itself on the
 * click, so declining changes no state.
 */
package com.zalvidex.fun.util;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
    final AppUpdater owner;

    UpdateCancelListener(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        return;
    }
}
