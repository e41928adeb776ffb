package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import stub.ads.StubAd;

/** Stand-in for the Pangle SDK's full-screen video: the placeholder of StubAd over the activity. */
public class TTFullScreenVideoAd extends StubAd {
    public TTFullScreenVideoAd(String code) {
        super(code);
    }

    public void showFullScreenVideoAd(Activity activity) {
        showOver(activity);
    }
}
