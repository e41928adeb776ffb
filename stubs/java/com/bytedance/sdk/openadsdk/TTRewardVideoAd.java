package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import stub.ads.StubAd;

/** Stand-in for the Pangle SDK's reward video: the placeholder of StubAd over the activity. */
public class TTRewardVideoAd extends StubAd {
    public TTRewardVideoAd(String code) {
        super(code);
    }

    public void showRewardVideoAd(Activity activity) {
        showOver(activity);
    }
}
