/*
 * Table from Lifecycle.State ordinal to a case number: ordinal 0, DESTROYED in the androidx
 * ordering, maps to 1, and every other state stays 0.
 */
package mapping;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleEventSwitchMap {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$State;

    static {
        int[] ordinals = new int[Lifecycle.State.values().length];
        try {
            ordinals[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$androidx$lifecycle$Lifecycle$State = ordinals;
    }
}
