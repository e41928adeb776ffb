/*
 * Wraps one private SharedPreferences file named app with typed getters and setters, and every
 * write is applied asynchronously. On top of it, it builds a few app-wide values: a device id, the
 * manifest's channel info and the app label. StringStore, TimeUtils and DeblockTask keep their
 * state here under their own keys.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.drarorel.bili.MovieApplication;
import com.drarorel.bili.entity.ChannelInfo;
import com.google.gson.Gson;

import java.util.UUID;

/**
 * The app's saved values, in the SharedPreferences of MovieApplication.
 */
public final class Preferences {

    private static final Preferences instance = new Preferences();

    public static Preferences getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        // Looked up on every call rather than cached, so the application instance must exist
        // before any use.
        return MovieApplication.getInstance().getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public void setOaid(String oaid) {
        putString("oaid", oaid);
    }

    /**
     * The saved OAID, else an id made on first use and kept.
     */
    public String getDeviceId() {
        String id = getString("oaid");
        // The OAID wins whenever one was saved. Otherwise a random UUID is made once under
        // device_id and reused, so the returned id changes after setOaid stores a value.
        if (TextUtils.isEmpty(id)) {
            id = getString("device_id");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                putString("device_id", id);
            }
        }
        return id;
    }

    /**
     * The channel the installed app carries, as JSON in the manifest's channel_info meta-data;
     * null when it carries none.
     */
    public ChannelInfo getChannelInfo(Context context) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String json = meta == null ? null : meta.getString("channel_info");
            // A missing bundle or key yields null rather than an exception.
            return json == null ? null : new Gson().fromJson(json, ChannelInfo.class);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getAppName() {
        Context context = MovieApplication.getInstance().getContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public String getString(String key) {
        return prefs().getString(key, null);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, while reads see the new value at once.
        prefs().edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public double getDouble(String key, double def) {
        // Doubles are stored as their raw 64-bit pattern in a long, which keeps the exact value;
        // the default is encoded the same way, so a missing key decodes back to def.
        return Double.longBitsToDouble(prefs().getLong(key, Double.doubleToLongBits(def)));
    }

    public void putDouble(String key, double value) {
        prefs().edit().putLong(key, Double.doubleToLongBits(value)).apply();
    }
}
