package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the web hosts that the app names (elevation lookup, geoid height, elevation tiles,
 * recommendations, report upload, internet check): one HTTP server on this machine. The app reaches it when the
 * setting app.net.Hosts.SETTING holds its base URL; a request for https://HOST/PATH then arrives as /HOST/PATH and
 * goes to the handler registered for HOST, which works out its answer from the request.
 *
 * Start it alone with: java -cp target/classes localserver.LocalServer [port]
 */
public final class LocalServer {

    private final HttpServer server;
    /** Every request path and query, in arrival order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private LocalServer(HttpServer server) {
        this.server = server;
    }

    /** The handlers, by the host name that the app's URL names. */
    static Map<String, HttpHandler> handlers() {
        Map<String, HttpHandler> handlers = new LinkedHashMap<>();
        handlers.put("files.example", new ReportUpload());
        handlers.put("www.google.com", new InternetCheck());
        handlers.put(ElevationTiles.HOST, new ElevationTiles());
        handlers.put(Recommendations.HOST, new Recommendations());
        handlers.put(ElevationLookup.HOST, new ElevationLookup());
        handlers.put(GeoidEval.HOST, new GeoidEval());
        return handlers;
    }

    /** Starts the server on the port (0: any free port). */
    public static LocalServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        LocalServer local = new LocalServer(server);
        for (Map.Entry<String, HttpHandler> entry : handlers().entrySet()) {
            HttpHandler handler = entry.getValue();
            server.createContext("/" + entry.getKey() + "/", exchange -> {
                local.requests.add(exchange.getRequestURI().toString());
                try {
                    handler.handle(exchange);
                } catch (RuntimeException e) {
                    reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
            });
        }
        // Each exchange on its own thread, as a web host answers clients at once: one slow download holds no other.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "localserver");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return local;
    }

    /** The value for the setting app.net.Hosts.SETTING, e.g. http://127.0.0.1:41234 */
    public String baseUrl() {
        return "http://127.0.0.1:" + this.server.getAddress().getPort();
    }

    public void stop() {
        this.server.stop(0);
    }

    /** Sends a whole answer. */
    public static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The value of one query parameter, or null. */
    public static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(name)) {
                return java.net.URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        LocalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Local server at " + server.baseUrl() + " (set -D" + "terrainradar.hosts=" + server.baseUrl() + ")");
    }
}
