/*
 * Continuation frame for AdsDialogs.awaitResult. When resumed, it stores the result, marks label
 * and calls awaitResult again with null arguments and itself as the continuation.
 */
package app.coroutine2;

import ads.AdsDialogs;

import app.coroutine.context.Continuation;

import cg.CoroutineSingletons;

import dg.ContinuationImpl;

import host.ActivityHost;

import xf.Result;

public final class SuspendCollector extends ContinuationImpl {

    public Throwable exception;
    public String tag;
    public ActivityHost source;
    public Object result;
    public int label;

    public SuspendCollector(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks the call as a resumption, following the Kotlin
        // coroutine state-machine convention.
        this.label |= Integer.MIN_VALUE;
        Object b = AdsDialogs.awaitResult(null, null, null, this);
        // The suspended marker passes through unchanged; any other value is wrapped in a Result.
        return b == CoroutineSingletons.COROUTINE_SUSPENDED ? b : new Result(b);
    }
}
