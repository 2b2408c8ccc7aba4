/*
 * Resume state for ElevationRepository.getTile: invokeSuspend records the incoming value, sets the
 * sign bit of suspendFlags and re-enters getTile with null arguments, passing itself so getTile
 * can find its state here.
 */
package app.coroutines.support;

import app.address.TileCoordinate;
import coroutineimpl.BaseContinuation;
import coroutineintrinsics.CoroutineSingletons;
import stdlib.Result;

public final class ElevationContinuation extends BaseContinuation {
    public final ElevationRepository elevationSource;
    public Object input;
    public TileCoordinate tile;
    public int suspendFlags;

    public ElevationContinuation(ElevationRepository elevationRepository, BaseContinuation continuation) {
        super(continuation);
        this.elevationSource = elevationRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        this.suspendFlags |= Integer.MIN_VALUE;
        Object tile = this.elevationSource.getTile(null, false, this);
        // The suspension marker passes through unchanged; a finished value is boxed in Result.
        return tile == CoroutineSingletons.COROUTINE_SUSPENDED ? tile : new Result(tile);
    }
}
