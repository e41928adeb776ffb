package com.kwad.sdk.api;

import android.app.Activity;

import stub.ads.StubAd;

/** Stand-in for the Kuaishou SDK's reward video: the placeholder of StubAd over the activity. */
public class KsRewardVideoAd extends StubAd {
    public KsRewardVideoAd(String code) {
        super(code);
    }

    /**
     * The play config is ignored here, unlike in the Kuaishou SDK.
     */
    public void showRewardVideoAd(Activity activity, Object videoPlayConfig) {
        showOver(activity);
    }
}
