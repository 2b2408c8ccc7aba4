package app.consent2;

import androidx.activity.OnBackPressedCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;


public final class ConsentCallback implements Function1 {
    /**
     * Variant 0 accepts a p_2 and does nothing. Any other variant returns its argument as q_2, or
     * null if it is not one (that variant stands in ConsentCallbackLibraryCode; here it gives null).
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
                Intrinsics.checkNotNullParameter((OnBackPressedCallback) obj, "$this$addCallback");
                return Unit.INSTANCE;
            default:
                return null;
        }
    }
}
