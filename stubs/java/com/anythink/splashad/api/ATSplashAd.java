package com.anythink.splashad.api;

import android.app.Activity;
import android.view.ViewGroup;

import stub.ads.StubAd;

/** Stand-in for the TopOn SDK's splash ad: shows the placeholder of StubAd in the container. */
public class ATSplashAd extends StubAd {
    public ATSplashAd(String code) {
        super(code);
    }

    public void show(Activity activity, ViewGroup container) {
        container.addView(show(activity, "跳过"));
    }
}
