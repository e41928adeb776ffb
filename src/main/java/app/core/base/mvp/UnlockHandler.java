/*
 * Base for unlock flows: subclasses call report, which passes the under-way state to the one
 * registered callback, or drops it when none is set.
 */
package app.core.base.mvp;

/**
 * Reports whether an unlock is under way.
 */
public class UnlockHandler {

    public interface UnlockCallback {
        void onUnlockResult(boolean unlocking);
    }

    public UnlockCallback unlockCallback;

    public UnlockHandler setUnlockCallback(UnlockCallback callback) {
        unlockCallback = callback;
        return this;
    }

    protected void report(boolean unlocking) {
        if (unlockCallback != null) unlockCallback.onUnlockResult(unlocking);
    }
}
