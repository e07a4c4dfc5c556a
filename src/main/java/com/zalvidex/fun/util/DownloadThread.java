/*
 * Worker thread that downloads the package named by the owner's updateInfo and hands the saved
 * file to installApk.
 */
package com.zalvidex.fun.util;

import android.os.Message;

import com.zalvidex.fun.widget.DownloadProgressDialog;

import java.io.File;

class DownloadThread extends Thread {
    final AppUpdater owner;

    private final DownloadProgressDialog progressDialog;

    DownloadThread(AppUpdater owner, DownloadProgressDialog progressDialog) {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            // Uses the URL from updateInfo and the file name from the update property; a null file
            // from an HTTP error, cancel or I/O failure skips installing.
            File file = owner.downloadFile(owner.updateInfo.getVersion_url(), owner.property.getApkName(), progressDialog);
            if (file != null) {
                // Waits one second before handing the file to the installer.
                sleep(1000);
                owner.installApk(file);
            }
            // 取消显示
            progressDialog.dismiss();

        } catch (Exception e) {
            // Any exception here, such as a null updateInfo or an interrupted sleep, posts
            // MSG_VERSION_FAIL instead; on that path the dialog is not dismissed.
            Message msg = new Message();
            msg.what = AppUpdater.MSG_VERSION_FAIL;
            owner.handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
