/*
 * Logs out without opening another screen: clears the in-memory user, overwrites the saved "user"
 * file with a serialized null so getCurrentUser returns null, finishes all activities through
 * AppManager, then closes the dialog.
 */
package com.zalvidex.fun.util;

import android.app.AlertDialog;
import android.view.View;

import com.zalvidex.fun.AppManager;
import com.zalvidex.fun.BaseApplication;

class LogoutClearListener implements View.OnClickListener {
    private final AlertDialog dialog;

    LogoutClearListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        BaseApplication.currentUser = null;
        AppUtils.saveObject(null, "user");
        AppManager.getInstance().finishAllActivities();
        dialog.dismiss();
    }
}
