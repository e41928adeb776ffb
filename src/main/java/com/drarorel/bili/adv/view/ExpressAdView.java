/*
 * Picks the ad helper matching adSource and asks it for a feed ad with the given code; when the ad
 * arrives, its rendered view is added at adWidth dp converted to pixels. Source and width must be
 * set before setAdPost, which reads them at that moment.
 */
package com.drarorel.bili.adv.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import lib.core.app.ad.constant.AdConstants;
import lib.core.app.ad.manager.AdHelper;
import lib.core.app.ad.manager.GdtAdHelper;
import lib.core.app.ad.manager.KuaishouAdHelper;
import lib.core.app.ad.manager.PangleAdHelper;
import lib.core.app.ad.manager.TopOnAdHelper;

/**
 * A feed ad of the set source, loaded through its helper when the ad code is set, adWidth dp wide.
 */
public class ExpressAdView extends FrameLayout {

    public String adSource, adType;
    public float adWidth;
    public View adView;

    public ExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdWidth(float adWidth) {
        this.adWidth = adWidth;
    }

    public void setAdPost(String code) {
        // Clearing first means each call starts from an empty frame and isAdAvailable turns false
        // until a new ad arrives.
        removeAllViews();
        adView = null;
        AdHelper<?> helper = AdConstants.SOURCE_KUAISHOU.equals(adSource) ? KuaishouAdHelper.getInstance()
                : AdConstants.SOURCE_PANGLE.equals(adSource) ? PangleAdHelper.getInstance()
                : AdConstants.SOURCE_GDT.equals(adSource) ? GdtAdHelper.getInstance()
                : AdConstants.SOURCE_TOPON.equals(adSource) ? TopOnAdHelper.getInstance() : null;
        // An unknown source or an empty code leaves the frame empty and isAdAvailable false.
        if (helper == null || TextUtils.isEmpty(code)) return;
        helper.loadExpressAd(code, ad -> {
            adView = ad.render(getContext());
            // With adWidth 360 and density 3.0 the ad is 1080 px wide; -2 is WRAP_CONTENT, so the
            // height follows the ad.
            addView(adView, new LayoutParams((int) (adWidth * getResources().getDisplayMetrics().density), -2));
        });
    }

    public boolean isAdAvailable() {
        return adView != null;
    }
}
