package app.fetch;

import tasks.RefreshMapContinuation;

import functions.PremiumHandler;

import runtime.Intrinsics;

import splitinstall.SplitInstallSessionState;

import core.Unit;

import xg.FlowCollector;

/**
 * The kind value selects the behaviour: 0 cancels the target, and any other value forwards
 * matching install session states to the flow.
 */
public final class ResultFilter implements PremiumHandler {
    public final int kind;
    public final Object target;
    public final FlowCollector flow;

    public ResultFilter(Object target, FlowCollector flowCollector, int n) {
        this.kind = n;
        this.target = target;
        this.flow = flowCollector;
    }

    @Override
    public Object invoke(Object object) {
        switch (this.kind) {
            default: {
                SplitInstallSessionState splitInstallSessionState = (SplitInstallSessionState) object;
                Intrinsics.checkNotNullParameter(splitInstallSessionState, "it");
                int n = splitInstallSessionState.sessionId;
                Integer n2 = (Integer) this.target;
                // Emits only for the session id held in target, and only while the flow is active.
                // A null target drops every state.
                if (n2 != null && n2 == n && this.flow.isActive()) {
                    this.flow.emit(splitInstallSessionState);
                }
                return Unit.INSTANCE;
            }
            case 0: 
        }
        // Case 0 falls through to here. Any failure from cancel is swallowed, so this path always
        // returns Unit.
        try {
            ((RefreshMapContinuation) this.target).cancel();
        }
        catch (Throwable throwable) {}
        return Unit.INSTANCE;
    }
}
