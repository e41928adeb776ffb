/*
 * Forwards debug messages with the caller's tag straight to android.util.Log.d.
 */
package lib.util.common.log;

import android.util.Log;

public final class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
