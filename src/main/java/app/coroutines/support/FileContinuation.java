/*
 * invokeSuspend keeps the value it is resumed with in input, then calls deleteLocalData again with
 * a null first argument and this continuation. It returns the suspension marker unchanged, or the
 * finished value wrapped in Result.
 */
package app.coroutines.support;

import app.browser.DiskTileCache;
import coroutineimpl.BaseContinuation;
import coroutineintrinsics.CoroutineSingletons;
import stdlib.Result;

/**
 * Suspension state for DiskTileCache.deleteLocalData.
 */
public final class FileContinuation extends BaseContinuation {
    public final DiskTileCache repository;
    public Object input;
    public int suspendFlags;

    public FileContinuation(DiskTileCache diskTileCache, BaseContinuation continuation) {
        super(continuation);
        this.repository = diskTileCache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // The sign bit marks a resumption, so deleteLocalData reuses this continuation's state.
        this.suspendFlags |= Integer.MIN_VALUE;
        Object deleteLocalData = this.repository.deleteLocalData(null, this);
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // An identity comparison with the shared COROUTINE_SUSPENDED marker tells a still-pending
        // delete from a finished one.
        return deleteLocalData == coroutineSingletons ? coroutineSingletons : new Result(deleteLocalData);
    }
}
