package app.fetch;

import app.coroutine.context.Continuation;

import app.util.AppUtils;

import coroutines.BaseContinuation;

/**
 * Continuation state for the suspending {@link AppUtils#buildHttpRequest} call.
 */
public final class DelayedState extends BaseContinuation {

    /** Raw result from the current {@code suspend} step. */
    public Object result;
    /** Coroutine program counter; high bit set on re-entry into invokeSuspend. */
    public int label;

    public DelayedState(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells buildHttpRequest that this call is a resumption, not a fresh start.
        // The lower bits still hold the step.
        this.label |= Integer.MIN_VALUE;
        return AppUtils.buildHttpRequest(null, this);
    }
}
