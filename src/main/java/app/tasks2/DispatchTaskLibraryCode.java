/*
 * Runs one of several tasks chosen by kind when run is called, each working on receiver and
 * argument and returning Unit. Kind 2 drives the reading side of an HTTP/2 connection: it requires
 * a first frame through nextFrame(true, this), then reads until nextFrame reports no more. In
 * every case it closes the connection with a code pair that reflects how reading ended, then
 * closes the reader. Kinds 0 and 1 each emit one value to the FlowCollector in receiver.
 */
package app.tasks2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.p0_2;

import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity;
import com.google.android.gms.internal.ads.bt;
import com.google.android.gms.internal.measurement.d5_2;
import com.melralor.terrain.radar.R;

import analytics.AnalyticsProvider;

import http2.Http2Connection;
import http2.Http2Reader;

import host.ActivityHost;

import java.io.IOException;
import java.util.List;

import functions.Callable;

import reflect.Reflection;

import navigation.BundleBuilder;

import ads.AdController;

import constraint.tracker.Dispatcher;

import app.consent2.BlockUserFragment;

import dialogs.AdsDialogs;

import base.Pair;
import base.Unit;

import xg.FlowCollector;

import common.EmptyContext;

import recommendation.RecommendationFragment;

import util.IoUtils;

/**
 * Kinds of DispatchTask kept apart unchanged: OkHttp's HTTP/2 reader loop (kind 2, its non-public classes) and
 * kinds 0, 1 and 4, which nothing constructs and which name members and classes no longer in the tree
 * (Dispatcher.activity, bt.k(), androidx.lifecycle.p0_2).
 */
public final class DispatchTaskLibraryCode implements Callable {
    public final Object receiver;
    public final Object argument;
    /**
     * Selects the branch of run; only kinds 0, 1, 2 and 4 do any work.
     */
    public final int kind;

    /**
     * Fields are stored as given, and nothing ties kind to the types of receiver and argument. A
     * mismatch shows up only as a ClassCastException in run.
     */
    public DispatchTaskLibraryCode(int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }
    /**
     * Always kind 2; note the reader goes into receiver and the connection into argument, the
     * reverse of the parameter order.
     */
    public DispatchTaskLibraryCode(Http2Connection http2Connection, Http2Reader http2Reader) {
        this.kind = 2;
        this.argument = http2Connection;
        this.receiver = http2Reader;
    }

    @Override // functions.Callable
    public Object run() {
        switch (this.kind) {
            // Here receiver must be a FlowCollector and argument a Dispatcher; the emitted value
            // is computed from that Dispatcher's activity field cast to ActivityHost.
            case 0:
                ((FlowCollector) this.receiver).emit(d5_2.p((ActivityHost) ((Dispatcher) this.argument).activity));
                return Unit.INSTANCE;
            // Here receiver must be a FlowCollector, and argument holds the object whose k()
            // result is emitted.
            case 1:
                ((FlowCollector) this.receiver).emit(((bt) this.argument).k());
                return Unit.INSTANCE;
            case 2:
                // A kind-2 task built with the three-argument constructor must still pass the
                // reader as receiver and the connection as argument, or these casts fail.
                Http2Reader http2Reader = (Http2Reader) this.receiver;
                Http2Connection http2Connection = (Http2Connection) this.argument;
                try {
                    // The first frame must be the SETTINGS preface; without it the connection is
                    // closed through the IOException branch.
                    if (!http2Reader.nextFrame(true, this)) {
                        throw new IOException("Required SETTINGS preface not received");
                    }
                    // Keeps reading frames until nextFrame reports no more.
                    while (http2Reader.nextFrame(false, this)) {
                    }
                } catch (IOException e) {
                    // I/O failures close the connection with this code pair and are swallowed, so
                    // run still returns normally.
                    http2Connection.close(2, 2, e);
                    IoUtils.closeQuietly(http2Reader);
                    return Unit.INSTANCE;
                } catch (Throwable th) {
                    // Any other throwable closes with a different code pair and is rethrown after
                    // the reader is closed.
                    http2Connection.close(3, 3, null);
                    IoUtils.closeQuietly(http2Reader);
                    throw th;
                }
                // Normal end of input; in all three exits the reader is closed quietly after the
                // connection.
                http2Connection.close(1, 9, null);
                IoUtils.closeQuietly(http2Reader);
                return Unit.INSTANCE;
            case 4:
                ActivityHost activityHost = (ActivityHost) this.receiver;
                CoroutineLauncher.launch(w0_2.e(activityHost), null, new p0_2(activityHost, (Throwable) this.argument, null, null, null), 3);
                return Unit.INSTANCE;
            // Any other kind, 3 included, returns Unit without doing anything.
            default:
                return Unit.INSTANCE;
        }
    }
}
