package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The report upload host (files.example/api/upload/): keeps each POSTed file under a new id and answers
 * 201 with the file's address, https://files.example/media/ID.txt.
 */
public final class ReportUpload implements HttpHandler {

    /** Stored uploads by id (the whole request body). */
    public static final Map<String, String> uploads = Collections.synchronizedMap(new LinkedHashMap<>());

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod()) || !exchange.getRequestURI().getPath().startsWith("/files.example/api/upload")) {
            LocalServer.reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        uploads.put(id, body);
        String answer = "{\"url\":\"https://files.example/media/" + id + ".txt\"}";
        LocalServer.reply(exchange, 201, "application/json", answer.getBytes(StandardCharsets.UTF_8));
    }
}
