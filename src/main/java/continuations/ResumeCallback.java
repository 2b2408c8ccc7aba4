/*
 * Passes a boxed Boolean straight to resumeWith, which the continuation reads as a successful
 * result. Resuming the same continuation twice fails.
 */
package continuations;

import kotlin.coroutines.Continuation;

/**
 * The callback that resumes a suspended caller with a yes/no answer (kind 3: a permission request's grant
 * state).
 */
public final class ResumeCallback {

    public final Continuation continuation;
    public final int kind;

    public ResumeCallback(Continuation continuation, int kind) {
        this.continuation = continuation;
        this.kind = kind;
    }

    public void resume(boolean value) {
        this.continuation.resumeWith(Boolean.valueOf(value));
    }
}
