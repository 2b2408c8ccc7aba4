/*
 * A DataStore edit callback that stores its double under the distance key as a float and returns
 * Unit.
 */
package app.elevation;

import app.coroutine.PanoramaOptionKeys;
import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class FloatPreferenceEditor implements Function1 {
    public final double value;

    public FloatPreferenceEditor(double value) {
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj) {
        double d = this.value;
        MutablePreferences preferenceEditor = (MutablePreferences) obj;
        Intrinsics.checkNotNullParameter(preferenceEditor, "$this$edit");
        // The float cast narrows the value, so the stored value can differ slightly from the
        // double passed in.
        preferenceEditor.set(PanoramaOptionKeys.DISTANCE_KEY, Float.valueOf((float) d));
        return Unit.INSTANCE;
    }
}
