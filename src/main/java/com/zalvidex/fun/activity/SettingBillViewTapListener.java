package com.zalvidex.fun.activity;

import android.view.View;

import uk.co.senab.photoview.c_2;

class SettingBillViewTapListener implements c_2.e {

    final SettingBillActivity owner;

    /**
     * Instantiates a new setting bill view tap listener.
     *
     * @param settingBillActivity the setting bill activity
     */
    SettingBillViewTapListener(SettingBillActivity settingBillActivity) {
        owner = settingBillActivity;
    }

    @Override
    public void a(View view, float x, float y) {
        owner.billStylePhoto.setVisibility(View.GONE);
    }

}
