/*
 * Stands in for the app's API servers (api.example, api.media.example, api.service.example,
 * api.app.example), which can't be reached: a small HTTP server on 127.0.0.1 that answers the
 * app's /selectMe/... requests from its own in-memory State, built from a seed file and from what
 * the app sends. Replies are the app's {status, msg, data} JSON. Point the app at it with the
 * system property fame.server (see callback.HttpClient).
 *
 * Run: java -cp <classes and gson> stubserver.StubServer [seed.json] [port]   (port 0: any free)
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    static final int OK = 100000, ERR_TOKEN = 200000, ERR_BUSINESS = 300000, ERR_DATA = 400000;

    /** One endpoint: answers a call with the reply's data, or throws ApiError. */
    public interface Endpoint {
        Object answer(Call call) throws ApiError;
    }

    public static class ApiError extends Exception {
        final int status;

        public ApiError(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Path files;
    public final State state;
    /** The endpoints asked, in order (e.g. /selectMe/system/getHome). */
    public final List<String> asked = Collections.synchronizedList(new ArrayList<>());

    public StubServer(Path seed, int port) throws IOException {
        state = new State(Files.readString(seed));
        files = seed.resolveSibling("files");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        AccountEndpoints.register(this);
        SystemEndpoints.register(this);
        OssEndpoints.register(this);
        TalentEndpoints.register(this);
        UserEndpoints.register(this);
        CommentEndpoints.register(this);
        MemberEndpoints.register(this);
        AttentionEndpoints.register(this);
        ShareEndpoints.register(this);
        PkEndpoints.register(this);
        TalentRankEndpoints.register(this);
        SearchSettingEndpoints.register(this);
        TopicEndpoints.register(this);
        TopicTalentRelEndpoints.register(this);
        MedalEndpoints.register(this);
        OrderEndpoints.register(this);
        server.start();
    }

    /** Adds the endpoint for one path, e.g. /selectMe/system/setting. */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Serves every path under prefix (e.g. /upload/) with a plain HTTP handler. */
    void raw(String prefix, HttpHandler handler) {
        server.createContext(prefix, handler);
    }

    /** Starts a session for a seed user, as signing in does; returns its token. */
    public String signIn(long userId) {
        synchronized (state) {
            return state.signIn(userId);
        }
    }

    /** Base URL to give the app as fame.server. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            Path file = files.resolve(path.substring("/files/".length())).normalize();
            if (file.startsWith(files) && Files.isRegularFile(file)) {
                send(ex, 200, "application/octet-stream", Files.readAllBytes(file));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
            return;
        }
        JsonObject reply = new JsonObject();
        Endpoint endpoint = endpoints.get(path);
        if (endpoint == null) {
            send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        asked.add(path);
        try {
            Call call = new Call(this, ex.getRequestHeaders().getFirst("userId"),
                    ex.getRequestHeaders().getFirst("token"), params(ex));
            Object data;
            synchronized (state) {
                data = endpoint.answer(call);
            }
            reply.addProperty("status", OK);
            reply.addProperty("msg", "");
            reply.add("data", gson.toJsonTree(data));
        } catch (ApiError e) {
            reply.addProperty("status", e.status);
            reply.addProperty("msg", e.getMessage());
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            if (!part.isEmpty()) {
                int eq = part.indexOf('=');
                String key = eq < 0 ? part : part.substring(0, eq);
                String value = eq < 0 ? "" : part.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        Path seed = Paths.get(args.length > 0 ? args[0] : "stubs/seed.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        StubServer server = new StubServer(seed, port);
        System.out.println("stub server at " + server.url() + "  (start the app with -Dfame.server="
                + server.url() + ")");
    }
}
