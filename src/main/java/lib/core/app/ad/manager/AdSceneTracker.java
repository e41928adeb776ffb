package lib.core.app.ad.manager;

import android.os.SystemClock;

import lib.util.common.log.LogUtil;

/**
 * The scene of the ad on screen, and how long it was shown.
 */
public final class AdSceneTracker {

    private static final AdSceneTracker instance = new AdSceneTracker();

    public String scene;
    private long since;

    public static AdSceneTracker getInstance() {
        return instance;
    }

    public void start(String scene) {
        this.scene = scene;
        since = SystemClock.elapsedRealtime();
    }

    public void clear() {
        if (scene != null) {
            LogUtil.d("AdSceneTracker", scene + " shown for " + (SystemClock.elapsedRealtime() - since) + " ms");
        }
        scene = null;
    }
}
