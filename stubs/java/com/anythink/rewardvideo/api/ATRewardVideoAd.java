package com.anythink.rewardvideo.api;

import android.app.Activity;

import stub.ads.StubAd;

/** Stand-in for the TopOn SDK's reward video: the placeholder of StubAd over the activity. */
public class ATRewardVideoAd extends StubAd {
    public ATRewardVideoAd(String code) {
        super(code);
    }

    /**
     * Always true here, whereas TopOn's is false until an ad has loaded.
     */
    public boolean isAdReady() {
        return true;
    }

    public void show(Activity activity) {
        showOver(activity);
    }
}
