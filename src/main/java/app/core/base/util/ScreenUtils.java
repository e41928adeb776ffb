/*
 * Reads screen sizes from the application's display metrics, so the results need no Activity. It
 * also looks up the status bar height from the platform's dimension resource.
 */
package app.core.base.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.drarorel.bili.MovieApplication;

public final class ScreenUtils {

    private static final ScreenUtils instance = new ScreenUtils();

    public static ScreenUtils getInstance() {
        return instance;
    }

    private DisplayMetrics metrics() {
        return MovieApplication.getInstance().getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    /** The screen's width in dp. */
    public float getContentWidth() {
        // Pixels divided by density, e.g. 1080 px at density 3.0 gives 360 dp.
        return metrics().widthPixels / metrics().density;
    }

    public int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the resource was not found, so the height falls back to 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
