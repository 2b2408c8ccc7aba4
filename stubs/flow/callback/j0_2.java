// Obfuscated name of kotlinx.coroutines.flow.FlowKt: hands on to flow { }, stateIn, MutableSharedFlow and MutableStateFlow.
package flow.callback;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;

public final class j0_2 {
    private j0_2() {
    }

    /** flow(block): block is a suspend FlowCollector.() -> Unit. */
    public static Flow f(Function2 block) {
        return FlowKt.flow(block);
    }

    /** flow.stateIn(scope, SharingStarted.Eagerly, initial) */
    public static StateFlow m(Flow flow, CoroutineScope scope, Object initial) {
        return FlowKt.stateIn(flow, scope, SharingStarted.Companion.getEagerly(), initial);
    }

    /** MutableSharedFlow() with its defaults (mask 7: no replay, no extra buffer, suspend on overflow). */
    public static MutableSharedFlow a(int mask) {
        return SharedFlowKt.MutableSharedFlow(0, 0, kotlinx.coroutines.channels.BufferOverflow.SUSPEND);
    }

    /** MutableStateFlow(value) */
    public static MutableStateFlow b(Object value) {
        return StateFlowKt.MutableStateFlow(value);
    }
}
