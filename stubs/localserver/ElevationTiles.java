package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the elevation tile host (elevation-tiles.example): answers /srtm3/N47E011.hgt with an SRTM-style
 * tile of 1201 x 1201 big-endian 16-bit heights in metres sampled from Terrain, rows from north to south, the
 * tile named by its south-west corner, the edge rows and columns shared with the neighbouring tiles.
 */
public final class ElevationTiles implements HttpHandler {

    public static final String HOST = "elevation-tiles.example";
    /** Samples per side. */
    public static final int SIDE = 1201;

    private static final Pattern NAME = Pattern.compile(".*/([NS])(\\d{2})([EW])(\\d{3})\\.hgt$");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Matcher m = NAME.matcher(exchange.getRequestURI().getPath());
        if (!m.matches()) {
            LocalServer.reply(exchange, 404, "text/plain", "no such tile".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int lat = Integer.parseInt(m.group(2)) * (m.group(1).equals("N") ? 1 : -1);
        int lng = Integer.parseInt(m.group(4)) * (m.group(3).equals("E") ? 1 : -1);
        LocalServer.reply(exchange, 200, "application/octet-stream", tile(lat, lng));
    }

    /** The tile whose south-west corner is at (lat, lng). */
    public static byte[] tile(int lat, int lng) {
        byte[] bytes = new byte[SIDE * SIDE * 2];
        int i = 0;
        for (int row = 0; row < SIDE; row++) {
            double latitude = lat + 1 - row / (double) (SIDE - 1);
            for (int col = 0; col < SIDE; col++) {
                short h = (short) Math.round(Terrain.height(latitude, lng + col / (double) (SIDE - 1)));
                bytes[i++] = (byte) (h >> 8);
                bytes[i++] = (byte) h;
            }
        }
        return bytes;
    }
}
