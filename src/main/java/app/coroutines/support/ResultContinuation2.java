/*
 * Continuation for MultiHolder.requestDownload. On resume it saves the incoming result, sets the
 * sign bit of label and calls requestDownload again with itself, passing its null arguments
 * unchanged.
 */
package app.coroutines.support;

import app.appset.MultiHolder;
import cg.CoroutineSingletons;
import dg.ContinuationImpl;
import xf.Result;

public final class ResultContinuation2 extends ContinuationImpl {
    public final MultiHolder holder;
    public int label;
    public Object result;

    public ResultContinuation2(MultiHolder multiHolder, ContinuationImpl continuation) {
        super(continuation);
        this.holder = multiHolder;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object requestDownload = this.holder.requestDownload(null, null, this);
        // The suspension marker goes through unchanged, and a finished value is wrapped in a
        // Result for the caller.
        return requestDownload == CoroutineSingletons.COROUTINE_SUSPENDED ? requestDownload : new Result(requestDownload);
    }
}
