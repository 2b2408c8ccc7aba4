/*
 * Resumption object for AdLoaderByKind.load. On resume it stores the incoming result and sets the
 * sign bit of label, the flag a suspending function checks to tell a resume from a fresh call. It
 * then calls load again with itself, passes the suspended marker through and wraps any other value
 * in a Result.
 */
package app.ads.rewarded;

import app.ads.AdLoaderByKind;

import continuations.BaseContinuation;

import core.Result;

import suspension.CoroutineSingletons;

public final class SuspendResultContinuation extends BaseContinuation {

    public final AdLoaderByKind owner;
    public Object result;
    public int label;

    public SuspendResultContinuation(AdLoaderByKind owner, BaseContinuation c) {
        super(c);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object value = this.owner.load(null, this);
        if (value == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return value;
        }
        return new Result(value);
    }
}
