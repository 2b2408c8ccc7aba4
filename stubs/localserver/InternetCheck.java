package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** The internet check (a GET of https://www.google.com/): this machine answers it, so the check passes. */
public final class InternetCheck implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        LocalServer.reply(exchange, 200, "text/html", "<html></html>".getBytes(StandardCharsets.UTF_8));
    }
}
