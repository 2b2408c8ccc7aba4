/*
 * Holds the suspended state of CallFactoryNetworkClient.execute: invokeSuspend stores the resumed
 * value, sets label's high bit to mark re-entry, and calls execute again with this state.
 */
package app.fetch;

import app.coroutine.context.Continuation;

import coroutines.BaseContinuation;

import functions.ActionBundleListener;

public final class ResumeState extends BaseContinuation {

    public ActionBundleListener collector;
    public Object state;
    public Object result;
    public int label;

    public ResumeState(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return CallFactoryNetworkClient.execute(null, null, null, this);
    }
}
