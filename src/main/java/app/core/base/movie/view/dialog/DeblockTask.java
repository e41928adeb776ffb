/*
 * Drives reward-ad unlocking for one video. start stores the key and step count and reports the
 * unlock under way through UnlockHandler. Then next loads ads one after another, and each callback
 * decides whether to stop, or to save progress and either finish or chain another ad.
 */
package app.core.base.movie.view.dialog;

import android.content.Context;

import app.core.base.mvp.UnlockHandler;
import app.util.Preferences;

import lib.core.app.ad.constant.AdConstants;
import lib.core.app.ad.manager.RewardAdManager;

/**
 * Unlocks a video with reward ads: each granted reward adds 1/coin to the progress kept under the
 * key, and the next ad follows until it reaches 1.0, which finishes the task. The unlock is
 * reported under way from the start until it finishes or an ad grants nothing.
 */
public class DeblockTask extends UnlockHandler {

    public interface DeblockFinishListener {
        void onFinish();
    }

    public String videoId;
    public DeblockFinishListener finishListener;
    private String key;
    private int coin;

    public static DeblockTask create(Context context) {
        return new DeblockTask();
    }

    public DeblockTask setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public DeblockTask setFinishListener(DeblockFinishListener listener) {
        finishListener = listener;
        return this;
    }

    public void start(String key, int coin, boolean sign) {
        this.key = key;
        // A coin of zero or less becomes 1, so a single reward completes the unlock instead of
        // dividing by zero.
        this.coin = Math.max(coin, 1);
        report(true);
        next();
    }

    private void next() {
        // The slot id carries the video id, so each video's ads load under its own slot name.
        RewardAdManager.getInstance().loadAd(AdConstants.rewardSlotId + "_" + videoId, AdConstants.rewardAdType,
                new RewardAdManager.RewardCallback() {
                    @Override public void onRewardResult(boolean rewarded) {
                        if (!rewarded) {
                            report(false);
                            return;
                        }
                        // Progress resumes from the saved value, so a task stopped part way
                        // continues: with coin 4 and 0.5 saved, two more rewards reach 1.0.
                        double progress = Preferences.getInstance().getDouble(key, 0.0) + 1.0 / coin;
                        Preferences.getInstance().putDouble(key, progress);
                        // The tolerance absorbs float rounding: with coin 10, ten additions of 0.1
                        // sum to 0.9999999999999999, which still counts as done.
                        if (progress >= 1 - 1e-9) {
                            report(false);
                            if (finishListener != null) finishListener.onFinish();
                        } else {
                            next();
                        }
                    }
                });
    }
}
