/*
 * Confirm button of the update dialog: opens the download progress dialog on the owner's context,
 * which starts the download thread.
 */
package com.zalvidex.fun.util;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final AppUpdater owner;

    UpdateConfirmListener(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //下载apk
        owner.showDownloadDialog(owner.context);
    }
}
