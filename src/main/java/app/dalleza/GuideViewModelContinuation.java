/*
 * Suspended frame for LocationMonitor.checkPermissionGranted; on resume it stores the delivered
 * value and calls that method again with itself, passing null for the first argument.
 */
package app.dalleza;

import coroutinesupport.BaseContinuation;

public final class GuideViewModelContinuation extends BaseContinuation {
    public Object result;
    public final LocationMonitor this$0;
    public int labelBits;

    public GuideViewModelContinuation(LocationMonitor locationMonitor, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.this$0 = locationMonitor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumed call.
        this.labelBits |= Integer.MIN_VALUE;
        return this.this$0.checkPermissionGranted(null, this);
    }
}
