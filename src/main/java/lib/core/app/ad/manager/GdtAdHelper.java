/*
 * Singleton helper that builds SplashAD and RewardVideoAD objects from a code and loads them
 * through AdHelper. Each loaded ad goes to the matching VideoAdListener or SplashAdListener
 * method.
 */
package lib.core.app.ad.manager;

import android.view.ViewGroup;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import lib.core.app.ad.listener.SplashAdListener;
import lib.core.app.ad.listener.VideoAdListener;

public final class GdtAdHelper extends AdHelper<SplashAD> {

    private static final GdtAdHelper instance = new GdtAdHelper();

    public static GdtAdHelper getInstance() {
        return instance;
    }

    /** The container is where the splash will show; the ad is handed to the listener to show it. */
    public void loadSplashAd(String code, ViewGroup container, final SplashAdListener listener) {
        // The loaded SplashAD is held as splashAd before onGdtSplashLoaded receives it.
        loadSplash(new SplashAD(code), listener, listener::onGdtSplashLoaded);
    }

    public void loadRewardVideo(String code, VideoAdListener listener) {
        loadVideo(new RewardVideoAD(code), listener, listener::onGdtRewardVideoLoaded);
    }
}
