/*
 * Singleton holding the scene string of the ad on screen. start overwrites any earlier scene
 * without a check.
 */
package lib.core.app.ad.manager;

/**
 * The scene of the ad on screen, null while none shows.
 */
public final class AdSceneTracker {

    private static final AdSceneTracker instance = new AdSceneTracker();

    public String scene;

    public static AdSceneTracker getInstance() {
        return instance;
    }

    public void start(String scene) {
        this.scene = scene;
    }

    public void clear() {
        scene = null;
    }
}
