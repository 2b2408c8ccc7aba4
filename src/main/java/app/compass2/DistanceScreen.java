package app.compass2;

import ads.AdsDialogs;

import flow.callback.d0_2;
import flow.callback.j0_2;
import flow.callback.n0_2;

import androidx.lifecycle.t0_2;
import androidx.lifecycle.w0_2;

import app.address.LatLng2;
import app.analytics.TaskCoroutine;
import app.browser.DiskTileCache;
import app.delay.DispatchingSuspendLambda;
import locationreader.LocationReader;
import app.tasks.OrientationSensor;
import app.ui.handlers.MultiActionHandler;

import app.coroutine.context.b_2;

import callbacks.UpdateCallback;

import dialogs.DialogHelper;

import ng.Intrinsics;

import sources.SourceProvider;

import xg.w_2;

import y1.a_2;

public final class DistanceScreen extends CompassViewModel {
    public final d0_2 bearingFlow;
    public final DiskTileCache formatter = new DiskTileCache(20);
    public final d0_2 destinationFlow;
    public final d0_2 distanceFlow;
    public final d0_2 distanceLabelFlow;
    public final LatLng2 targetLatLng;
    public final d0_2 rotationFlow;
    public final OrientationSensor orientationSensor = new OrientationSensor(1);

    public DistanceScreen(t0_2 savedStateHandle) {
        super();
        Intrinsics.checkNotNullParameter(savedStateHandle, "stateHandle");
        // Read once at construction; a reader set later is not picked up by this instance.
        LocationReader locationReader = LocationReader.instance;
        if (locationReader == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        d0_2 locationState = DialogHelper.observe(locationReader, w0_2.g(this));
        this.targetLatLng = (LatLng2) savedStateHandle.a("targetLatLng");
        SourceProvider provider = SourceProvider.instance;

        a_2 sourceScope = w0_2.g(this);
        Intrinsics.checkNotNullParameter(provider, "<this>");
        d0_2 sourceState = j0_2.m(j0_2.f(new DispatchingSuspendLambda(provider, null, 1)), sourceScope, provider.source);

        a_2 readerScope = w0_2.g(this);
        d0_2 readerState = j0_2.m(j0_2.f(new DispatchingSuspendLambda(orientationSensor, null, 5)), readerScope, null);

        this.rotationFlow = AdsDialogs.combine(w0_2.g(this), locationState, readerState, sourceState, new UpdateCallback(2, this));
        this.distanceFlow = AdsDialogs.combineWith(w0_2.g(this), readerState, sourceState, new b_2(10));
        // The bearing label is derived from distanceFlow, not from readerState.
        this.bearingFlow = AdsDialogs.mapState(w0_2.g(this), distanceFlow, new ValueFormatter(this, 0));
        // The distance label comes from readerState through kind 1, which reads an Orientation.
        this.distanceLabelFlow = AdsDialogs.mapState(w0_2.g(this), readerState, new ValueFormatter(this, 1));
        this.destinationFlow = AdsDialogs.combineWith(w0_2.g(this), locationState, sourceState, new MultiActionHandler(11, this));
    }

    @Override
    public final void onVisible() {
        // A new task is launched on every call; onHidden unregisters the sensor in turn.
        w_2.s(w0_2.g(this), null, new TaskCoroutine(this, null, 7), 3);
    }

    @Override
    public final void onHidden() {
        // Pairs with onVisible, so the sensor is unregistered whenever the screen hides.
        this.orientationSensor.unregister();
    }

    @Override // app.compass2.CompassViewModel
    public final n0_2 destinationData() {
        return destinationFlow;
    }

    @Override // app.compass2.CompassViewModel
    public final d0_2 compassRotation() {
        return rotationFlow;
    }

    @Override // app.compass2.CompassViewModel
    public final d0_2 bearingLabel() {
        return bearingFlow;
    }

    @Override // app.compass2.CompassViewModel
    public final d0_2 distanceLabel() {
        return distanceLabelFlow;
    }

    @Override // app.compass2.CompassViewModel
    public final n0_2 distanceMeters() {
        return distanceFlow;
    }
}
