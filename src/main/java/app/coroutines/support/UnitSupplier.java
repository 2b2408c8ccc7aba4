/*
 * Callback that returns Unit for every kind; kind selects a branch but does not change the result.
 */
package app.coroutines.support;

import functions.DismissCallback;
import stdlib.Unit;

public final class UnitSupplier implements DismissCallback {
    public final int kind;

    public UnitSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // All eight branches, including default, return the same Unit.INSTANCE, so any kind value
        // is accepted.
        switch (this.kind) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            case 2:
                return Unit.INSTANCE;
            case 3:
                return Unit.INSTANCE;
            case 4:
                return Unit.INSTANCE;
            case 5:
                return Unit.INSTANCE;
            case 6:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
