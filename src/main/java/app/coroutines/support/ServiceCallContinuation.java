/*
 * Resume state for MultiHolder.uploadBytes: invokeSuspend keeps the resumed value in result, sets
 * the sign bit of suspendFlags and calls uploadBytes again with a null argument and itself.
 */
package app.coroutines.support;

import app.appset.MultiHolder;
import coroutineimpl.BaseContinuation;
import coroutineintrinsics.CoroutineSingletons;
import stdlib.Result;

public final class ServiceCallContinuation extends BaseContinuation {
    public Object result;
    public int suspendFlags;
    public final MultiHolder service;

    public ServiceCallContinuation(MultiHolder multiHolder, BaseContinuation continuation) {
        super(continuation);
        this.service = multiHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.suspendFlags |= Integer.MIN_VALUE;
        Object uploadBytes = this.service.uploadBytes(null, this);
        // The suspension marker passes through unchanged; a finished upload value is boxed in
        // Result.
        return uploadBytes == CoroutineSingletons.COROUTINE_SUSPENDED ? uploadBytes : new Result(uploadBytes);
    }
}
