/*
 * Stands in for the app's servers: its REST server (under /api/, with the OAuth token path
 * /o/token/), the daily readings audio service (/readings/, /audio/), the Twitter API (/twitter/,
 * /oauth2/token), Gravatar (/gravatar/), the files its data links to (/files/) and the help page
 * (/help). One JDK HttpServer on a port of localhost (18080, the port the app's string resources
 * name); content comes from the data files in stubs/data.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    public static final int DEFAULT_PORT = 18080;

    private static final Map<Integer, StubServer> RUNNING = new LinkedHashMap<>();

    private final HttpServer httpServer;
    private final ExecutorService executor;
    private final int port;
    final String base;
    final JsonObject accountsData;
    final ContentApi content;
    final AccountApi accounts;
    final OutsideServices outside;

    private StubServer(int port) throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.port = httpServer.getAddress().getPort();
        base = "http://localhost:" + this.port;
        accountsData = data("accounts.json").getAsJsonObject();
        content = new ContentApi(this);
        accounts = new AccountApi(this);
        outside = new OutsideServices(this);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        httpServer.setExecutor(executor);
        httpServer.createContext("/", this::handle);
        httpServer.start();
    }

    /** Starts the server alone: port 18080, or the port given as the first argument. */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Server stand-in listening on " + server.base + "/");
    }

    /** Starts the server on the given port (0 picks a free one), or returns the one already running there. */
    public static synchronized StubServer start(int port) throws IOException {
        StubServer running = RUNNING.get(port);
        if (running != null) return running;
        StubServer server = new StubServer(port);
        RUNNING.put(server.port, server);
        return server;
    }

    public static StubServer start() throws IOException {
        return start(DEFAULT_PORT);
    }

    public int getPort() {
        return port;
    }

    public void stop() {
        synchronized (StubServer.class) {
            RUNNING.remove(port, this);
        }
        httpServer.stop(0);
        executor.shutdownNow();
    }

    /** One answer: status, content type and body. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, JsonElement value) {
            return new Reply(status, "application/json; charset=utf-8", value.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(JsonElement value) {
            return json(200, value);
        }

        static Reply error(int status, String detail) {
            JsonObject body = new JsonObject();
            body.addProperty("detail", detail);
            return json(status, body);
        }

        static Reply notFound() {
            return error(404, "Not found.");
        }
    }

    /** One request: method, path, query, headers and body. */
    static final class Request {
        final String method;
        final String path;
        final Map<String, String> query;
        final String authorization;
        final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            String rawPath = exchange.getRequestURI().getPath();
            // Paths are matched without a trailing slash: "users/favorites/verses/" is "users/favorites/verses".
            path = rawPath.length() > 1 && rawPath.endsWith("/") ? rawPath.substring(0, rawPath.length() - 1) : rawPath;
            query = parsePairs(exchange.getRequestURI().getRawQuery());
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object, or its form fields as one when it is form-encoded. */
        JsonObject bodyObject() {
            String text = text().trim();
            if (text.startsWith("{")) return new JsonParser().parse(text).getAsJsonObject();
            JsonObject fields = new JsonObject();
            parsePairs(text).forEach(fields::addProperty);
            return fields;
        }

        Map<String, String> form() {
            return parsePairs(text());
        }
    }

    /** Parses "a=1&b=2"; the first value of a repeated name wins. */
    static Map<String, String> parsePairs(String raw) {
        Map<String, String> pairs = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return pairs;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int equals = pair.indexOf('=');
            String name = decode(equals < 0 ? pair : pair.substring(0, equals));
            String value = equals < 0 ? "" : decode(pair.substring(equals + 1));
            pairs.putIfAbsent(name, value);
        }
        return pairs;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    /** True when the request carries the Basic credentials the app sends (BasicInterceptor). */
    boolean hasAppCredentials(Request request) {
        String credentials = accountsData.get("api_name").getAsString() + ":" + accountsData.get("api_password").getAsString();
        String expected = "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
        return expected.equals(request.authorization);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = route(new Request(exchange));
        } catch (RuntimeException e) {
            // A missing or malformed parameter or body.
            reply = Reply.error(400, "Bad request: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        boolean empty = reply.body.length == 0 || "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(reply.status, empty ? -1 : reply.body.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    private Reply route(Request request) {
        String path = request.path;
        if (path.equals("/o/token")) return accounts.token(request);
        if (path.startsWith("/api/")) {
            String endpoint = path.substring("/api/".length());
            Reply reply = accounts.handle(endpoint, request);
            if (reply != null) return reply;
            if (!hasAppCredentials(request)) return Reply.error(401, "Invalid username/password.");
            return content.handle(endpoint, request);
        }
        Reply reply = outside.handle(path, request);
        return reply != null ? reply : Reply.notFound();
    }

    /** Reads a data file: from the class path under stubdata/ (tests), else from stubs/data (started alone). */
    JsonElement data(String name) {
        return new JsonParser().parse(new String(dataBytes(name), StandardCharsets.UTF_8).replace("${server}", base));
    }

    byte[] dataBytes(String name) {
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("stubdata/" + name)) {
            if (in != null) return in.readAllBytes();
            File file = new File(System.getProperty("stubs.data", "stubs/data"), name);
            return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read data file " + name, e);
        }
    }
}
