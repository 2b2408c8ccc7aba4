/*
 * Holds the suspended state of a call into the bt object: invokeSuspend stores the resume value,
 * flags the label and re-enters bt.i with this same instance.
 */
package app.tasks2;

import com.google.android.gms.internal.ads.bt;

import continuation.BaseContinuation;

public final class AdsContinuation extends BaseContinuation {
    public int label;
    public final bt ads;
    public Object result;

    public AdsContinuation(bt ads, BaseContinuation continuation) {
        super(continuation);
        this.ads = ads;
    }

    @Override // continuation.BaseContinuation
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks this continuation as resumed
        this.label |= 0x80000000;
        // The value i returns becomes the result of this resume.
        return this.ads.i(this);
    }
}
