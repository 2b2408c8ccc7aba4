package localserver;

/**
 * Stand-in terrain data for the local server: a fixed relief of a few hills and valleys, in metres above sea
 * level, defined everywhere. The elevation lookup, the geoid page and the elevation tiles all read it, so their
 * answers agree.
 */
public final class Terrain {

    // Each hill: latitude, longitude, height (m), radius (degrees).
    private static final double[][] HILLS = {
            {47.30, 11.40, 2400, 0.25},
            {47.55, 11.10, 1600, 0.15},
            {46.90, 11.75, 2800, 0.30},
            {48.10, 11.55, -250, 0.40},
            {52.50, 13.40, 60, 0.50},
            {40.75, -73.95, 120, 0.20},
    };

    private Terrain() {
    }

    /** Height in metres at a point (never below 0, the sea). */
    public static double height(double latitude, double longitude) {
        double height = 200.0 + 150.0 * Math.sin(Math.toRadians(latitude * 40.0)) * Math.cos(Math.toRadians(longitude * 30.0));
        for (double[] hill : HILLS) {
            double dLat = latitude - hill[0];
            double dLon = (longitude - hill[1]) * Math.cos(Math.toRadians(hill[0]));
            height += hill[2] * Math.exp(-(dLat * dLat + dLon * dLon) / (hill[3] * hill[3]));
        }
        return Math.max(0.0, height);
    }

    /** Geoid height (metres of the geoid above the WGS84 ellipsoid) at a point: a smooth field within +-50 m. */
    public static double geoidHeight(double latitude, double longitude) {
        return 30.0 * Math.sin(Math.toRadians(latitude * 2.0)) + 20.0 * Math.cos(Math.toRadians(longitude));
    }
}
