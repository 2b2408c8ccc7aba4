/*
 * Continuation for RouteMapController.awaitMapReady that keeps source and store across suspension;
 * m stores the resumed value, sets resultFlags' high bit and re-enters awaitMapReady.
 */
package app.flow;

import app.route.RouteMapController;

import cg.a_2;

import dg.c_2;

import va.b_2;

import xf.j_2;

public final class ResultContinuation extends c_2 {
    public int label;
    public Object result;
    public int resultFlags;
    public RouteMapController source;
    public b_2 store;
    public final RouteMapController owner;

    public ResultContinuation(RouteMapController owner, c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        // marks the state machine as resumed before re-entering it
        this.resultFlags |= 0x80000000;
        Object result$iv = this.owner.awaitMapReady(this);
        // COROUTINE_SUSPENDED passes through unchanged so the caller suspends too; any other
        // result is wrapped in a new j_2.
        return result$iv == a_2.COROUTINE_SUSPENDED ? result$iv : new j_2(result$iv);
    }
}
