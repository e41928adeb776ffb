/*
 * Singleton that answers which PostConfig each ad slot should use, all taken from one
 * AdCodeConfig. Reward and full-screen picks rotate through their lists by index modulo size.
 * Reward picks come from a working copy that getRetryConfig can shrink. setConfig resets both
 * indexes and refills that copy.
 */
package lib.core.app.ad.manager;

import com.drarorel.bili.adv.data.PostConfig;
import com.drarorel.bili.entity.AdCodeConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The configured ad codes of each slot. The reward and full-screen slots move on to their next
 * config when an ad finishes; retries take failed reward configs out until reloadRewardConfigs.
 */
public final class AdCodeManager {

    private static final AdCodeManager instance = new AdCodeManager();

    /**
     * setConfig never stores null here, so the getters can call into config without checks.
     */
    private AdCodeConfig config = new AdCodeConfig();
    /**
     * Copy of the configured reward list, so removals by getRetryConfig leave the config's own
     * list unchanged.
     */
    private final List<PostConfig> rewards = new ArrayList<>();
    /**
     * These only grow; pick wraps them. For example, with 3 configs and rewardIndex 4, pick
     * returns index 4 % 3 = 1.
     */
    private int rewardIndex, fullScreenIndex;

    public static AdCodeManager getInstance() {
        return instance;
    }

    public void setConfig(AdCodeConfig config) {
        this.config = config == null ? new AdCodeConfig() : config;
        rewardIndex = 0;
        fullScreenIndex = 0;
        reloadRewardConfigs();
    }

    /**
     * Returns null for a null or empty list; otherwise it takes index modulo size.
     */
    private static PostConfig pick(List<PostConfig> list, int index) {
        return list == null || list.isEmpty() ? null : list.get(index % list.size());
    }

    public PostConfig getSplashConfig() {
        return pick(config.getSplash(), 0);
    }

    public PostConfig getRewardVideoConfig() {
        return pick(rewards, rewardIndex);
    }

    public PostConfig getFullScreenVideoConfig() {
        return pick(config.getFull_screen_video(), fullScreenIndex);
    }

    public PostConfig getPostConfig() {
        PostConfig post = pick(config.getPost(), 0);
        // Never returns null; an empty PostConfig stands in when no post config exists.
        return post == null ? new PostConfig() : post;
    }

    /**
     * Takes the configs of both codes out of the reward list and returns the first one left.
     */
    public PostConfig getRetryConfig(String failedCode, String currentCode) {
        // Entries with a null code are also removed. For example, with codes a, b and c, failing a
        // while on b leaves only c, which is returned.
        for (Iterator<PostConfig> it = rewards.iterator(); it.hasNext(); ) {
            String code = it.next().getAd_code();
            if (code == null || code.equals(failedCode) || code.equals(currentCode)) it.remove();
        }
        // Picks from index 0, not rewardIndex, so a retry takes the first config left.
        return pick(rewards, 0);
    }

    public void reloadRewardConfigs() {
        rewards.clear();
        // A null reward list leaves the copy empty, so getRewardVideoConfig returns null.
        if (config.getReward_video() != null) rewards.addAll(config.getReward_video());
    }

    public void onRewardAdFinished() {
        rewardIndex++;
    }

    public void onFullScreenAdFinished() {
        fullScreenIndex++;
    }
}
