package com.google.android.gms.internal.measurement;

import android.graphics.Rect;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.OnBackPressedDispatcherKt;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import androidx.lifecycle.LifecycleOwner;

import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

/** Obfuscated name of a merged group of DataStore/activity/stdlib static helpers: hands on to the served libraries. */
public final class z3_2 {

    /** stringPreferencesKey(name) */
    public static Preferences.Key<String> D(String name) {
        return PreferencesKeys.stringKey(name);
    }

    /** booleanPreferencesKey(name) */
    public static Preferences.Key<Boolean> b(String name) {
        return PreferencesKeys.booleanKey(name);
    }

    /** intPreferencesKey(name) */
    public static Preferences.Key<Integer> v(String name) {
        return PreferencesKeys.intKey(name);
    }

    /** longPreferencesKey(name) */
    public static Preferences.Key<Long> y(String name) {
        return PreferencesKeys.longKey(name);
    }

    /** KClass.java */
    public static Class m(KClass kClass) {
        return JvmClassMappingKt.getJavaClass(kClass);
    }

    /** OnBackPressedDispatcher.addCallback(owner) { ... } */
    public static OnBackPressedCallback a(OnBackPressedDispatcher dispatcher, LifecycleOwner owner, Function1<? super OnBackPressedCallback, Unit> onBackPressed) {
        return OnBackPressedDispatcherKt.addCallback(dispatcher, owner, true, onBackPressed);
    }

    /** The view's rectangle in its window's coordinates (for PixelCopy). */
    public static Rect q(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
