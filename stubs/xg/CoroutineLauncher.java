package xg;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

/** Second obfuscated name of kotlinx.coroutines BuildersKt.launch (see xg.w_2). */
public final class CoroutineLauncher {

    public static Job launch(CoroutineScope scope, CoroutineContext context, Function2 block, int mask) {
        return w_2.s(scope, context, block, mask);
    }
}
