package com.zalvidex.fun.activity;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class SettingBillPhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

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
    public void onPhotoTap(View view, float v, float v1) {
        owner.billStylePhoto.setVisibility(View.GONE);
    }

}
