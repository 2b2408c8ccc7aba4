/*
 * Resume state for ElevationRepository.refreshElevationMap: invokeSuspend stores the resumed
 * value, sets the sign bit of suspendFlags and returns refreshElevationMap's result directly,
 * without wrapping it in Result.
 */
package app.coroutines.support;

import coroutineimpl.BaseContinuation;

public final class ResultContinuation extends BaseContinuation {
    public ElevationRepository savedRepository;
    public final ElevationRepository sourceHolder;
    public Object input;
    public int suspendFlags;

    public ResultContinuation(ElevationRepository sourceHolder, BaseContinuation continuation) {
        super(continuation);
        this.sourceHolder = sourceHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        this.suspendFlags |= Integer.MIN_VALUE;
        return this.sourceHolder.refreshElevationMap(this);
    }
}
