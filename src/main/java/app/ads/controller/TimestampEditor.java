package app.ads.controller;

import ads.AdEventTracker;

import com.google.android.gms.internal.measurement.z3_2;

import app.prefs.e_2;

import kotlin.time.f_2;

import mg.l_2;

import ng.j_2;

import xf.w_2;

public final class TimestampEditor implements l_2 {
    public final String $nameKey;
    public final String $valueKey;
    public final long $timestamp;

    public TimestampEditor(AdEventTracker $adEvents, String $nameKey, String $valueKey, long $timestamp) {
        this.$nameKey = $nameKey;
        this.$valueKey = $valueKey;
        this.$timestamp = $timestamp;
    }

    @Override
    public final Object g(Object value) {
        e_2 $this$edit = (e_2) value;
        j_2.e($this$edit, "$this$edit");
        kotlin.time.a_2 timeSource = f_2.a;
        kotlin.time.e_2 start = timeSource.i();
        $this$edit.b(z3_2.y($nameKey), start.d());
        kotlin.time.e_2 value1 = timeSource.i().c($timestamp);
        $this$edit.b(z3_2.y($valueKey), value1.d());
        return w_2.a;
    }
}
