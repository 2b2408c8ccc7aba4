package app.elevation;

import app.coroutine.PanoramaOptionKeys;
import app.prefs.PreferenceEditor;

import mg.Function1;

import ng.Intrinsics;

import xf.Unit;

public final class FloatPreferenceEditor implements Function1 {
    public final double value;

    public FloatPreferenceEditor(double value) {
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj) {
        double d = this.value;
        PreferenceEditor preferenceEditor = (PreferenceEditor) obj;
        Intrinsics.e(preferenceEditor, "$this$edit");
        // The distance is narrowed to float, so reading it back need not equal value exactly.
        preferenceEditor.put(PanoramaOptionKeys.DISTANCE_KEY, Float.valueOf((float) d));
        return Unit.a;
    }
}
