package sensor;

import app.tasks.OrientationSensor;

import core.Result;

import coroutines.ContinuationImpl;

import intrinsics.CoroutineSingletons;

/**
 * Continuation for a suspending call on OrientationSensor. When resumed, it stores the incoming
 * result and calls startOrientationUpdates again with itself. A suspended marker is passed
 * through, and any other value is wrapped in Result.
 */
public final class SuspendingCall extends ContinuationImpl {
    public OrientationSensor savedSensor;
    public final OrientationSensor $this$_flow;
    public int label;
    public Object result;

    public SuspendingCall(OrientationSensor orientationSensor, ContinuationImpl completion) {
        super(completion);
        this.$this$_flow = orientationSensor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing Integer.MIN_VALUE sets the sign bit of label and keeps its lower bits.
        this.label |= Integer.MIN_VALUE;
        // Passes 0L and this continuation, so the call resumes through this object.
        Object startOrientationUpdates = this.$this$_flow.startOrientationUpdates(0L, this);
        return startOrientationUpdates == CoroutineSingletons.COROUTINE_SUSPENDED ? startOrientationUpdates : new Result(startOrientationUpdates);
    }
}
