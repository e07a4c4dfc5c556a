package com.zalvidex.fun.activity;

class SettingBillClearRunnable implements Runnable {

    final SettingBillActivity owner;

    /**
     * Instantiates a new setting bill clear runnable.
     *
     * @param settingBillActivity the setting bill activity
     */
    SettingBillClearRunnable(SettingBillActivity settingBillActivity) {
        owner = settingBillActivity;
    }

    @Override
    public void run() {
        owner.loadRegions(0, "");
    }

}
