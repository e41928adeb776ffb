/*
 * Declares the loading screen's error and completion callbacks and the four loads a config
 * presenter offers, each reporting through its own LoadCallback.
 */
package app.contract;

public interface ConfigContract {

    interface ConfigView {
        void onError(int status, String msg);

        void onComplete();
    }

    interface PresenterContract<V> {
        void loadUserInfo(LoadCallback callback);

        void loadAppConfig(LoadCallback callback);

        void loadDeblocking(LoadCallback callback);

        void refreshUserInfo(LoadCallback callback);
    }
}
