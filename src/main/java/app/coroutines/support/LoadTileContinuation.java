/*
 * Resume state for DiskTileCache.saveTileLocally: invokeSuspend records the resumed value, sets
 * the sign bit of suspendFlags and calls saveTileLocally again with both data arguments null and
 * itself as the continuation.
 */
package app.coroutines.support;

import app.address.TileCoordinate;
import app.browser.DiskTileCache;
import coroutineimpl.BaseContinuation;
import coroutineintrinsics.CoroutineSingletons;
import stdlib.Result;

public final class LoadTileContinuation extends BaseContinuation {
    public final DiskTileCache repository;
    public kotlin.time.e_2 timer;
    public TileCoordinate tile;
    public Object input;
    public int suspendFlags;

    public LoadTileContinuation(DiskTileCache diskTileCache, BaseContinuation continuation) {
        super(continuation);
        this.repository = diskTileCache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        this.suspendFlags |= Integer.MIN_VALUE;
        Object saveTileLocally = this.repository.saveTileLocally(null, null, this);
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A pending save returns the shared suspension marker; a finished save is wrapped in
        // Result.
        return saveTileLocally == coroutineSingletons ? coroutineSingletons : new Result(saveTileLocally);
    }
}
