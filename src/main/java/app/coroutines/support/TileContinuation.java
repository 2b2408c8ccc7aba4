/*
 * Resume state for ElevationRepository.fetchElevation: invokeSuspend keeps the resumed value in
 * result, sets the sign bit of suspendFlags and re-enters fetchElevation with a null tile, false
 * and itself.
 */
package app.coroutines.support;

import app.address.TileCoordinate;
import coroutineimpl.BaseContinuation;
import coroutineintrinsics.CoroutineSingletons;
import stdlib.Result;

public final class TileContinuation extends BaseContinuation {
    public TileCoordinate tile;
    public ElevationRepository repository;
    public byte[] tileBytes;
    public short[][] elevations;
    public boolean requestFlag;
    public boolean resultFlag;
    public int index;
    public final ElevationRepository loader;
    public Object result;
    public int suspendFlags;

    public TileContinuation(ElevationRepository elevationRepository, BaseContinuation continuation) {
        super(continuation);
        this.loader = elevationRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.suspendFlags |= Integer.MIN_VALUE;
        // Suspension returns the shared marker unchanged; a finished value is wrapped in Result
        // for the caller.
        Object fetchElevation = this.loader.fetchElevation(null, false, this);
        return fetchElevation == CoroutineSingletons.COROUTINE_SUSPENDED ? fetchElevation : new Result(fetchElevation);
    }
}
