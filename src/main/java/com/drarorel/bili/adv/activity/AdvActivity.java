/*
 * Hosts one rewarded or full-screen video ad and a small loading, error and close screen around
 * it. The intent's type extra picks the ad kind. AdCodeManager then supplies a PostConfig whose
 * source string routes to one of four provider helpers, each of which loads with the shared
 * adListener. The listener shows the loaded ad on this activity, switches between loading and
 * error states, and records rewards. The first load error leads to one retry with another config,
 * and any error after that ends in an error message. RewardAdManager is marked as showing in
 * onCreate, cleared in finish and onDestroy, and told the reward outcome in onDestroy.
 */
package com.drarorel.bili.adv.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import lib.core.app.ad.constant.AdConstants;
import lib.core.app.ad.listener.VideoAdListener;
import lib.core.app.ad.manager.AdCodeManager;
import lib.core.app.ad.manager.AdSceneTracker;
import lib.core.app.ad.manager.GdtAdHelper;
import lib.core.app.ad.manager.KuaishouAdHelper;
import lib.core.app.ad.manager.PangleAdHelper;
import lib.core.app.ad.manager.RewardAdManager;
import lib.core.app.ad.manager.TopOnAdHelper;
import app.util.StringStore;
import lib.util.common.log.LogUtil;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.drarorel.bili.adv.data.PostConfig;
import com.drarorel.bili.base.BaseActivity;
import com.drarorel.bili.view.LoadingView;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.posture.laceration.canteen.R;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

public class AdvActivity extends BaseActivity {
    /**
     * Comes from the intent's scene extra and may be null; it is handed to AdSceneTracker only
     * when an ad reports onShow.
     */
    public String scene;
    public LoadingView loadingView;
    public TextView closeView;
    /**
     * adType decides which AdCodeManager finish hook runs in finish. adCode is the code last
     * handed to a helper, and getRetryConfig receives it beside the failed code.
     */
    public String adType, adCode;
    /**
     * Counts retries. Once it is above zero, every later error goes straight to showError, so one
     * instance retries at most once, even across onNewIntent.
     */
    public int errorCount;
    /**
     * Set by the reward's verify and success. onDestroy reports it to RewardAdManager.
     */
    public boolean rewarded = false;

    /**
     * Only a non-empty type replaces adType and scene and starts loading. A missing or empty type
     * shows the unknown-type error and leaves both fields as they were.
     */
    private void readIntent(Intent intent) {
        String type = intent.getStringExtra("type");
        if (TextUtils.isEmpty(type)) {
            showError(String.format(StringStore.getInstance().getStrings().getAd_unknown_type(), type));
        } else {
            adType = type;
            scene = intent.getStringExtra("scene");
            playAdForType(adType);
        }
    }

    private void playKsFullScreenVideo(String adCode) {
        // Stored before loading so that a later retry can pass the code in use to getRetryConfig.
        this.adCode = adCode;
        KuaishouAdHelper.getInstance().loadFullScreenVideo(adCode, adListener);
    }

    private void playKsRewardVideo(String adCode) {
        this.adCode = adCode;
        KuaishouAdHelper.getInstance().loadRewardVideo(adCode, adListener);
    }

    private void playTopOnRewardVideo(String adCode) {
        LogUtil.d("AdvActivity", "playTopOnRewardVideo-->ad_code:" + adCode);
        this.adCode = adCode;
        TopOnAdHelper.getInstance().loadRewardVideo(adCode, adListener);
    }

    private void playPangleFullScreenVideo(String adCode) {
        this.adCode = adCode;
        PangleAdHelper.getInstance().loadFullScreenVideo(adCode, adListener);
    }

    private void playPangleRewardVideo(String adCode) {
        this.adCode = adCode;
        PangleAdHelper.getInstance().loadRewardVideo(adCode, adListener);
    }

    private void playGdtRewardVideo(String adCode) {
        this.adCode = adCode;
        GdtAdHelper.getInstance().loadRewardVideo(adCode, adListener);
    }

    /**
     * Rewarded video accepts the Kuaishou, Pangle, GDT and TopOn sources. A config that is null or
     * lacks a source or a code shows the unknown-config error rather than loading.
     */
    private void playAdForType(String type) {
        if (AdConstants.TYPE_REWARD_VIDEO.equals(type)) {
            PostConfig config = AdCodeManager.getInstance().getRewardVideoConfig();
            if (config == null || TextUtils.isEmpty(config.getAd_source()) || TextUtils.isEmpty(config.getAd_code())) {
                showError(StringStore.getInstance().getStrings().getAd_unknown_config());
            } else {
                if (AdConstants.SOURCE_KUAISHOU.equals(config.getAd_source())) {
                    playKsRewardVideo(config.getAd_code());
                } else if (AdConstants.SOURCE_PANGLE.equals(config.getAd_source())) {
                    playPangleRewardVideo(config.getAd_code());
                } else if (AdConstants.SOURCE_GDT.equals(config.getAd_source())) {
                    playGdtRewardVideo(config.getAd_code());
                } else if (AdConstants.SOURCE_TOPON.equals(config.getAd_source())) {
                    playTopOnRewardVideo(config.getAd_code());
                } else {
                    showError(String.format(StringStore.getInstance().getStrings().getAd_unknown_source(), config.getAd_source()));
                }
            }
        } else if (AdConstants.TYPE_FULL_SCREEN_VIDEO.equals(type)) {
            // Full-screen video routes only the Kuaishou and Pangle sources. A GDT or TopOn source
            // here ends in the unknown-source error.
            PostConfig config = AdCodeManager.getInstance().getFullScreenVideoConfig();
            if (config == null || TextUtils.isEmpty(config.getAd_source()) || TextUtils.isEmpty(config.getAd_code())) {
                showError(StringStore.getInstance().getStrings().getAd_unknown_config());
            } else {
                if (AdConstants.SOURCE_KUAISHOU.equals(config.getAd_source())) {
                    playKsFullScreenVideo(config.getAd_code());
                } else if (AdConstants.SOURCE_PANGLE.equals(config.getAd_source())) {
                    playPangleFullScreenVideo(config.getAd_code());
                } else {
                    showError(String.format(StringStore.getInstance().getStrings().getAd_unknown_source(), config.getAd_source()));
                }
            }
        } else {
            showError(String.format(StringStore.getInstance().getStrings().getAd_unknown_type(), type));
        }
    }

    /**
     * errorCount is incremented before anything else, so an error from the retried load takes the
     * showError branch instead of retrying again. The scene tracker is cleared and the reward
     * configs are reloaded before asking for a replacement. The replacement is always loaded
     * through the reward-video players, whatever adType was requested.
     */
    private void retryWithOtherConfig(String failedCode, String loadingMessage, String errorMessage) {
        errorCount++;
        AdSceneTracker.getInstance().clear();
        AdCodeManager.getInstance().reloadRewardConfigs();
        // 加载失败后换用另一条广告配置重试
        PostConfig config = AdCodeManager.getInstance().getRetryConfig(failedCode, adCode);
        if (config == null || TextUtils.isEmpty(config.getAd_source()) || TextUtils.isEmpty(config.getAd_code())) {
            showError(errorMessage);
        } else {
            // Switching to loading also hides the close button while the second load runs.
            showLoading(loadingMessage);
            if (AdConstants.SOURCE_KUAISHOU.equals(config.getAd_source())) {
                playKsRewardVideo(config.getAd_code());
            } else if (AdConstants.SOURCE_PANGLE.equals(config.getAd_source())) {
                playPangleRewardVideo(config.getAd_code());
            } else if (AdConstants.SOURCE_GDT.equals(config.getAd_source())) {
                playGdtRewardVideo(config.getAd_code());
            } else if (AdConstants.SOURCE_TOPON.equals(config.getAd_source())) {
                playTopOnRewardVideo(config.getAd_code());
            } else {
                showError(errorMessage);
            }
        }
    }

    /**
     * Shared by every helper load in this activity. Each loaded callback shows the ad only when
     * the activity is not finishing and the ad is non-null; otherwise the ad is not shown and the
     * screen stays as it is.
     */
    public VideoAdListener adListener = new VideoAdListener() {

        @Override
        public void onGdtRewardVideoLoaded(RewardVideoAD videoAD) {
            if (!AdvActivity.this.isFinishing() && videoAD != null) {
                videoAD.showAD(AdvActivity.this);
            }
        }

        @Override
        public void onTTFullScreenVideoLoaded(TTFullScreenVideoAd ad) {
            if (!AdvActivity.this.isFinishing() && ad != null) {
                ad.showFullScreenVideoAd(AdvActivity.this);
            }
        }

        @Override
        public void onError(int code, String message) {
            // Passes TYPE_REWARD_VIDEO as the failed code, whereas onAdError passes the failing ad
            // code. For example, if the first failure reports code 3, errorCount is 0, so the try
            // text with 3 is shown and a retry starts. If the retry also fails, errorCount is 1
            // and the error text is shown with the close button.
            if (errorCount > 0) {
                showError(String.format(StringStore.getInstance().getStrings().getAd_unknown_error(), code, message));
            } else {
                retryWithOtherConfig(AdConstants.TYPE_REWARD_VIDEO, String.format(StringStore.getInstance().getStrings().getAd_unknown_try(), code, message),
                        String.format(StringStore.getInstance().getStrings().getAd_unknown_error(), code, message));
            }
        }

        @Override
        public void onAdError(String ad_code, int code, String message) {
            if (errorCount > 0) {
                showError(String.format(StringStore.getInstance().getStrings().getAd_unknown_error(), code, message));
            } else {
                retryWithOtherConfig(ad_code, String.format(StringStore.getInstance().getStrings().getAd_unknown_try(), code, message),
                        String.format(StringStore.getInstance().getStrings().getAd_unknown_error(), code, message));
            }
        }

        @Override
        public void onTTRewardVideoLoaded(TTRewardVideoAd ad) {
            if (!AdvActivity.this.isFinishing() && ad != null) {
                ad.showRewardVideoAd(AdvActivity.this);
            }
        }

        @Override
        public void onKsRewardVideoLoaded(KsRewardVideoAd ad) {
            if (!AdvActivity.this.isFinishing() && ad != null) {
                // null is passed as the play configuration.
                ad.showRewardVideoAd(AdvActivity.this, null);
            }
        }

        @Override
        public void onAtRewardVideoLoaded(ATRewardVideoAd ad) {
            // TopOn alone also requires isAdReady before showing.
            if (!AdvActivity.this.isFinishing() && ad != null && ad.isAdReady()) {
                ad.show(AdvActivity.this);
            }
        }

        @Override
        public void onKsFullScreenLoaded(KsFullScreenVideoAd ad) {
            if (!AdvActivity.this.isFinishing() && ad != null) {
                ad.showFullScreenVideoAd(AdvActivity.this, null);
            }
        }

        @Override
        public void onSuccess() {
            // Goes through showError so the success text appears together with the close button.
            showError(StringStore.getInstance().getStrings().getAd_unknown_success());
            rewarded = true;
        }

        @Override
        public void onLoading() {
            showLoading(StringStore.getInstance().getStrings().getAd_unknown_loading());
        }

        @Override
        public void onRewardVerify() {
            rewarded = true;
        }

        @Override
        public void onClick() {
        }

        @Override
        public void onClose() {
            // Finishing runs the overridden finish, which resets RewardAdManager and notifies
            // AdCodeManager.
            AdSceneTracker.getInstance().clear();
            AdvActivity.this.finish();
        }

        @Override
        public void onShow() {
            // Scene tracking starts only once an ad is visible. showError, retryWithOtherConfig
            // and onClose all clear it.
            AdSceneTracker.getInstance().start(scene);
        }
    };

    /**
     * The null checks let this run before the views are bound. The close button's click listener
     * is set again on every call and simply finishes the activity.
     */
    public void showError(String message) {
        AdSceneTracker.getInstance().clear();
        if (loadingView != null) {
            loadingView.showError(message);
        }
        if (closeView != null) {
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void showLoading(String message) {
        if (loadingView != null) {
            loadingView.showLoading(message);
        }
        if (closeView != null) {
            // INVISIBLE keeps the button's layout space, so the screen does not shift when it
            // reappears.
            closeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * For a reward type, finish reloads the reward configs and reports the reward ad as finished.
     * Any other adType, including null when the intent had no type, reports a full-screen finish.
     */
    @Override
    public void finish() {
        super.finish();
        RewardAdManager.getInstance().setAdShowing(false);
        if (AdConstants.TYPE_REWARD_VIDEO.equals(adType)) {
            AdCodeManager.getInstance().reloadRewardConfigs();
            AdCodeManager.getInstance().onRewardAdFinished();
        } else {
            AdCodeManager.getInstance().onFullScreenAdFinished();
        }
    }

    @Override
    public void initViews() {
        loadingView = findViewById(R.id.lo_view);
        loadingView.setTextColor(Color.parseColor("#333333"));
        closeView = findViewById(R.id.tv_close);
        closeView.setText(StringStore.getInstance().getStrings().getAd_close());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setStatusBarTranslucent(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adv);
        // Set before readIntent so the flag is already up when loading starts.
        RewardAdManager.getInstance().setAdShowing(true);
        readIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeated here because the system can destroy the activity without finish running. The
        // reward flag gathered during the session is reported last.
        RewardAdManager.getInstance().setAdShowing(false);
        RewardAdManager.getInstance().onAdClosed(rewarded);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press goes to onBackPressed, which defers to the superclass, so back
        // closes this screen. Repeated key events fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Loads another ad in the same instance. errorCount, rewarded and adCode keep their
        // earlier values.
        readIntent(intent);
    }
}
