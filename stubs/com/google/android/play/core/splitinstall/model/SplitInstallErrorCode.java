package com.google.android.play.core.splitinstall.model;

/** Stand-in for Play Feature Delivery's session error codes (no Play Store here). */
public final class SplitInstallErrorCode {
    /**
     * Play Core defines many more codes.
     */
    public static final int NO_ERROR = 0;
    public static final int NETWORK_ERROR = -6;

    private SplitInstallErrorCode() {
    }
}
