/*
 * String keys for ad sources and ad types. These include the slot and type used for reward
 * unlocks.
 */
package lib.core.app.ad.constant;

public final class AdConstants {
    public static final String SOURCE_KUAISHOU = "kuaishou";
    public static final String SOURCE_GDT = "gdt";
    public static final String SOURCE_PANGLE = "pangle";
    public static final String SOURCE_TOPON = "topon";

    public static final String TYPE_REWARD_VIDEO = "reward_video";
    public static final String TYPE_FULL_SCREEN_VIDEO = "full_screen_video";

    /**
     * adType and rewardAdType both resolve to TYPE_REWARD_VIDEO.
     */
    public static final String adType = TYPE_REWARD_VIDEO;
    public static final String rewardSlotId = "video_unlock";
    public static final String rewardAdType = TYPE_REWARD_VIDEO;
}
