/*
 * Table from AdState ordinal to a case number: ordinal 1 maps to 1, ordinal 0 maps to 2, and any
 * other ordinal stays 0.
 */
package mapping;

import state.AdState;

public abstract class AdStateSwitchMap {
    public static final int[] $SwitchMap$state$AdState;

    static {
        int[] ordinals = new int[AdState.values().length];
        try {
            ordinals[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[0] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$state$AdState = ordinals;
    }
}
