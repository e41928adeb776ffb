/*
 * Switches the light-status-bar flag on the window of the activity it currently points at.
 * BaseActivity.onCreate repoints it at each new screen. The weak reference lets a destroyed screen
 * be collected, and after that calls do nothing.
 */
package app.core.base.display.statusbar;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Sets the status bar's icons of the screen last created: dark icons in dark mode, else light.
 */
public final class StatusBarHelper {

    private static final StatusBarHelper instance = new StatusBarHelper();

    public WeakReference<Activity> activity = new WeakReference<>(null);

    public static StatusBarHelper getInstance() {
        return instance;
    }

    public void setDarkMode(boolean dark) {
        Activity activity = this.activity.get();
        if (activity == null) return;
        View decor = activity.getWindow().getDecorView();
        // Clearing the flag first keeps every other system UI bit, so only this one flag changes.
        int flags = decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
    }
}
