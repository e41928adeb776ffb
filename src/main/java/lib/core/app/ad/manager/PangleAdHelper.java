/*
 * Singleton helper for TTSplashAd, TTRewardVideoAd and TTFullScreenVideoAd. It builds each ad from
 * a code and loads it through AdHelper, passing loaded ads to the listener's TT methods.
 */
package lib.core.app.ad.manager;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.drarorel.bili.MovieApplication;

import lib.core.app.ad.listener.SplashAdListener;
import lib.core.app.ad.listener.VideoAdListener;

public final class PangleAdHelper extends AdHelper<TTSplashAd> {

    private static final PangleAdHelper instance = new PangleAdHelper();

    public static PangleAdHelper getInstance() {
        return instance;
    }

    public void loadSplashAd(String code, final SplashAdListener listener) {
        // TTSplashAd takes a context, and it comes from the MovieApplication instance, so that
        // instance must exist before a splash load.
        loadSplash(new TTSplashAd(MovieApplication.getInstance().getContext(), code), listener, listener::onTTSplashLoaded);
    }

    public void loadRewardVideo(String code, VideoAdListener listener) {
        loadVideo(new TTRewardVideoAd(code), listener, listener::onTTRewardVideoLoaded);
    }

    public void loadFullScreenVideo(String code, VideoAdListener listener) {
        loadVideo(new TTFullScreenVideoAd(code), listener, listener::onTTFullScreenVideoLoaded);
    }
}
