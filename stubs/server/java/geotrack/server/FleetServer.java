package geotrack.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the fleet back end (the app's ApiInterface), which can't be had here: a small
 * working HTTP server on 127.0.0.1 that serves the endpoints the app calls, at their paths,
 * computing every answer from an in-memory {@link Store} seeded from fleet-data.json.
 * Requests carry their fields in the query, a form or multipart body, or a JSON body; answers
 * are {"result":0,"message":...,"data":...}, or a non-zero result with a message. The camera
 * pictures of the data folder (camera/*.png) are served as they are.
 * Start alone: see README ("The stub server").
 */
public class FleetServer {

    /** One endpoint: computes the answer from the request and the store. */
    public interface Handler {
        JsonObject handle(Request request);
    }

    /** The fields of one request, from wherever the app put them. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        Request(String path) {
            this.path = path;
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    public final Store store;
    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();

    public FleetServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.createContext("/camera/", FleetServer::picture);
        Endpoints.register(this);
    }

    /** Starts a server with a fresh store from the data file; port 0 picks a free port. */
    public static FleetServer start(int port) throws IOException {
        FleetServer server = new FleetServer(port, Store.load());
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        FleetServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stub server on " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers a handler for a path (e.g. "login_result.php"), for one action or for any ("*"). */
    public void on(String path, String action, Handler handler) {
        routes.put(path + "|" + action, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            Request request = read(exchange);
            Handler handler = routes.get(request.path + "|" + request.get("action"));
            if (handler == null) handler = routes.get(request.path + "|*");
            if (handler == null) {
                send(exchange, 404, Store.fail("Unknown endpoint " + request.path + " " + request.get("action")));
                return;
            }
            synchronized (store) {
                answer = handler.handle(request);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, Store.fail(String.valueOf(e)));
            return;
        }
        send(exchange, 200, answer);
    }

    /** A camera picture of the data folder, e.g. camera/1003_1.png. */
    private static void picture(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/camera/".length());
        InputStream in = name.matches("[\\w-]+\\.png") ? FleetServer.class.getResourceAsStream("/camera/" + name) : null;
        if (in == null) {
            send(exchange, 404, Store.fail("No picture " + name));
            return;
        }
        byte[] bytes = readAll(in);
        in.close();
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void send(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = new GsonBuilder().disableHtmlEscaping().create().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Request request = new Request(path);
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (body.length == 0) return request;
        if (type.startsWith("application/json")) {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    request.params.put(e.getKey(), e.getValue().isJsonPrimitive()
                            ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        } else if (type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        }
        return request;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            int n = headers.indexOf("name=\"");
            if (n < 0) continue;
            String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
            if (headers.contains("filename=")) {
                request.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                request.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
