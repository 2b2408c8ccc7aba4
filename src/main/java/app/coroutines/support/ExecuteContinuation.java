/*
 * Resume state for ElevationRepository.evictTiles: invokeSuspend keeps the resumed value in input,
 * sets the sign bit of suspendFlags and calls evictTiles again with a null argument and this
 * continuation.
 */
package app.coroutines.support;

import coroutineimpl.BaseContinuation;
import coroutineintrinsics.CoroutineSingletons;
import stdlib.Result;

public final class ExecuteContinuation extends BaseContinuation {
    public final ElevationRepository executor;
    public Object firstResult;
    public Object input;
    public int suspendFlags;

    public ExecuteContinuation(ElevationRepository elevationRepository, BaseContinuation continuation) {
        super(continuation);
        this.executor = elevationRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        this.suspendFlags |= Integer.MIN_VALUE;
        Object evictTiles = this.executor.evictTiles(null, this);
        // The suspension marker is returned as is; any other value is wrapped in Result.
        return evictTiles == CoroutineSingletons.COROUTINE_SUSPENDED ? evictTiles : new Result(evictTiles);
    }
}
