package lib.core.app.ad.manager;

import com.kwad.sdk.api.KsSplashScreenAd;

import lib.core.app.ad.listener.SplashAdListener;

public final class KuaishouAdHelper extends AdHelper<KsSplashScreenAd> {

    private static final KuaishouAdHelper instance = new KuaishouAdHelper();

    public static KuaishouAdHelper getInstance() {
        return instance;
    }

    public void loadSplashAd(final String code, final SplashAdListener listener) {
        loadSplash(new KsSplashScreenAd(code), listener, ad -> listener.onKsSplashLoaded(ad, code));
    }

    public void releaseSplashAd() {
        splashAd = null;
    }
}
