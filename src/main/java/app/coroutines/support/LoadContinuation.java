/*
 * Resume state for ElevationRepository.decodeElevation: invokeSuspend stores the resumed value in
 * result, sets the sign bit of suspendFlags and re-enters decodeElevation with a null argument and
 * itself.
 */
package app.coroutines.support;

import coroutineimpl.BaseContinuation;
import coroutineintrinsics.CoroutineSingletons;
import java.io.Serializable;
import stdlib.Result;

public final class LoadContinuation extends BaseContinuation {
    public final ElevationRepository loader;
    public Object result;
    public int suspendFlags;

    public LoadContinuation(ElevationRepository loader, BaseContinuation continuation) {
        super(continuation);
        this.loader = loader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.suspendFlags |= Integer.MIN_VALUE;
        Serializable decodeElevation = this.loader.decodeElevation(null, this);
        // The suspension marker is returned unchanged; any decoded value is wrapped in Result.
        return decodeElevation == CoroutineSingletons.COROUTINE_SUSPENDED ? decodeElevation : new Result(decodeElevation);
    }
}
