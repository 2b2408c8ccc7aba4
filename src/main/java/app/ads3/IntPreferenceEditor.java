/*
 * Function1 block for a preferences edit: given the MutablePreferences of an edit, it stores value
 * under PanoramaOptionKeys.ORIENTATION_KEY and returns Unit.
 */
package app.ads3;

import androidx.datastore.preferences.core.MutablePreferences;

import app.coroutine.PanoramaOptionKeys;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Edit block that writes an int setting; mode 1 is the radar's heading ("orientation"). */
public final class IntPreferenceEditor implements Function1 {
    public final int value;
    public final int mode;

    public IntPreferenceEditor(int value, int mode) {
        this.value = value;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any mode other than 1 throws IllegalArgumentException naming the mode, so the edit fails
        // before anything is written.
        if (mode != 1) {
            throw new IllegalArgumentException("IntPreferenceEditor mode " + mode);
        }
        ((MutablePreferences) obj).set(PanoramaOptionKeys.ORIENTATION_KEY, value);
        return Unit.INSTANCE;
    }
}
