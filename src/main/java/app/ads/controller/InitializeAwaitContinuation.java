/*
 * Continuation for AdController.awaitInitialization: m stores the resumed value, sets the high bit
 * of label and calls awaitInitialization again with this same object.
 */
package app.ads.controller;

import dg.c_2;

public final class InitializeAwaitContinuation extends c_2 {
    public int label;
    public Object result;
    public final AdController owner;

    public InitializeAwaitContinuation(AdController owner, c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        // marks the state machine as resumed before re-entering it
        label |= 0x80000000;
        return owner.awaitInitialization(this);
    }
}
