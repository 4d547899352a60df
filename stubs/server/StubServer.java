/*
 * Stand-in for the app's own backend, which can't be had here: a small HTTP server on this
 * machine (127.0.0.1, port 18080 by default, where the app's host settings point). It answers
 * <host>/api.aspx?actionid=<code> with JSON BaseData computed from its data set (data.json) and
 * serves the files its answers link to: chapter zips, covers, reward icons and language string files.
 * Store purchase callbacks are recorded as unverified orders and credit nothing.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    public static final int DEFAULT_PORT = 18080;

    /** One operation of the API, chosen by actionid. */
    interface Action {
        JSONObject run(StubRequest request);
    }

    private static HttpServer server;
    private static ExecutorService executor;
    private static StubState state;
    private static final Map<Integer, Action> actions = new HashMap<>();

    private StubServer() {
    }

    /** Starts the server with a fresh copy of the data set; a running one is stopped first. */
    public static synchronized void start(int port) throws IOException {
        stop();
        state = StubState.load();
        Map<String, Action> named = new HashMap<>();
        AccountActions.register(named, state);
        StoreActions.register(named, state);
        ReadingActions.register(named, state);
        PayActions.register(named, state);
        RewardActions.register(named, state);
        NoteActions.register(named, state);
        GiftActions.register(named, state);
        PaymentActions.register(named, state);
        ShopActions.register(named, state);
        NoviceActions.register(named, state);
        UserActions.register(named, state);
        EntryActions.register(named, state);
        BatchActions.register(named, state);
        JSONObject codes = state.data.getJSONObject("codes");
        for (String name : codes.keySet()) {
            Action action = named.get(name);
            if (action == null) {
                throw new IllegalStateException("data.json names an unknown operation: " + name);
            }
            for (Object code : codes.getJSONArray(name)) {
                actions.put(((Number) code).intValue(), action);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StubServer::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
        actions.clear();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("stub server listening on http://127.0.0.1:" + port + "/api.aspx");
    }

    static JSONObject ok(Object... items) {
        JSONObject reply = new JSONObject(true);
        reply.put("StatusCode", 10000);
        reply.put("Description", "");
        reply.put("ResponseObject", new JSONArray(Arrays.asList(items)));
        return reply;
    }

    static JSONObject fail(int status, String description, Object... items) {
        JSONObject reply = ok(items);
        reply.put("StatusCode", status);
        reply.put("Description", description);
        return reply;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            StubRequest request = new StubRequest(exchange);
            String path = request.path;
            if (path.endsWith("/api.aspx")) {
                send(exchange, 200, "application/json; charset=utf-8", api(request));
            } else if (path.startsWith("/files/")) {
                StubFiles.serve(exchange, request, state);
            } else if (path.endsWith("/createorder")) {
                send(exchange, 200, "application/json; charset=utf-8",
                        JSON.toJSONString(RewardActions.createOrder(request, state)).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".html") || path.startsWith("/avatar/")) {
                UserActions.serve(exchange, request, state);
            } else if (path.endsWith(".ashx")) {
                // A store's purchase notice: without a purchase verified with the store, the order
                // stays unpaid.
                state.recordOrder(request.params);
                send(exchange, 200, "application/json; charset=utf-8",
                        JSON.toJSONString(fail(10001, "Purchase not verified; no coins credited")).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] api(StubRequest request) {
        int code = request.getInt("actionid", 0);
        Action action = actions.get(code);
        JSONObject reply;
        if (!request.signatureMatches()) {
            // The client's common error (BaseNdData.RESULT_COMMONERROR).
            reply = fail(10001, "Signature does not match");
        } else if (action == null) {
            reply = fail(10001, "Unknown actionid " + code);
        } else {
            try {
                synchronized (state) {
                    reply = action.run(request);
                }
            } catch (RuntimeException e) {
                reply = fail(10002, "Server error: " + e);
            }
        }
        return JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
