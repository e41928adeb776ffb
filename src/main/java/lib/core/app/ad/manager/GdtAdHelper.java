package lib.core.app.ad.manager;

import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;

import lib.core.app.ad.listener.SplashAdListener;

public final class GdtAdHelper extends AdHelper<SplashAD> {

    private static final GdtAdHelper instance = new GdtAdHelper();

    public static GdtAdHelper getInstance() {
        return instance;
    }

    /** The container is where the splash will show; the ad is handed to the listener to show it. */
    public void loadSplashAd(String code, ViewGroup container, final SplashAdListener listener) {
        loadSplash(new SplashAD(code), listener, listener::onGdtSplashLoaded);
    }
}
