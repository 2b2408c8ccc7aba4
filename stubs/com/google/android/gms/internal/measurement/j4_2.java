package com.google.android.gms.internal.measurement;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import app.lifecycle.AppLifecycleTracker;

/** Obfuscated name of a merged group of AndroidX static helpers: hands on to core (ContextCompat, HtmlCompat). */
public final class j4_2 {

    private j4_2() {
    }

    /** Whether the app holds the permission. */
    public static boolean m(String permission) {
        return ContextCompat.checkSelfPermission(AppLifecycleTracker.instance.getLocalizedContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Html.fromHtml(source, FROM_HTML_MODE_LEGACY) */
    public static android.text.Spanned h(String source) {
        return HtmlCompat.fromHtml(source, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
}
