package app.coroutine;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;


/**
 * Keys for persisted options.
 */
public abstract class PanoramaOptionKeys {
    /**
     * All keys but DISTANCE_KEY are built through PreferencesKeys. DISTANCE_KEY is constructed
     * directly.
     */
    public static final Preferences.Key MAP_TYPE_KEY = PreferencesKeys.intKey("mapType");
    public static final Preferences.Key AUTO_ROTATE_KEY = PreferencesKeys.booleanKey("autoRotate");
    public static final Preferences.Key ORIENTATION_KEY = PreferencesKeys.intKey("orientation");
    public static final Preferences.Key DISTANCE_KEY = new Preferences.Key("distance");
}
