// Stand-in for the shop's HTTP server (not available here): a small server on a loopback port that answers the
// app's request codes from an in-memory store seeded from shopserver/seed.json. See README.
package com.welvozo.shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@code POST /<code>} with a JSON body answers the envelope {result, msg, data};
 * {@code GET /files/<name>} answers a file of the seed data.
 */
public final class ShopServer {
    /** One request code's handling. */
    interface Handler {
        JSONObject handle(JSONObject params, Request request) throws JSONException;
    }

    /** What a handler knows of the request besides its parameters. */
    static final class Request {
        /** This server's base URL as the app reached it. */
        final String base;
        /** The signed-in user of the request's session (cookie), or null. */
        final String sessionUser;
        private String newSession;

        Request(String base, String sessionUser) {
            this.base = base;
            this.sessionUser = sessionUser;
        }

        /** Starts a session of the user: the answer sets its cookie. */
        void signIn(Store store, String userId) {
            newSession = java.util.UUID.randomUUID().toString();
            store.sessions.put(newSession, userId);
        }
    }

    private final HttpServer http;
    private final Map<Integer, Handler> handlers = new HashMap<>();
    final Store store;

    public ShopServer(int port) throws IOException {
        store = new Store();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        Misc.register(this);
        Users.register(this);
        Shop.register(this);
        Cart.register(this);
        Orders.register(this);
        Account.register(this);
        AfterSale.register(this);
        Bills.register(this);
    }

    void on(int code, Handler handler) {
        handlers.put(code, handler);
    }

    Handler handler(int code) {
        return handlers.get(code);
    }

    public ShopServer start() {
        http.start();
        log("shop server stand-in listening on " + baseUrl());
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The URL the app is pointed at (system property shop.server). */
    public String baseUrl() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    static void log(String line) {
        System.out.println("[shop-server] " + line);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/files/")) {
                byte[] file = store.file(path.substring("/files/".length()));
                log("GET " + path + (file == null ? " -> 404" : ""));
                send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
                return;
            }
            int code = Integer.parseInt(path.substring(1));
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            JSONObject params = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
            Handler handler = handlers.get(code);
            JSONObject answer;
            Request request;
            synchronized (store) {
                request = new Request("http://" + exchange.getRequestHeaders().getFirst("Host"), store.sessions.get(session(exchange)));
                answer = handler == null ? Envelope.fail("unknown code " + code) : handler.handle(params, request);
            }
            if (request.newSession != null) {
                exchange.getResponseHeaders().add("Set-Cookie", "session=" + request.newSession + "; Path=/");
            }
            log(code + " " + params + " -> " + answer);
            send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (NumberFormatException | JSONException e) {
            log(path + " bad request: " + e);
            send(exchange, 400, new byte[0], "text/plain");
        }
    }

    private static String session(HttpExchange exchange) {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        for (String cookie : cookies == null ? new String[0] : cookies.split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2 && "session".equals(pair[0])) {
                return pair[1];
            }
        }
        return "";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
        exchange.close();
    }

    /** Runs the stand-in on the port given (default 8086) until the process is stopped. */
    public static void main(String[] args) throws IOException {
        new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8086).start();
    }
}
