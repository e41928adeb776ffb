package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import stub.ads.StubAd;

/** Stand-in for the Pangle SDK's splash ad: the placeholder of StubAd as its view. */
public class TTSplashAd extends StubAd {
    private final Context context;

    public TTSplashAd(Context context, String code) {
        super(code);
        this.context = context;
    }

    public View getSplashView() {
        return show(context, "跳过");
    }
}
