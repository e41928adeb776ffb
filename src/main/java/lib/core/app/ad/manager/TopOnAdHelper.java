/*
 * Singleton helper that builds ATSplashAd and ATRewardVideoAd objects from a code and loads them
 * through AdHelper. Loaded ads go to the listener's AT methods.
 */
package lib.core.app.ad.manager;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.splashad.api.ATSplashAd;

import lib.core.app.ad.listener.SplashAdListener;
import lib.core.app.ad.listener.VideoAdListener;

public final class TopOnAdHelper extends AdHelper<ATSplashAd> {

    private static final TopOnAdHelper instance = new TopOnAdHelper();

    public static TopOnAdHelper getInstance() {
        return instance;
    }

    public void loadSplashAd(String code, final SplashAdListener listener) {
        loadSplash(new ATSplashAd(code), listener, listener::onATSplashLoaded);
    }

    public void loadRewardVideo(String code, VideoAdListener listener) {
        loadVideo(new ATRewardVideoAd(code), listener, listener::onAtRewardVideoLoaded);
    }
}
