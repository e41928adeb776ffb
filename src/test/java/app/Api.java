/*
 * Test helper that controls which server answers on ApiServer.PORT. start and answerAll both call
 * down first, so at most one server holds the port at a time. adCodes loads ad configs straight
 * into AdCodeManager. text searches an activity's view tree. idleUntil drives the Robolectric main
 * looper while background work finishes.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarorel.bili.entity.AdCodeConfig;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import lib.core.app.ad.manager.AdCodeManager;
import stub.server.ApiServer;

/** Runs the stub API server for the tests, and waits for the app's async work. */
public final class Api {

    /**
     * The answerAll server, or null when ApiServer or nothing answers.
     */
    private static HttpServer fixed;

    public static void start() throws Exception {
        // Both servers bind the same port, so the fixed server must stop before ApiServer starts.
        down();
        ApiServer.start(ApiServer.PORT);
    }

    /** No server answers. */
    public static void down() {
        ApiServer.stop();
        if (fixed != null) fixed.stop(0);
        fixed = null;
    }

    /** Puts a server that answers every request with this JSON in the stub server's place. */
    public static void answerAll(String json) throws Exception {
        down();
        // Encoded once as UTF-8, so the length sent matches the byte count even for non-ASCII
        // text.
        final byte[] body = json.getBytes(StandardCharsets.UTF_8);
        fixed = HttpServer.create(new InetSocketAddress("localhost", ApiServer.PORT), 0);
        fixed.createContext("/", exchange -> {
            // The exact body length goes in the header, and the body is written in full before the
            // exchange closes.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        fixed.start();
    }

    public static void adCodes(String json) {
        // A JSON "null" parses to null, which setConfig turns into an empty AdCodeConfig.
        AdCodeManager.getInstance().setConfig(new Gson().fromJson(json, AdCodeConfig.class));
    }

    /** The text view showing exactly this text in the activity's window, or null. */
    public static TextView text(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static TextView find(View view, String text) {
        // Matches the whole text exactly, depth first, and returns the first hit in child order.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        // The instanceof check in the loop condition guards each cast, so a leaf view runs no
        // iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Runs the main looper until done, for at most five seconds. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        // At most 250 rounds of 20 ms, which is about 5 s. The loop returns quietly when time runs
        // out, so the test's next assertion is what fails.
        for (int i = 0; i < 250 && !done.call(); i++) {
            // Idling runs the tasks posted to the main thread, and the sleep gives the HTTP
            // threads time to post their results.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
