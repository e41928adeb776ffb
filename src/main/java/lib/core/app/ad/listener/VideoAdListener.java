/*
 * Callbacks for reward and full-screen video ads. Each loaded method receives one SDK's ad object,
 * and the event methods report a shown ad's activity. AdHelper.loadVideo wires the show, click,
 * reward, close and error events to these methods.
 */
package lib.core.app.ad.listener;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

public interface VideoAdListener {
    void onGdtRewardVideoLoaded(RewardVideoAD videoAD);

    void onTTFullScreenVideoLoaded(TTFullScreenVideoAd ad);

    /**
     * Comes from an error event of an ad after it loaded.
     */
    void onError(int code, String message);

    /**
     * Comes from a failed load, with the code of the ad that failed, so a caller can pick another
     * through AdCodeManager.getRetryConfig.
     */
    void onAdError(String ad_code, int code, String message);

    void onTTRewardVideoLoaded(TTRewardVideoAd ad);

    void onKsRewardVideoLoaded(KsRewardVideoAd ad);

    void onAtRewardVideoLoaded(ATRewardVideoAd ad);

    void onKsFullScreenLoaded(KsFullScreenVideoAd ad);

    void onSuccess();

    void onLoading();

    /**
     * Called when a reward event fires on the ad.
     */
    void onRewardVerify();

    void onClick();

    void onClose();

    void onShow();
}
