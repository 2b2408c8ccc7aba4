/*
 * Resume state for ElevationTileCache.fetchTileHolder: invokeSuspend stores the resumed value,
 * sets the sign bit of suspendFlags and re-enters fetchTileHolder with null arguments and itself,
 * returning whatever that call gives without wrapping it in Result.
 */
package app.coroutines.support;

import app.address.TileCoordinate;
import coroutineimpl.BaseContinuation;

public final class CheckContinuation extends BaseContinuation {
    public final ElevationTileCache owner;
    public TileCoordinate tile;
    public int suspendFlags;
    public Object input;
    public boolean flag;

    public CheckContinuation(ElevationTileCache elevationTileCache, BaseContinuation continuation) {
        super(continuation);
        this.owner = elevationTileCache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        this.suspendFlags |= Integer.MIN_VALUE;
        return this.owner.fetchTileHolder(null, false, this);
    }
}
