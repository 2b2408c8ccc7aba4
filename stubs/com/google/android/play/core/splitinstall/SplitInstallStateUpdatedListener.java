package com.google.android.play.core.splitinstall;

/** Stand-in for Play Feature Delivery's session listener (no Play Store here). */
public interface SplitInstallStateUpdatedListener {
    void onStateUpdate(SplitInstallSessionState state);
}
