/*
 * Shows AdvertListFragment's loadingDialog when a message with what 3 arrives; every other message
 * is dropped, so senders must use that code.
 */
package com.zalvidex.fun.fragemnt;

import android.os.Handler;
import android.os.Message;

class AdvertListDialogHandler extends Handler {

    final AdvertListFragment fragment;

    AdvertListDialogHandler(AdvertListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 3:
                fragment.loadingDialog.show();
                break;
            default:
                break;
        }

    }

}
