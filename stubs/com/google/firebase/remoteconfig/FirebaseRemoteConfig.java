package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config, which can't be had here. It serves, after fetchAndActivate, the server
 * values a run has set with setServerValues (the server's part).
 */
public final class FirebaseRemoteConfig {

    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> server = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** The values the remote-config server holds for this app (the run plays the server). */
    public synchronized void setServerValues(Map<String, String> values) {
        server.clear();
        server.putAll(values);
    }

    /** Fetches the server values and activates them; true when the active values changed. */
    public synchronized Task<Boolean> fetchAndActivate() {
        boolean changed = !active.equals(server);
        active.clear();
        active.putAll(server);
        // Already complete and never failing, whereas Firebase fetches over the network and can
        // fail.
        return Tasks.forResult(changed);
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        // Only activated server values, all marked REMOTE; Firebase also includes in-app defaults.
        Map<String, FirebaseRemoteConfigValue> all = new LinkedHashMap<>();
        for (String key : active.keySet()) {
            all.put(key, value(active.get(key), VALUE_SOURCE_REMOTE));
        }
        return all;
    }

    private static FirebaseRemoteConfigValue value(String text, int source) {
        return new FirebaseRemoteConfigValue() {
            @Override
            public String asString() {
                return text;
            }

            @Override
            public int getSource() {
                return source;
            }
        };
    }
}
