/*
 * Continuation frame for a p_2 call: when resumed, it stores the result, sets the sign bit of
 * label and calls function.a again with a null first argument and itself.
 */
package app.coroutine2;

import flow.callback.p_2;

import app.coroutine.context.Continuation;

import dg.ContinuationImpl;

public final class SuspendInvoker extends ContinuationImpl {

    public final p_2 function;
    public Object result;
    public int label;

    public SuspendInvoker(p_2 function, Continuation continuation) {
        super(continuation);
        this.function = function;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.function.a(null, this);
    }
}
