/*
 * Serves the fixed four-app APPS table as a recommendation list, leaving out the asking app and
 * giving each description in the asked language or else English, plus a solid-colour PNG for any
 * id in the table; any other path, or a list request without format=json, gets 404.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Stand-in for the recommendation host (apps.recommendations.example): answers
 * /api/recommend/android/{appId}?language={lang}&format=json with the JSON list of the apps it holds,
 * less the asking app itself, each described in the asked language (English where it holds none); and
 * /icons/{appId}.png with a 48 x 48 placeholder icon, one solid colour per app.
 */
public final class Recommendations implements HttpHandler {

    public static final String HOST = "apps.recommendations.example";

    private static final Pattern PATH = Pattern.compile(".*/api/recommend/android/([^/]+)$");
    private static final Pattern ICON = Pattern.compile(".*/icons/([^/]+)\\.png$");

    /** Package, name, rating, then description pairs: language, text. */
    private static final String[][] APPS = {
            {"com.quanoria.android.apps.gps.compass", "GPS Compass", "4.5",
                    "en", "A compass that points to any place on the map.",
                    "de", "Ein Kompass, der zu jedem Ort auf der Karte zeigt."},
            {"com.quanoria.android.apps.gps.connection.guide", "GPS Connection Guide", "4.2",
                    "en", "Finds out why your phone has no GPS fix.",
                    "de", "Findet heraus, warum das Telefon kein GPS-Signal hat."},
            {"com.quanoria.android.apps.altimeter", "Altimeter", "4.7",
                    "en", "Your altitude from GPS and elevation maps.",
                    "de", "Ihre Höhe aus GPS und Höhenkarten."},
            {"com.melralor.terrain.radar", "Terrain Radar", "4.6",
                    "en", "The terrain around you, as a radar.",
                    "de", "Das Gelände um Sie herum als Radar."},
    };

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Matcher icon = ICON.matcher(exchange.getRequestURI().getPath());
        if (icon.matches() && held(icon.group(1))) {
            LocalServer.reply(exchange, 200, "image/png", icon(icon.group(1)));
            return;
        }
        Matcher m = PATH.matcher(exchange.getRequestURI().getPath());
        if (!m.matches() || !"json".equals(LocalServer.query(exchange, "format"))) {
            LocalServer.reply(exchange, 404, "text/plain", "unknown request".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String appId = m.group(1);
        String language = LocalServer.query(exchange, "language");
        StringBuilder json = new StringBuilder("[");
        for (String[] app : APPS) {
            if (app[0].equals(appId)) {
                continue;
            }
            if (json.length() > 1) {
                json.append(',');
            }
            json.append("{\"domain\":").append(quote(app[0]))
                    .append(",\"imageUrl\":").append(quote("https://" + HOST + "/icons/" + app[0] + ".png"))
                    .append(",\"name\":").append(quote(app[1]))
                    .append(",\"description\":").append(quote(description(app, language)))
                    .append(",\"rating\":").append(quote(app[2]))
                    .append('}');
        }
        json.append(']');
        LocalServer.reply(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static boolean held(String appId) {
        for (String[] app : APPS) {
            if (app[0].equals(appId)) {
                return true;
            }
        }
        return false;
    }

    /** A square PNG filled with a colour worked out from the app id. */
    private static byte[] icon(String appId) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        // The colour is the low 24 bits of the id's hashCode, so an id always gets the same colour
        // and two ids may share one.
        int colour = appId.hashCode() & 0xffffff;
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static String description(String[] app, String language) {
        String english = null;
        for (int i = 3; i + 1 < app.length; i += 2) {
            if (app[i].equals(language)) {
                return app[i + 1];
            }
            if (app[i].equals("en")) {
                english = app[i + 1];
            }
        }
        return english;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
