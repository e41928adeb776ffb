package com.kwad.sdk.api;

import android.app.Activity;

import stub.ads.StubAd;

/** Stand-in for the Kuaishou SDK's full-screen video: the placeholder of StubAd over the activity. */
public class KsFullScreenVideoAd extends StubAd {
    public KsFullScreenVideoAd(String code) {
        super(code);
    }

    /**
     * The play config is ignored here, unlike in the Kuaishou SDK.
     */
    public void showFullScreenVideoAd(Activity activity, Object videoPlayConfig) {
        showOver(activity);
    }
}
