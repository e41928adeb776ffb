package app.core.base.mvp;

/**
 * Reports whether an unlock is under way.
 */
public class UnlockHandler {

    public interface UnlockCallback {
        void onUnlockResult(boolean flag);
    }

    public UnlockCallback unlockCallback;

    public UnlockHandler setUnlockCallback(UnlockCallback callback) {
        unlockCallback = callback;
        return this;
    }

    protected void report(boolean flag) {
        if (unlockCallback != null) unlockCallback.onUnlockResult(flag);
    }
}
