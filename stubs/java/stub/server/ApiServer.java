package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's API server, on this machine. It reads each request's form and query
 * params and answers {code, message, data}, code 1 for success. The app config and the videos come
 * from the data files in stubs/data; users (one a device_id) and unlocks are kept while it runs.
 */
public final class ApiServer {

    public static final int PORT = 18089;

    private static HttpServer server;
    private static final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    private static final Set<String> unlocked = ConcurrentHashMap.newKeySet();

    interface Route {
        Object[] answer(Map<String, String> params) throws IOException;
    }

    public static synchronized void start(int port) throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        route("/user/info", ApiServer::user);
        route("/user/refresh", ApiServer::user);
        route("/app/config", p -> ok(data("config.json")));
        route("/deblocking", ApiServer::deblocking);
        route("/video/details", ApiServer::details);
        route("/video/unlock", p -> {
            if (video(p.get("id")) == null) return fail("no such video");
            unlocked.add(p.get("device_id") + "/" + p.get("id"));
            return ok(p.get("id"));
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static Object[] ok(Object data) {
        return new Object[]{1, "success", data};
    }

    private static Object[] fail(String message) {
        return new Object[]{0, message, null};
    }

    private static JsonObject data(String name) throws IOException {
        byte[] json = Files.readAllBytes(new File("stubs/data", name).toPath());
        return JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Object[] user(Map<String, String> p) {
        if (p.get("device_id") == null) return fail("device_id missing");
        return ok(users.computeIfAbsent(p.get("device_id"), id -> {
            Map<String, String> user = new HashMap<>();
            user.put("user_id", String.valueOf(users.size() + 1));
            user.put("device_id", id);
            return user;
        }));
    }

    private static JsonObject video(String id) throws IOException {
        return id == null ? null : data("videos.json").getAsJsonObject(id);
    }

    private static Object[] details(Map<String, String> p) throws IOException {
        JsonObject video = video(p.get("id"));
        if (video == null) return fail("no such video");
        if (video.has("code")) return new Object[]{video.get("code").getAsInt(), video.get("message").getAsString(), null};
        video.addProperty("id", p.get("id"));
        video.addProperty("unlocked", unlocked.contains(p.get("device_id") + "/" + p.get("id")) ? "1" : "0");
        return ok(video);
    }

    /** The unlock progress of a video (id) or of the ad type alone, for this device. */
    private static Object[] deblocking(Map<String, String> p) throws IOException {
        String subject = p.containsKey("id") ? p.get("id") : p.get("ad_type");
        if (subject == null) return fail("id or ad_type missing");
        Map<String, Object> data = new HashMap<>();
        data.put("progress", (p.get("device_id") + "/" + subject).hashCode() & 0x7fffffff);
        data.put("look_num", "look_" + subject);
        data.put("coin", data("config.json").get("deblock_coin").getAsInt());
        return ok(data);
    }

    private static void route(String path, Route route) {
        server.createContext(path, exchange -> {
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            Map<String, Object> reply = new LinkedHashMap<>();
            Object[] answer = route.answer(params);
            reply.put("code", answer[0]);
            reply.put("message", answer[1]);
            reply.put("data", answer[2]);
            byte[] body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : form == null ? new String[0] : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }
}
