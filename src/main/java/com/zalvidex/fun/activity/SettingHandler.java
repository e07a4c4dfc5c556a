/*
 * Makes the owner's message text visible when a message with what 99 arrives; any other code is
 * ignored.
 */
package com.zalvidex.fun.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SettingHandler extends Handler {

    final SettingActivity owner;

    /**
     * Instantiates a new setting handler.
     *
     * @param settingActivity the setting activity
     */
    SettingHandler(SettingActivity settingActivity) {
        owner = settingActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // No message code hides the text again.
        switch (msg.what) {
            case 99:
                owner.messageText.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
