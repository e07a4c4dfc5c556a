/*
 * Cancel button of the download dialog: starts a ConnectionCancelThread to disconnect the
 * transfer, then dismisses the dialog.
 */
package com.zalvidex.fun.util;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener {
    final AppUpdater owner;

    DownloadCancelListener(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new ConnectionCancelThread(this).start();
        dialog.dismiss();
    }
}
