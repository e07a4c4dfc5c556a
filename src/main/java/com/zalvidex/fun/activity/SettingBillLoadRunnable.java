package com.zalvidex.fun.activity;

class SettingBillLoadRunnable implements Runnable {

    final SettingBillActivity owner;

    /**
     * Instantiates a new setting bill load runnable.
     *
     * @param settingBillActivity the setting bill activity
     */
    SettingBillLoadRunnable(SettingBillActivity settingBillActivity) {
        owner = settingBillActivity;
    }

    @Override
    public void run() {
        owner.loadRegions(1, owner.selectedProvince.getId());
    }

}
