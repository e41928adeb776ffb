package com.qq.e.ads.splash;

import android.view.ViewGroup;

import stub.ads.StubAd;

/** Stand-in for the GDT SDK's splash ad: shows the placeholder of StubAd in the container. */
public class SplashAD extends StubAd {
    public SplashAD(String code) {
        super(code);
    }

    public void showAd(ViewGroup container) {
        container.addView(show(container.getContext(), "跳过"));
    }
}
