/*
 * Unlike the Play library's session state, this one has no module names or byte counts.
 */
package com.google.android.play.core.splitinstall;

import java.util.List;

/** Stand-in for Play Feature Delivery's session state: one state of a split-install session. */
public final class SplitInstallSessionState {
    private final int sessionId;
    private final int status;
    private final int errorCode;
    private final List<String> languages;

    SplitInstallSessionState(int sessionId, int status, int errorCode, List<String> languages) {
        this.sessionId = sessionId;
        this.status = status;
        this.errorCode = errorCode;
        this.languages = languages;
    }

    public int sessionId() {
        return sessionId;
    }

    public int status() {
        return status;
    }

    public int errorCode() {
        return errorCode;
    }

    public List<String> languages() {
        return languages;
    }

    @Override
    public String toString() {
        return "SplitInstallSessionState(sessionId=" + sessionId + ", status=" + status + ", errorCode=" + errorCode
                + ", languages=" + languages + ")";
    }
}
