package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Analytics, which can't be had here: one instance per application; it keeps and
 * logs the events and user properties it is given (events in order, as name and parameters).
 */
public final class FirebaseAnalytics {

    /** Event names the app uses. */
    public static final class Event {
        public static final String SCREEN_VIEW = "screen_view";
    }

    /** Parameter names the app uses. */
    public static final class Param {
        public static final String SCREEN_NAME = "screen_name";
    }

    private static FirebaseAnalytics instance;

    private final Context context;
    /** Logged events as "name" to parameters (null for none). */
    public final List<Map.Entry<String, Bundle>> events = Collections.synchronizedList(new ArrayList<>());
    /** Current user properties; a null value clears one. */
    public final Map<String, String> userProperties = Collections.synchronizedMap(new LinkedHashMap<>());

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A new, empty instance replaces the old one when the application context differs;
        // Firebase keeps one per process.
        if (instance == null || instance.context != app) {
            instance = new FirebaseAnalytics(app);
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Kept and logged to Logcat only; Firebase uploads events.
        events.add(new java.util.AbstractMap.SimpleImmutableEntry<>(name, params));
        Log.i("FirebaseAnalytics", "event " + name + " " + params);
    }

    public void setUserProperty(String name, String value) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
        Log.i("FirebaseAnalytics", "user property " + name + "=" + value);
    }
}
