package com.zalvidex.fun.activity;

import android.view.View;

import uk.co.senab.photoview.c_2;

class SettingBillPhotoTapListener implements c_2.d {

    final SettingBillActivity owner;

    /**
     * Instantiates a new setting bill photo tap listener.
     *
     * @param settingBillActivity the setting bill activity
     */
    SettingBillPhotoTapListener(SettingBillActivity settingBillActivity) {
        owner = settingBillActivity;
    }

    @Override
    public void a(View view, float v, float v1) {
        owner.billStylePhoto.setVisibility(View.GONE);
    }

}
