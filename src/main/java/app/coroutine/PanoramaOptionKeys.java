package app.coroutine;

import app.prefs.PreferenceKey;

import com.google.android.gms.internal.measurement.z3_2;

/**
 * Keys for persisted options.
 */
public abstract class PanoramaOptionKeys {
    /**
     * All keys but DISTANCE_KEY are built through the z3_2 helpers. DISTANCE_KEY is constructed
     * directly.
     */
    public static final PreferenceKey MAP_TYPE_KEY = z3_2.v("mapType");
    public static final PreferenceKey AUTO_ROTATE_KEY = z3_2.b("autoRotate");
    public static final PreferenceKey ORIENTATION_KEY = z3_2.v("orientation");
    public static final PreferenceKey DISTANCE_KEY = new PreferenceKey("distance");
}
