/*
 * Keeps the suspended state of LocationMonitor.refreshMissingPermissions between resumptions: an
 * iterator, the current item and problem, an int local and the resume label. invokeSuspend stores
 * the resumed value and re-enters that function, passing this frame back to it.
 */
package app.dalleza;

import app.problem.LocationProblem;
import coroutinesupport.BaseContinuation;

import java.util.Iterator;

public final class GuideLoopContinuation extends BaseContinuation {
    public Object result;
    public Iterator L$0;
    public Object L$1;
    public LocationProblem L$2;
    public int I$0;
    public int label;
    public final LocationMonitor this$0;

    public GuideLoopContinuation(LocationMonitor locationMonitor, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.this$0 = locationMonitor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumed call.
        this.label |= Integer.MIN_VALUE;
        return LocationMonitor.refreshMissingPermissions(this.this$0, this);
    }
}
