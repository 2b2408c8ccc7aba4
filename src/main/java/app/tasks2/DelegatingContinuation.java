/*
 * Mirrors the bt continuation for Dispatcher: invokeSuspend stores the resume value in result,
 * sets the resumed bit on label and re-enters observe with this same instance, returning what
 * observe returns.
 */
package app.tasks2;

import continuation.BaseContinuation;

import constraint.tracker.Dispatcher;

public final class DelegatingContinuation extends BaseContinuation {
    /**
     * The sign bit carries the resumed flag, so lower bits stay free for other state.
     */
    public int label;
    public final Dispatcher dispatcher;
    public Object result;

    public DelegatingContinuation(Dispatcher dispatcher, BaseContinuation continuation) {
        super(continuation);
        this.dispatcher = dispatcher;
    }

    @Override // continuation.BaseContinuation
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks this continuation as resumed
        this.label |= 0x80000000;
        return this.dispatcher.observe(this);
    }
}
