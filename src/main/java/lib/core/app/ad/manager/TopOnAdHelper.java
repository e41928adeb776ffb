package lib.core.app.ad.manager;

import com.anythink.splashad.api.ATSplashAd;

import lib.core.app.ad.listener.SplashAdListener;

public final class TopOnAdHelper extends AdHelper<ATSplashAd> {

    private static final TopOnAdHelper instance = new TopOnAdHelper();

    public static TopOnAdHelper getInstance() {
        return instance;
    }

    public void loadSplashAd(String code, final SplashAdListener listener) {
        loadSplash(new ATSplashAd(code), listener, listener::onATSplashLoaded);
    }
}
