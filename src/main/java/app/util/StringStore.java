/*
 * Persists the server's AdStrings as JSON under the strings key and reads them back. When nothing
 * was saved it returns an empty AdStrings, so callers need not check for null.
 */
package app.util;

import com.drarorel.bili.entity.AdStrings;
import com.google.gson.Gson;

/**
 * Keeps the texts of the server's config; the app holds none of its own.
 */
public final class StringStore {

    private static final StringStore instance = new StringStore();

    public static StringStore getInstance() {
        return instance;
    }

    public void save(AdStrings strings) {
        Preferences.getInstance().putString("strings", new Gson().toJson(strings));
    }

    public AdStrings getStrings() {
        // Gson returns null for a null input string, which the next line turns into an empty
        // object.
        AdStrings strings = new Gson().fromJson(Preferences.getInstance().getString("strings"), AdStrings.class);
        return strings == null ? new AdStrings() : strings;
    }
}
