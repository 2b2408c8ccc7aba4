package com.google.firebase.remoteconfig;

/** Stand-in for Firebase Remote Config's value: its text and where it came from. */
public interface FirebaseRemoteConfigValue {

    /**
     * Lacks Firebase's asBoolean, asLong and asDouble.
     */
    String asString();

    int getSource();
}
