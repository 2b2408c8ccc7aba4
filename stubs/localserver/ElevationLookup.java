package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Stand-in for the elevation lookup service (elevation.service.example): answers
 * /api/v1/lookup?locations=LAT,LON[|LAT,LON...] with {"results":[{"latitude":..,"longitude":..,"elevation":..}]},
 * each elevation taken from Terrain.
 */
public final class ElevationLookup implements HttpHandler {

    public static final String HOST = "elevation.service.example";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String locations = LocalServer.query(exchange, "locations");
        if (!exchange.getRequestURI().getPath().endsWith("/api/v1/lookup") || locations == null || locations.isBlank()) {
            LocalServer.reply(exchange, 400, "application/json", "{\"error\":\"Invalid locations\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder json = new StringBuilder("{\"results\":[");
        String[] points = locations.split("\\|");
        for (int i = 0; i < points.length; i++) {
            String[] parts = points[i].split(",");
            double latitude = Double.parseDouble(parts[0].trim());
            double longitude = Double.parseDouble(parts[1].trim());
            json.append(i == 0 ? "" : ",").append(String.format(Locale.ROOT, "{\"latitude\":%s,\"longitude\":%s,\"elevation\":%.1f}",
                    latitude, longitude, Terrain.height(latitude, longitude)));
        }
        json.append("]}");
        LocalServer.reply(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
