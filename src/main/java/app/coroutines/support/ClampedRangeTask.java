/*
 * Reports progress once by reading the shared LongRef counter, capping it at total, and passing
 * both values to onProgress. invoke builds a fresh copy through create, runs its body at once,
 * ignores the body's value and returns Unit.
 */
package app.coroutines.support;

import app.coroutine.context.Continuation;
import dg.SuspendLambda;
import mg.Function2;
import ng.LongRef;
import xf.ResultKt;
import xf.Unit;
import xg.CoroutineScope;

public final class ClampedRangeTask extends SuspendLambda implements Function2 {
    public final Function2 onProgress;
    public final LongRef progress;
    public final long total;

    public ClampedRangeTask(Function2 onProgress, LongRef progress, long total, Continuation continuation) {
        super(2, continuation);
        this.onProgress = onProgress;
        this.progress = progress;
        this.total = total;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ClampedRangeTask clampedRangeTask = (ClampedRangeTask) create((Continuation) continuation, (CoroutineScope) scope);
        Unit unit = Unit.INSTANCE;
        clampedRangeTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        return new ClampedRangeTask(this.onProgress, this.progress, this.total, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Caps the reported count so the callback never sees more than the total. For example,
        // with progress 1200 and total 1000 the callback gets 1000 and 1000.
        long min = Math.min(this.progress.element, this.total);
        this.onProgress.invoke(new Long(min), new Long(this.total));
        return Unit.INSTANCE;
    }
}
