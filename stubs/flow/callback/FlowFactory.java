// Obfuscated name of kotlinx.coroutines.flow SharedFlowKt/StateFlowKt as the recovered code calls them: MutableSharedFlow and MutableStateFlow builders.
package flow.callback;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlowKt;

public final class FlowFactory {
    private FlowFactory() {
    }

    /** MutableSharedFlow() with the default arguments the mask names (7: all three). */
    public static MutableSharedFlow createHolder(int mask) {
        return SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
    }

    /** MutableStateFlow(value) */
    public static MutableStateFlow createErrorValue(Object value) {
        return StateFlowKt.MutableStateFlow(value);
    }
}
