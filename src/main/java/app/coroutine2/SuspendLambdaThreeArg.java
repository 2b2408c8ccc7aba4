/*
 * Wraps a two-argument Function2 as a suspend lambda of arity three, where the third argument is
 * the continuation. invoke stores both arguments on a fresh copy and runs invokeSuspend with Unit
 * straight away, returning the function's value directly.
 */
package app.coroutine2;

import app.coroutine.context.Continuation;

import dg.SuspendLambda;

import mg.Function2;
import mg.Function3;

import xf.ResultKt;
import xf.Unit;

public final class SuspendLambdaThreeArg extends SuspendLambda implements Function3 {

    public final Function2 function;
    public Object first;
    public Object second;

    public SuspendLambdaThreeArg(Function2 function, Continuation continuation) {
        super(3, continuation);
        this.function = function;
    }

    @Override // mg.Function3
    public final Object invoke(Object firstArg, Object secondArg, Object continuation) {
        // A new instance per call keeps the argument fields from being shared between calls.
        SuspendLambdaThreeArg suspendLambda = new SuspendLambdaThreeArg(this.function, (Continuation) continuation);
        suspendLambda.first = firstArg;
        suspendLambda.second = secondArg;
        return suspendLambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object firstArg = this.first;
        Object secondArg = this.second;
        ResultKt.throwOnFailure(obj);
        return this.function.invoke(firstArg, secondArg);
    }
}
