package app.coroutine;

import androidx.datastore.preferences.core.Preferences;

import com.google.android.gms.internal.measurement.z3_2;

/**
 * Keys for persisted options.
 */
public abstract class PanoramaOptionKeys {
    /**
     * All keys but DISTANCE_KEY are built through the z3_2 helpers. DISTANCE_KEY is constructed
     * directly.
     */
    public static final Preferences.Key MAP_TYPE_KEY = z3_2.v("mapType");
    public static final Preferences.Key AUTO_ROTATE_KEY = z3_2.b("autoRotate");
    public static final Preferences.Key ORIENTATION_KEY = z3_2.v("orientation");
    public static final Preferences.Key DISTANCE_KEY = new Preferences.Key("distance");
}
