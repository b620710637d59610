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
        JSONObject handle(JSONObject params, String base) throws JSONException;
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
    }

    void on(int code, Handler handler) {
        handlers.put(code, handler);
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
            synchronized (store) {
                answer = handler == null ? Envelope.fail("unknown code " + code)
                        : handler.handle(params, "http://" + exchange.getRequestHeaders().getFirst("Host"));
            }
            log(code + " " + params + " -> " + answer);
            send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (NumberFormatException | JSONException e) {
            log(path + " bad request: " + e);
            send(exchange, 400, new byte[0], "text/plain");
        }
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
