package app.consent2;

import a2.p_2;

import app.coroutine.context.g_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import xg.q_2;

public final class ConsentCallback implements Function1 {
    /**
     * Variant 0 accepts a p_2 and does nothing. Any other variant returns its argument as q_2, or
     * null if it is not one.
     */
    public final int variant;

    public ConsentCallback(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                // Only the null check runs here; a null argument throws, otherwise Unit is
                // returned.
                Intrinsics.checkNotNullParameter((p_2) obj, "$this$addCallback");
                return Unit.INSTANCE;
            default:
                g_2 element = (g_2) obj;
                if (element instanceof q_2) {
                    return (q_2) element;
                }
                return null;
        }
    }
}
