/*
 * Shows a splash ad in a full-screen container and finishes once it ends or cannot be shown.
 * initViews first reuses a splash ad already held by a provider helper, checked in Kuaishou,
 * Pangle, GDT, TopOn order, and registers this activity as that helper's listener. With none held,
 * it asks AdCodeManager for a splash config and loads from the named source. The SplashAdListener
 * callbacks place the ad into adContainer, and error, close or failure callbacks finish the
 * activity. Back presses are swallowed so the splash cannot be dismissed with them.
 */
package com.drarorel.bili.adv.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import lib.core.app.ad.constant.AdConstants;
import lib.core.app.ad.listener.SplashAdListener;
import lib.core.app.ad.manager.AdCodeManager;
import lib.core.app.ad.manager.GdtAdHelper;
import lib.core.app.ad.manager.KuaishouAdHelper;
import lib.core.app.ad.manager.PangleAdHelper;
import lib.core.app.ad.manager.TopOnAdHelper;

import com.anythink.splashad.api.ATSplashAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.drarorel.bili.adv.data.PostConfig;
import com.drarorel.bili.base.BaseActivity;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.posture.laceration.canteen.R;
import com.qq.e.ads.splash.SplashAD;

public class ForegStartActivity extends BaseActivity implements SplashAdListener {

    /**
     * Every provider's splash view or fragment is placed here, and onDestroy empties it.
     */
    public FrameLayout adContainer;

    @Override
    public void initViews() {
        adContainer = findViewById(R.id.ad_container);
        // 优先展示已加载好的开屏广告，否则按配置重新加载
        KsSplashScreenAd ksSplashAd = KuaishouAdHelper.getInstance().getSplashAd();
        TTSplashAd ttSplashAd = PangleAdHelper.getInstance().getSplashAd();
        SplashAD gdtSplashAd = GdtAdHelper.getInstance().getSplashAd();
        ATSplashAd atSplashAd = TopOnAdHelper.getInstance().getSplashAd();
        // Only the first non-null held ad is used; the others stay with their helpers.
        if (ksSplashAd != null) {
            KuaishouAdHelper.getInstance().setSplashListener(this);
            // The ad code is passed as "0" because onKsSplashLoaded does not read it.
            onKsSplashLoaded(ksSplashAd, "0");
        } else if (ttSplashAd != null) {
            PangleAdHelper.getInstance().setSplashListener(this);
            onTTSplashLoaded(ttSplashAd);
        } else if (gdtSplashAd != null) {
            GdtAdHelper.getInstance().setSplashListener(this);
            onGdtSplashLoaded(gdtSplashAd);
        } else if (atSplashAd != null) {
            TopOnAdHelper.getInstance().setSplashListener(this);
            onATSplashLoaded(atSplashAd);
        } else {
            // With no held ad, a missing config or an unrecognised source finishes the activity at
            // once without showing anything.
            PostConfig config = AdCodeManager.getInstance().getSplashConfig();
            if (config == null || TextUtils.isEmpty(config.getAd_source()) || TextUtils.isEmpty(config.getAd_code())) {
                finish();
            } else {
                if (AdConstants.SOURCE_KUAISHOU.equals(config.getAd_source())) {
                    KuaishouAdHelper.getInstance().loadSplashAd(config.getAd_code(), this);
                } else if (AdConstants.SOURCE_GDT.equals(config.getAd_source())) {
                    // GDT is the only loader that receives the container directly.
                    GdtAdHelper.getInstance().loadSplashAd(config.getAd_code(), adContainer, this);
                } else if (AdConstants.SOURCE_PANGLE.equals(config.getAd_source())) {
                    PangleAdHelper.getInstance().loadSplashAd(config.getAd_code(), this);
                } else if (AdConstants.SOURCE_TOPON.equals(config.getAd_source())) {
                    TopOnAdHelper.getInstance().loadSplashAd(config.getAd_code(), this);
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setStatusBarTranslucent(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }

    /**
     * Left empty, and onKeyDown returns true for the first back press, so back never leaves the
     * splash.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSplashFailed() {
        finish();
    }

    @Override
    public void onATSplashLoaded(ATSplashAd splashAd) {
        if (isFinishing()) {
            return;
        }
        // Unlike the GDT and Pangle callbacks, this one treats a missing container or ad as a
        // failure and finishes.
        if (adContainer != null && splashAd != null) {
            adContainer.removeAllViews();
            splashAd.show(this, adContainer);
        } else {
            onSplashFailed();
        }
    }

    @Override
    public void onGdtSplashLoaded(SplashAD splashAD) {
        if (isFinishing()) {
            return;
        }
        // A null container or ad does nothing here, so the activity stays open until another
        // callback finishes it.
        if (adContainer != null && splashAD != null) {
            adContainer.removeAllViews();
            splashAD.showAd(adContainer);
        }
    }

    @Override
    public void onTTSplashLoaded(TTSplashAd splashAd) {
        if (isFinishing()) {
            return;
        }
        if (adContainer != null && splashAd != null) {
            adContainer.removeAllViews();
            // Pangle supplies a ready view, which is added as the container's only child.
            View view = splashAd.getSplashView();
            adContainer.addView(view);
        }
    }

    @Override
    public void onKsSplashLoaded(KsSplashScreenAd splashAd, String ad_code) {
        if (isFinishing()) {
            return;
        }
        // The Kuaishou fragment's events are mapped onto this listener. Show errors, show end and
        // skip all release the helper's held ad before routing to onError or onClose, which finish
        // the activity.
        Fragment fragment = splashAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                onClick();
            }

            @Override
            public void onAdShowError(int code, String message) {
                KuaishouAdHelper.getInstance().releaseSplashAd();
                onError(code, message);
            }

            @Override
            public void onAdShowStart() {
                onShow();
            }

            @Override
            public void onAdShowEnd() {
                KuaishouAdHelper.getInstance().releaseSplashAd();
                onClose();
            }

            @Override
            public void onSkippedAd() {
                KuaishouAdHelper.getInstance().releaseSplashAd();
                onClose();
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }
        });
        // commitAllowingStateLoss lets the fragment replacement go ahead even after the activity
        // state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.ad_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick() {

    }

    @Override
    public void onShow() {

    }

    /**
     * Errors need no retry here; the splash simply ends and the activity finishes.
     */
    @Override
    public void onError(int code, String message) {
        finish();
    }

    @Override
    public void onClose() {
        // Both skip and the natural end of the splash arrive here and finish the activity.
        finish();
    }
}
