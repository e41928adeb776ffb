package com.qq.e.ads.rewardvideo;

import android.app.Activity;

import stub.ads.StubAd;

/** Stand-in for the GDT SDK's reward video: the placeholder of StubAd over the activity. */
public class RewardVideoAD extends StubAd {
    public RewardVideoAD(String code) {
        super(code);
    }

    public void showAD(Activity activity) {
        showOver(activity);
    }
}
