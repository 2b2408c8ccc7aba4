/*
 * Holds the resume state for a suspended SubscriptionViewModel.loadPurchases call, and when
 * resumed calls that method again with itself as the continuation.
 */
package app.ads.diagnostics;

import cg.CoroutineSingletons;
import xf.Result;

public final class DiagnosticsContinuation extends dg.c_2 {

    public final SubscriptionViewModel owner;
    public Object result;
    public int label;

    public DiagnosticsContinuation(SubscriptionViewModel subscriptionViewModel, dg.c_2 completion) {
        super(completion);
        this.owner = subscriptionViewModel;
    }

    @Override
    public final Object m(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object loadPurchases = SubscriptionViewModel.loadPurchases(this.owner, this);
        // The suspension marker is passed back unchanged so the caller can tell that the call
        // suspended again; any other value is wrapped in a Result.
        return loadPurchases == CoroutineSingletons.COROUTINE_SUSPENDED ? loadPurchases : new Result(loadPurchases);
    }
}
