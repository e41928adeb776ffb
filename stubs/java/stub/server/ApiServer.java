package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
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
 * Stand-in for the app's API server, on this machine. Each request's form or query params are
 * read, and each answer is {code, message, data} with code 1 for success. The app config and the
 * videos come from the data files in stubs/data (-Dstub.data sets another folder); users and
 * unlocks are kept in memory while it runs.
 */
public final class ApiServer {

    public static final int PORT = 18089;

    private static HttpServer server;
    private static final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    private static final Set<String> unlocked = ConcurrentHashMap.newKeySet();

    interface Route {
        Object[] answer(Map<String, String> params) throws IOException;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("stub API server on http://localhost:" + server.getAddress().getPort() + "/");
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
            if (video(p.get("id")) == null) return fail(0, "no such video");
            unlocked.add(p.get("device_id") + "/" + p.get("id"));
            return ok(null);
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

    private static Object[] fail(int code, String message) {
        return new Object[]{code, message, null};
    }

    private static JsonObject data(String name) throws IOException {
        File file = new File(System.getProperty("stub.data", "stubs/data"), name);
        if (!file.exists()) return null;
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Object[] user(Map<String, String> p) {
        String deviceId = p.get("device_id");
        if (deviceId == null) return fail(0, "device_id missing");
        return ok(users.computeIfAbsent(deviceId, id -> {
            Map<String, String> user = new HashMap<>();
            user.put("user_id", String.valueOf(users.size() + 1));
            user.put("device_id", id);
            return user;
        }));
    }

    private static JsonObject video(String id) throws IOException {
        JsonObject videos = data("videos.json");
        return id == null || videos == null ? null : videos.getAsJsonObject(id);
    }

    private static Object[] details(Map<String, String> p) throws IOException {
        JsonObject video = video(p.get("id"));
        if (video == null) return fail(0, "no such video");
        if (video.has("code")) return fail(video.get("code").getAsInt(), video.get("message").getAsString());
        video.addProperty("id", p.get("id"));
        video.addProperty("unlocked", unlocked.contains(p.get("device_id") + "/" + p.get("id")) ? "1" : "0");
        return ok(video);
    }

    /** The unlock progress of a video (id) or of the ad type alone, for this device. */
    private static Object[] deblocking(Map<String, String> p) throws IOException {
        String subject = p.containsKey("id") ? p.get("id") : p.get("ad_type");
        if (subject == null) return fail(0, "id or ad_type missing");
        Map<String, Object> data = new HashMap<>();
        data.put("progress", (p.get("device_id") + "/" + subject).hashCode() & 0x7fffffff);
        data.put("look_num", "look_" + subject);
        data.put("coin", data("config.json").get("deblock_coin").getAsInt());
        return ok(data);
    }

    private static void route(String path, Route route) {
        server.createContext(path, (HttpHandler) exchange -> {
            byte[] body;
            try {
                Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
                params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
                Object[] answer = route.answer(params);
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("code", answer[0]);
                reply.put("message", answer[1]);
                reply.put("data", answer[2]);
                body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
            } catch (Exception e) {
                body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(500, body.length);
            }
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
        if (form == null || form.isEmpty()) return params;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }
}
