/*
 * Logs the user out and opens EnterpriseLoginActivity. The dialog is dismissed first, then the
 * user is cleared in memory and on disk with a serialized null under "user", every activity
 * AppManager tracks is finished, and the login screen is started last from the stored context.
 */
package com.zalvidex.fun.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalvidex.fun.AppManager;
import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.activity.EnterpriseLoginActivity;

class LogoutConfirmListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final Context context;

    LogoutConfirmListener(AlertDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        BaseApplication.currentUser = null;
        AppUtils.saveObject(null, "user");
        AppManager.getInstance().finishAllActivities();
        context.startActivity(new Intent(context,
                EnterpriseLoginActivity.class));
    }
}
