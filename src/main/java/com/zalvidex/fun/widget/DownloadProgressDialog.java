package com.zalvidex.fun.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog of the update download. The byte counts drive the bar; the size text, such as
 * "1.2MB/3.4MB", replaces the numbers under it. The setters may be called from the download thread.
 */
public class DownloadProgressDialog extends ProgressDialog {

    public DownloadProgressDialog(Context context) {
        super(context);
    }

    public void setBarStyle(int style) {
        setProgressStyle(style);
    }

    public void setSizeText(String downloaded, String total) {
        setProgressNumberFormat(downloaded + "/" + total);
    }

    public void setDownloadedBytes(int bytes) {
        setProgress(bytes);
    }

    public void setTotalBytes(int bytes) {
        setMax(bytes);
    }
}
