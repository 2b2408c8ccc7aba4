/*
 * Reads the map screen's settings from a DataStore Preferences snapshot, turning stored names into
 * enum values, with defaults when nothing is stored.
 */
package app.map;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

import app.address.DistanceUnit;
import app.elevation2.MapType;

/** The map screen's stored settings: the map type (a = its key, b(prefs) its value) and the two units (keys b, c; a(prefs, key)). */
public final class MapScreenSettings {
    public static final Preferences.Key<String> a = PreferencesKeys.stringKey("mapType");
    public static final Preferences.Key<String> b = PreferencesKeys.stringKey("distanceUnit");
    public static final Preferences.Key<String> c = PreferencesKeys.stringKey("elevationUnit");

    private MapScreenSettings() {
    }

    /**
     * A missing name, an unknown name or a different spelling such as "satellite" all give Normal.
     */
    public static MapType b(Preferences preferences) {
        String name = preferences.get(a);
        if ("SATELLITE".equals(name)) {
            return MapType.Satellite;
        } else if ("TERRAIN".equals(name)) {
            return MapType.Terrain;
        } else if ("HYBRID".equals(name)) {
            return MapType.Hybrid;
        }
        return MapType.Normal;
    }

    public static DistanceUnit a(Preferences preferences, Preferences.Key<String> key) {
        String name = preferences.get(key);
        if (name != null) {
            // A stored name that matches no DistanceUnit constant makes valueOf throw
            // IllegalArgumentException.
            return DistanceUnit.valueOf(name);
        }
        // The key is compared by identity, so only the instance b yields Kilometer; c, or any
        // other key, yields Meter.
        return key == b ? DistanceUnit.Kilometer : DistanceUnit.Meter;
    }
}
