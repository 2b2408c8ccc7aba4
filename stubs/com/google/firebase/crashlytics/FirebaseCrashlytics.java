package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Crashlytics, which can't be had here: keeps what is logged (custom keys, log
 * lines, recorded exceptions) and logs it. No crash is known from an earlier run unless the run says so.
 */
public final class FirebaseCrashlytics {

    private static FirebaseCrashlytics instance;

    public final Map<String, String> customKeys = Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<String> logs = Collections.synchronizedList(new ArrayList<>());
    public final List<Throwable> recordedExceptions = Collections.synchronizedList(new ArrayList<>());
    /** Set by a run that plays a previous execution ending in a crash. */
    public boolean crashedOnPreviousExecution;

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    /**
     * String values only; Crashlytics also takes boolean, int, long, float and double.
     */
    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    public void log(String message) {
        logs.add(message);
        Log.i("FirebaseCrashlytics", message);
    }

    public void recordException(Throwable throwable) {
        recordedExceptions.add(throwable);
        Log.w("FirebaseCrashlytics", "non-fatal " + throwable + " keys " + customKeys);
    }

    public boolean didCrashOnPreviousExecution() {
        // Only the field a run sets; Crashlytics reads its own crash records.
        return crashedOnPreviousExecution;
    }
}
