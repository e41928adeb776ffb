/*
 * Singleton that starts AdvActivity for a reward ad and keeps one pending callback. The adShowing
 * flag guards against overlapping ads. onAdClosed delivers the result once and forgets the
 * callback.
 */
package lib.core.app.ad.manager;

import android.content.Context;
import android.content.Intent;

import com.drarorel.bili.MovieApplication;
import com.drarorel.bili.adv.activity.AdvActivity;

/**
 * Starts the ad screen for a reward and hands its outcome to the caller's callback; no second ad
 * starts while one shows.
 */
public final class RewardAdManager {

    public interface RewardCallback {
        void onRewardResult(boolean rewarded);
    }

    private static final RewardAdManager instance = new RewardAdManager();

    /**
     * Set by loadAd; only setAdShowing clears it, and onAdClosed leaves it as it is.
     */
    public boolean adShowing;
    /**
     * Holds at most one callback, replaced by each accepted loadAd.
     */
    private RewardCallback callback;

    public static RewardAdManager getInstance() {
        return instance;
    }

    public void setAdShowing(boolean showing) {
        adShowing = showing;
    }

    public void loadAd(String slotId, String adType, RewardCallback callback) {
        // A call made while an ad shows is dropped, and its callback is never called.
        if (adShowing) return;
        adShowing = true;
        this.callback = callback;
        Context context = MovieApplication.getInstance().getContext();
        // Starting an activity from the application context, outside any activity, needs
        // FLAG_ACTIVITY_NEW_TASK. The extras hand the ad type as "type" and the slot as "scene".
        context.startActivity(new Intent(context, AdvActivity.class).putExtra("type", adType)
                .putExtra("scene", slotId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void onAdClosed(boolean rewarded) {
        RewardCallback callback = this.callback;
        // The field is cleared before the call, so a repeat onAdClosed delivers nothing. A
        // callback that starts another loadAd also keeps its new callback.
        this.callback = null;
        if (callback != null) callback.onRewardResult(rewarded);
    }
}
