/*
 * Wraps a three-argument Function3 as a suspend lambda of arity four, where the fourth argument is
 * the continuation. invoke copies itself with the three arguments and runs invokeSuspend at once.
 * invokeSuspend checks the resume value with throwOnFailure and returns the function's value
 * directly.
 */
package app.coroutine2;

import app.coroutine.context.Continuation;

import dg.SuspendLambda;

import mg.Function3;
import mg.Function4;

import xf.ResultKt;

public final class SuspendLambdaFourArg extends SuspendLambda implements Function4 {

    public final Function3 function;
    public Object first;
    public Object second;
    public Object third;

    public SuspendLambdaFourArg(Function3 function, Continuation continuation) {
        super(4, continuation);
        this.function = function;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        // A new instance per call keeps concurrent calls from sharing the argument fields.
        SuspendLambdaFourArg lambda = new SuspendLambdaFourArg(this.function, (Continuation) obj4);
        lambda.first = obj;
        lambda.second = obj2;
        lambda.third = obj3;
        return lambda.invokeSuspend(null);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object firstArg = this.first;
        Object secondArg = this.second;
        Object thirdArg = this.third;
        ResultKt.throwOnFailure(obj);
        return this.function.invoke(firstArg, secondArg, thirdArg);
    }
}
