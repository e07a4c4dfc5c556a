package com.zalvidex.fun.activity;

class SettingPosterRefreshRunnable implements Runnable {

    final SettingPosterActivity owner;

    /**
     * Instantiates a new setting poster refresh runnable.
     *
     * @param settingPosterActivity the setting poster activity
     */
    SettingPosterRefreshRunnable(SettingPosterActivity settingPosterActivity) {
        owner = settingPosterActivity;
    }

    @Override
    public void run() {
        owner.requestPictureList(owner.codePage, "3", false);
    }

}
