/*
 * Callbacks for one splash ad. There is a loaded method per SDK ad class carrying the ready ad,
 * plus shared failure, show, click, error and close events. AdHelper.loadSplash is what calls
 * them.
 */
package lib.core.app.ad.listener;

import com.anythink.splashad.api.ATSplashAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.splash.SplashAD;

public interface SplashAdListener {
    void onSplashFailed();

    void onATSplashLoaded(ATSplashAd splashAd);

    void onGdtSplashLoaded(SplashAD splashAD);

    void onTTSplashLoaded(TTSplashAd splashAd);

    /**
     * ad_code is the code the ad was requested with, which KuaishouAdHelper adds.
     */
    void onKsSplashLoaded(KsSplashScreenAd splashAd, String ad_code);

    void onClick();

    void onShow();

    void onError(int code, String message);

    void onClose();
}
