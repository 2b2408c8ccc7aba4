/*
 * The constructor is private, so INSTANCE is the only value and callers can test for it by
 * identity.
 */
package lifecycle;

import app.lifecycle.RefreshMapContinuation;

/** App-start result: the listener showed nothing. */
public final class NoResult implements RefreshMapContinuation {

    public static final NoResult INSTANCE = new NoResult();

    private NoResult() {
    }

    @Override
    public String toString() {
        return "NoResult";
    }
}
