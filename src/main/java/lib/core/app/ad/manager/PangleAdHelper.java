package lib.core.app.ad.manager;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.drarorel.bili.MovieApplication;

import lib.core.app.ad.listener.SplashAdListener;

public final class PangleAdHelper extends AdHelper<TTSplashAd> {

    private static final PangleAdHelper instance = new PangleAdHelper();

    public static PangleAdHelper getInstance() {
        return instance;
    }

    public void loadSplashAd(String code, final SplashAdListener listener) {
        loadSplash(new TTSplashAd(MovieApplication.getInstance().getContext(), code), listener, listener::onTTSplashLoaded);
    }
}
