package com.zalvidex.fun.activity;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class SettingBillViewTapListener implements PhotoViewAttacher.OnViewTapListener {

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
    public void onViewTap(View view, float x, float y) {
        owner.billStylePhoto.setVisibility(View.GONE);
    }

}
