/*
 * Continuation that holds the saved state of a suspending MultiHolder.loadTile call. On resume it
 * stores the result, sets the sign bit of label and calls loadTile again with itself.
 */
package app.coroutines.support;

import app.appset.MultiHolder;
import cg.CoroutineSingletons;
import dg.ContinuationImpl;
import xf.Result;

public final class ContinuationWrapper extends ContinuationImpl {
    public final MultiHolder holder;
    public int label;
    public Object result;

    public ContinuationWrapper(MultiHolder multiHolder, ContinuationImpl continuation) {
        super(continuation);
        this.holder = multiHolder;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit, following the usual Kotlin coroutine convention that the callee
        // should reuse this continuation rather than wrap it again.
        this.label |= Integer.MIN_VALUE;
        Object loadTile = this.holder.loadTile(null, this);
        // A suspension marker is passed up unchanged, and any other value is wrapped in a Result.
        return loadTile == CoroutineSingletons.COROUTINE_SUSPENDED ? loadTile : new Result(loadTile);
    }
}
