package app.fetch;

import okhttp3.Call;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.play.core.splitinstall.SplitInstallSessionState;

import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuation;

/**
 * The kind value selects the behaviour: 0 cancels the target, and any other value forwards
 * the matching install session state to the waiting continuation.
 */
public final class ResultFilter implements Function1 {
    public final int kind;
    public final Object target;
    public final CancellableContinuation flow;

    public ResultFilter(Object target, CancellableContinuation flowCollector, int n) {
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
                int n = splitInstallSessionState.sessionId();
                Integer n2 = (Integer) this.target;
                // Resumes only for the session id held in target, and only while the continuation is active.
                // A null target drops every state.
                if (n2 != null && n2 == n && this.flow.isActive()) {
                    this.flow.resumeWith(splitInstallSessionState);
                }
                return Unit.INSTANCE;
            }
            case 0: 
        }
        // Case 0 falls through to here. Any failure from cancel is swallowed, so this path always
        // returns Unit.
        try {
            ((Call) this.target).cancel();
        }
        catch (Throwable throwable) {}
        return Unit.INSTANCE;
    }
}
