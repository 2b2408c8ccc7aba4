/*
 * A DataStore edit callback that writes its boolean into the MutablePreferences it receives. Mode
 * 0 stores the value under the auto-rotate key, and any other mode stores it under the ad
 * controller's show-on-next-click preference. It returns Unit.
 */
package app.elevation;

import app.ads.controller.AdController;
import app.coroutine.PanoramaOptionKeys;
import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class BooleanPreferenceEditor implements Function1 {
    public final int mode;
    public final boolean value;

    public BooleanPreferenceEditor(int mode, boolean value) {
        this.mode = mode;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj) {
        MutablePreferences preferenceEditor = (MutablePreferences) obj;
        // Only 0 is matched, so a mode of 1, 5 or -1 all write the ad preference.
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(preferenceEditor, "$this$edit");
                boolean enabled = this.value;
                preferenceEditor.set(PanoramaOptionKeys.AUTO_ROTATE_KEY, Boolean.valueOf(enabled));
                break;
            default:
                Intrinsics.checkNotNullParameter(preferenceEditor, "$this$edit");
                preferenceEditor.set(AdController.showOnNextClickPref, this.value);
                break;
        }
        Unit unit = Unit.INSTANCE;
        return unit;
    }
}
