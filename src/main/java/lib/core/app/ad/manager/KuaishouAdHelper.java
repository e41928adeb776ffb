/*
 * Singleton helper for KsSplashScreenAd, KsRewardVideoAd and KsFullScreenVideoAd. It builds each
 * ad from a code and loads it through AdHelper, routing the results to the listener's Ks methods.
 */
package lib.core.app.ad.manager;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;

import lib.core.app.ad.listener.SplashAdListener;
import lib.core.app.ad.listener.VideoAdListener;

public final class KuaishouAdHelper extends AdHelper<KsSplashScreenAd> {

    private static final KuaishouAdHelper instance = new KuaishouAdHelper();

    public static KuaishouAdHelper getInstance() {
        return instance;
    }

    public void loadSplashAd(final String code, final SplashAdListener listener) {
        // A lambda in place of a method reference, because onKsSplashLoaded also takes the
        // requested code.
        loadSplash(new KsSplashScreenAd(code), listener, ad -> listener.onKsSplashLoaded(ad, code));
    }

    public void releaseSplashAd() {
        // Drops the held splash ad without calling any listener, unlike a close or error event.
        splashAd = null;
    }

    public void loadRewardVideo(String code, VideoAdListener listener) {
        loadVideo(new KsRewardVideoAd(code), listener, listener::onKsRewardVideoLoaded);
    }

    public void loadFullScreenVideo(String code, VideoAdListener listener) {
        loadVideo(new KsFullScreenVideoAd(code), listener, listener::onKsFullScreenLoaded);
    }
}
