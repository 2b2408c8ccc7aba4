/*
 * Resume state for DiskTileCache.readLocalData: invokeSuspend stores the resumed value, sets the
 * sign bit of suspendFlags, then re-enters readLocalData with a null argument and itself, passing
 * its state through this object.
 */
package app.coroutines.support;

import app.address.TileCoordinate;
import app.browser.DiskTileCache;
import coroutineimpl.BaseContinuation;
import coroutineintrinsics.CoroutineSingletons;
import stdlib.Result;

public final class FetchContinuation extends BaseContinuation {
    public final DiskTileCache repository;
    public TileCoordinate tile;
    public Object input;
    public int suspendFlags;

    public FetchContinuation(DiskTileCache diskTileCache, BaseContinuation continuation) {
        super(continuation);
        this.repository = diskTileCache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        this.suspendFlags |= Integer.MIN_VALUE;
        Object readLocalData = this.repository.readLocalData(null, this);
        // An identity check against COROUTINE_SUSPENDED separates a read that is still pending
        // from one that finished and must be wrapped in Result.
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        return readLocalData == coroutineSingletons ? coroutineSingletons : new Result(readLocalData);
    }
}
