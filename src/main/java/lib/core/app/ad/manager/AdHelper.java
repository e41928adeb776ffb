/*
 * Base for the per-SDK helpers. loadSplash and loadVideo attach StubAd event callbacks that
 * forward to the app's listener interfaces, then call StubAd.load. A successful load is handed to
 * a Loaded callback that the subclass supplies, usually a reference to the listener's SDK-specific
 * method. Splash loading keeps state on the helper instance; video loading keeps none, since it
 * only captures its listener.
 */
package lib.core.app.ad.manager;

import lib.core.app.ad.listener.SplashAdListener;
import lib.core.app.ad.listener.VideoAdListener;
import stub.ads.StubAd;

/**
 * What the four SDK helpers share: the splash ad a helper holds, and the listener that its later
 * show, click, close and error reach. A closed or failed splash ad is no longer held.
 */
public abstract class AdHelper<S extends StubAd> {

    /**
     * Set only by a successful splash load; close, error and KuaishouAdHelper.releaseSplashAd
     * clear it.
     */
    public S splashAd;
    /**
     * The event callbacks read this field when they fire, so setSplashListener redirects the later
     * events of an ad that has already loaded.
     */
    public SplashAdListener splashListener;

    /**
     * Receives the loaded ad, typically handing it to the listener method for that SDK's ad class.
     */
    interface Loaded<T> {
        void on(T ad);
    }

    public S getSplashAd() {
        return splashAd;
    }

    public void setSplashListener(SplashAdListener listener) {
        splashListener = listener;
    }

    void loadSplash(S ad, SplashAdListener listener, final Loaded<S> loaded) {
        // Replaces the listener of any earlier splash load, because both share this field.
        splashListener = listener;
        ad.setEvents(new StubAd.Events() {
            @Override public void onShow() {
                splashListener.onShow();
            }

            @Override public void onClick() {
                splashListener.onClick();
            }

            @Override public void onClose() {
                splashAd = null;
                splashListener.onClose();
            }

            @Override public void onError(int code, String message) {
                splashAd = null;
                splashListener.onError(code, message);
            }
        });
        StubAd.load(ad, new StubAd.LoadListener<S>() {
            @Override public void onLoaded(S ad) {
                // Stored before loaded.on runs, so the listener can already read getSplashAd.
                splashAd = ad;
                loaded.on(ad);
            }

            @Override public void onFailed(int code, String message) {
                // A failed load reports onSplashFailed, not onError, and leaves any held splashAd
                // as it was.
                splashListener.onSplashFailed();
            }
        });
    }

    /** Shows of the video ad reach the listener; a failed load names the ad's code. */
    <T extends StubAd> void loadVideo(T ad, final VideoAdListener listener, Loaded<T> loaded) {
        ad.setEvents(new StubAd.Events() {
            @Override public void onShow() {
                listener.onShow();
            }

            @Override public void onClick() {
                listener.onClick();
            }

            @Override public void onReward() {
                listener.onRewardVerify();
            }

            @Override public void onClose() {
                listener.onClose();
            }

            // Error events reach onError, while a failed load reaches onAdError below, so a
            // listener can tell the two apart.
            @Override public void onError(int code, String message) {
                listener.onError(code, message);
            }
        });
        StubAd.load(ad, new StubAd.LoadListener<T>() {
            @Override public void onLoaded(T ad) {
                loaded.on(ad);
            }

            @Override public void onFailed(int code, String message) {
                // ad.code is the code the ad object was built with.
                listener.onAdError(ad.code, code, message);
            }
        });
    }

    /** Loads a feed ad of this SDK; a failed load hands nothing on. */
    public void loadExpressAd(String code, StubAd.LoadListener<StubAd> listener) {
        // An empty anonymous StubAd subclass is built from the code; events are never set on it.
        StubAd.load(new StubAd(code) {}, listener);
    }
}
