package com.google.android.gms.internal.measurement;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import app.lifecycle.AppLifecycleTracker;

/** Obfuscated name of a merged group of AndroidX static helpers: hands on to core (ContextCompat). */
public final class j4_2 {

    private j4_2() {
    }

    /** Whether the app holds the permission. */
    public static boolean m(String permission) {
        return ContextCompat.checkSelfPermission(AppLifecycleTracker.instance.getLocalizedContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
