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
    public final Object invokeSuspend(Object obj) {
        Object firstArg = this.first;
        Object secondArg = this.second;
        Object thirdArg = this.third;
        // A failed resume result is rethrown; otherwise the three stored arguments go to the
        // function unchanged.
        ResultKt.throwOnFailure(obj);
        return this.function.invoke(firstArg, secondArg, thirdArg);
    }
}
