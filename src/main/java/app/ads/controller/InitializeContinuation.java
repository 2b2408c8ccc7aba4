/*
 * Continuation for AdController.initializeAds that keeps a prefs slot across suspension; m stores
 * the resumed value, sets label's high bit and re-enters initializeAds with itself.
 */
package app.ads.controller;

import dg.c_2;

import kotlin.time.e_2;

public final class InitializeContinuation extends c_2 {
    public e_2 prefs;
    public int label;
    public Object result;
    public final AdController owner;

    public InitializeContinuation(AdController owner, c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        // marks the state machine as resumed before re-entering it
        label |= 0x80000000;
        return owner.initializeAds(this);
    }
}
