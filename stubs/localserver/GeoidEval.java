/*
 * Answers two decimal coordinates with Terrain's smooth formula, not the EGM2008 model the real
 * GeoidEval evaluates; any other input gets a No input page.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Stand-in for the GeoidEval page (geographiclib.sourceforge.io/cgi-bin/GeoidEval?input=LAT+LON&option=Submit):
 * an HTML page whose first blue-font value is the geoid height in metres at the point, from Terrain.
 */
public final class GeoidEval implements HttpHandler {

    public static final String HOST = "geographiclib.sourceforge.io";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String input = LocalServer.query(exchange, "input");
        String[] parts = input == null ? new String[0] : input.trim().split("[\\s,]+");
        if (parts.length != 2) {
            LocalServer.reply(exchange, 200, "text/html", "<html><body>No input</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        double latitude = Double.parseDouble(parts[0]);
        double longitude = Double.parseDouble(parts[1]);
        String page = String.format(Locale.ROOT, "<html><head><title>Online geoid calculations</title></head><body>\n"
                + "<p>Geoid height (EGM2008): <font color=\"blue\">%.4f</font> m</p>\n"
                + "<p>Position: %s %s</p>\n</body></html>\n", Terrain.geoidHeight(latitude, longitude), parts[0], parts[1]);
        LocalServer.reply(exchange, 200, "text/html", page.getBytes(StandardCharsets.UTF_8));
    }
}
