/*
 * Error thrown for a Play split-install session, carrying its state, with the state's status and
 * error code in the message. Equality and hash depend only on the state object.
 */
package app.language;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.play.core.splitinstall.SplitInstallSessionState;

public final class InstallError extends Error {
    public final SplitInstallSessionState state;
    public InstallError(SplitInstallSessionState sessionState) {
        // The state is read inside the super call, so a null argument fails before the field is
        // set.
        super("Status=" + sessionState.status() + ", ErrorCode=" + sessionState.errorCode());
        this.state = sessionState;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof InstallError)) {
            return false;
        } else {
            InstallError other = (InstallError)obj;
            return Intrinsics.areEqual(this.state, other.state);
        }
    }

    public final int hashCode() {
        return this.state.hashCode();
    }

    /**
     * Overrides Throwable's toString, so printed output shows the state rather than the message.
     */
    public final String toString() {
        return "InstallError(state=" + this.state + ")";
    }
}
