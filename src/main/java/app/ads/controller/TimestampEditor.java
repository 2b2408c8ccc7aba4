/*
 * Preferences edit callback that writes two long entries in one edit: the current wall-clock time
 * under the key named by $nameKey, and that same time plus the $timestamp duration under
 * $valueKey.
 */
package app.ads.controller;

import app.storage.AdEventTracker;


import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.time.DurationUnit;

import kotlin.jvm.functions.Function1;


import kotlin.Unit;
import durations.Durations;
import kotlin.jvm.internal.Intrinsics;
import androidx.datastore.preferences.core.PreferencesKeys;

public final class TimestampEditor implements Function1 {
    public final String $nameKey;
    public final String $valueKey;
    public final long $timestamp;

    public TimestampEditor(AdEventTracker $adEvents, String $nameKey, String $valueKey, long $timestamp) {
        this.$nameKey = $nameKey;
        this.$valueKey = $valueKey;
        this.$timestamp = $timestamp;
    }

    @Override
    public final Object invoke(Object value) {
        MutablePreferences $this$edit = (MutablePreferences) value;
        Intrinsics.checkNotNullParameter($this$edit, "$this$edit");
        // One clock read feeds both entries, so the second differs from the first by exactly the
        // converted offset.
        long now = System.currentTimeMillis();
        long start = now;
        $this$edit.set(PreferencesKeys.longKey($nameKey), start);
        // Durations.toLong turns $timestamp into milliseconds; with now = 1,000,000 and an offset
        // of 60,000 ms the stored value is 1,060,000.
        long value1 = now + Durations.toLong($timestamp, DurationUnit.MILLISECONDS);
        $this$edit.set(PreferencesKeys.longKey($valueKey), value1);
        return Unit.INSTANCE;
    }
}
