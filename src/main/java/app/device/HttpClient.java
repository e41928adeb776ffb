/*
 * Turns a URL, a parameter map and request settings into a cold Observable that performs one HTTP
 * exchange on the io scheduler when subscribed. Parameters are URL-encoded into one query string,
 * sent as the body for POST or after a question mark for GET. Gson parses the response body into
 * the requested type. Nothing runs until subscription, and each retry repeats the whole exchange.
 */
package app.device;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Sends form params and parses the JSON reply into the given type, on Schedulers.io().
 */
public final class HttpClient {

    private static final HttpClient instance = new HttpClient();
    private final Gson gson = new Gson();

    public static HttpClient getInstance() {
        return instance;
    }

    public Observable request(final String url, final Type type, final Map<String, String> params,
                              final boolean post, final int timeout, int retries) {
        return Observable.fromCallable(new Callable<Object>() {
            @Override public Object call() throws Exception {
                StringBuilder query = new StringBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // Entries with a null value are left out, so a key set to null is never sent.
                    if (e.getValue() == null) continue;
                    if (query.length() > 0) query.append('&');
                    query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
                // For GET with no params the URL ends with a bare question mark.
                HttpURLConnection conn = (HttpURLConnection) new URL(post ? url : url + "?" + query).openConnection();
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
                if (post) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(query.toString().getBytes("UTF-8"));
                    }
                }
                try (InputStreamReader reader = new InputStreamReader(conn.getInputStream(), "UTF-8")) {
                    // A status of 400 or above makes getInputStream throw, which reaches the
                    // subscriber's onError once retries are spent; an empty body parses to null.
                    return gson.fromJson(reader, type);
                }
            }
        }).retry(retries).subscribeOn(Schedulers.io());
    }
}
