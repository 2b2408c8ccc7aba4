/*
 * Compass view model that builds every displayed StateFlow in its constructor from three eagerly
 * started inputs: the shared location reader, an orientation sensor stream and the source
 * provider's stream. Rotation is built from all three inputs; distance from orientation and
 * source; bearing text from distance; the distance label from orientation readings; destination
 * data from location and source. Every flow runs in the view model scope, so all of them stop when
 * the view model is cleared. onVisible launches a task in that scope, and onHidden unregisters the
 * orientation sensor.
 */
package app.compass2;

import dialogs.AdsDialogs;

import kotlinx.coroutines.flow.StateFlow;

import androidx.lifecycle.SavedStateHandle;

import app.address.LatLng2;
import app.analytics.TaskCoroutine;
import app.browser.DiskTileCache;
import app.delay.ScreenTask;
import locationreader.LocationReader;
import app.tasks.OrientationSensor;
import app.ui.handlers.MultiActionHandler;

import app.coroutine.context.ContextReducers;

import callbacks.UpdateCallback;

import dialogs.DialogHelper;

import kotlin.jvm.internal.Intrinsics;

import sources.SourceProvider;


import kotlinx.coroutines.CoroutineScope;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharingStarted;

public final class DistanceScreen extends CompassViewModel {
    public final StateFlow bearingFlow;
    /**
     * ValueFormatter reads this field but formats through the static DiskTileCache.formatBearing.
     */
    public final DiskTileCache formatter = new DiskTileCache(20);
    public final StateFlow destinationFlow;
    public final StateFlow distanceFlow;
    public final StateFlow distanceLabelFlow;
    public final LatLng2 targetLatLng;
    public final StateFlow rotationFlow;
    /**
     * Fed through ScreenTask into readerState; onHidden unregisters it.
     */
    public final OrientationSensor orientationSensor = new OrientationSensor(1);

    public DistanceScreen(SavedStateHandle savedStateHandle) {
        super();
        Intrinsics.checkNotNullParameter(savedStateHandle, "stateHandle");
        LocationReader locationReader = LocationReader.instance;
        // The shared reader must exist before this view model is created; otherwise construction
        // fails at once.
        if (locationReader == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        StateFlow locationState = DialogHelper.observe(locationReader, ViewModelKt.getViewModelScope(this));
        // Null when the saved state has no targetLatLng entry.
        this.targetLatLng = (LatLng2) savedStateHandle.get("targetLatLng");
        SourceProvider provider = SourceProvider.instance;

        CoroutineScope sourceScope = ViewModelKt.getViewModelScope(this);
        Intrinsics.checkNotNullParameter(provider, "<this>");
        // Starts eagerly with provider.source as its first value, so subscribers see a value
        // before the flow emits anything.
        StateFlow sourceState = FlowKt.stateIn(FlowKt.flow(new ScreenTask(provider, null, 1)), sourceScope, SharingStarted.Companion.getEagerly(), provider.source);

        CoroutineScope readerScope = ViewModelKt.getViewModelScope(this);
        // Starts eagerly with null, which ValueFormatter kind 1 turns into the sensor-not-working
        // text until a reading arrives.
        StateFlow readerState = FlowKt.stateIn(FlowKt.flow(new ScreenTask(orientationSensor, null, 5)), readerScope, SharingStarted.Companion.getEagerly(), null);

        this.rotationFlow = AdsDialogs.combine(ViewModelKt.getViewModelScope(this), locationState, readerState, sourceState, new UpdateCallback(2, this));
        this.distanceFlow = AdsDialogs.combineWith(ViewModelKt.getViewModelScope(this), readerState, sourceState, new ContextReducers(10));
        // Bearing text comes from the distance flow through ValueFormatter kind 0, which treats a
        // null value as 0.
        this.bearingFlow = AdsDialogs.mapState(ViewModelKt.getViewModelScope(this), distanceFlow, new ValueFormatter(this, 0));
        this.distanceLabelFlow = AdsDialogs.mapState(ViewModelKt.getViewModelScope(this), readerState, new ValueFormatter(this, 1));
        this.destinationFlow = AdsDialogs.combineWith(ViewModelKt.getViewModelScope(this), locationState, sourceState, new MultiActionHandler(11, this));
    }

    @Override
    public final void onVisible() {
        // Launched in the view model scope with default start, so the task is cancelled when the
        // view model is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new TaskCoroutine(8, this, 0).invokeSuspend(null, (kotlin.coroutines.Continuation) continuation));
    }

    @Override
    public final void onHidden() {
        // Pairs with onVisible and stops sensor updates while the screen is hidden.
        this.orientationSensor.unregister();
    }

    @Override // app.compass2.CompassViewModel
    public final StateFlow destinationData() {
        return destinationFlow;
    }

    @Override // app.compass2.CompassViewModel
    public final StateFlow compassRotation() {
        return rotationFlow;
    }

    @Override // app.compass2.CompassViewModel
    public final StateFlow bearingLabel() {
        return bearingFlow;
    }

    @Override // app.compass2.CompassViewModel
    public final StateFlow distanceLabel() {
        return distanceLabelFlow;
    }

    @Override // app.compass2.CompassViewModel
    public final StateFlow distanceMeters() {
        return distanceFlow;
    }

    @Override // app.compass2.CompassViewModel
    public final LatLng2 targetLatLng() {
        return targetLatLng;
    }
}
