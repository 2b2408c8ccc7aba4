/*
 * View model for the map screen. Its constructor builds the location, address and combined state
 * flows from the preference store and the LocationReader, and user actions become one-shot events.
 * Selections and searches go to the inherited launchWork as MapScreenTask objects. The confirm and
 * current-location handlers read the latest flow value and emit either a coordinate or a failure
 * signal. selectedLocation is the mutable state that both confirm handlers read, while the other
 * flows are derived and exposed through the MapViewModel getters.
 */
package app.map.clicks;

import ad.MeasurementViewState;

import app.ads.MapScreenTask;
import app.address.GeoLocation;
import app.address.LatLng2;
import app.address.LatLngText;
import locationreader.LocationReader;
import app.parsing.StateMapper;
import app.prefs.PreferenceStore;
import app.ui.handlers.MultiActionHandler;


import com.melralor.terrain.radar.R;

import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.MutableSharedFlow;

import kotlin.jvm.internal.Intrinsics;

import dialogs.DialogHelper;

import dialogs.AdsDialogs;

import kotlin.Unit;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class LocationScreen extends MapViewModel {
    public final MeasurementViewState addressSource;
    public final PreferenceStore dataStore;
    public final StateFlow addressFlow;
    public final MutableStateFlow selectedLocation;
    public final StateFlow combinedFlow;
    public final StateFlow mapStateFlow;
    public final StateFlow locationFlow;
    public final MutableSharedFlow navigateEvents;
    public final MutableSharedFlow failureEvents;
    public final MutableSharedFlow selectEvents;

    public LocationScreen(MeasurementViewState searchPlacesUseCase, LocationReader locationReader, PreferenceStore dataStoreManager) {
        super();
        // Only the preference store is null-checked; searchPlacesUseCase and locationReader are
        // stored or used exactly as given.
        Intrinsics.checkNotNullParameter(dataStoreManager, "dataStore");
        this.addressSource = searchPlacesUseCase;
        this.dataStore = dataStoreManager;
        // The three event flows have no replay and no extra buffer, so an event emitted while
        // nothing collects is dropped, and a late collector sees none of the earlier events.
        this.navigateEvents = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        this.failureEvents = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        this.selectEvents = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        // currentLanguageFlow stays local and is consumed only as the second input of combinedFlow
        // at the end of the constructor; it maps preference snapshots through StateMapper(8).
        StateFlow currentLanguageFlow = AdsDialogs.combine(ViewModelKt.getViewModelScope(this),
                ((PreferenceStore) dataStoreManager).observe(ViewModelKt.getViewModelScope(this)),
                new StateMapper(8));

        // Must be assigned before combinedFlow reads it below. It starts null, which both confirm
        // handlers treat as nothing selected yet.
        this.selectedLocation = StateFlowKt.MutableStateFlow(null);

        // addressFlow reads the same preference store through a separate observe call, mapped with
        // StateMapper(9) instead of 8.
        this.addressFlow = AdsDialogs.combine(ViewModelKt.getViewModelScope(this),
                ((PreferenceStore) dataStoreManager).observe(ViewModelKt.getViewModelScope(this)),
                new StateMapper(9));

        // mapStateFlow is assigned before elevationEnabled because that derived flow reads it;
        // both reader flows are bound to viewModelScope.
        this.mapStateFlow = DialogHelper.collectState(locationReader, ViewModelKt.getViewModelScope(this));
        this.locationFlow = DialogHelper.collectLocation(locationReader, ViewModelKt.getViewModelScope(this));
        // A null map state maps to false, and any non-null value maps to true.
        this.elevationEnabled = AdsDialogs.mapState(ViewModelKt.getViewModelScope(this), this.mapStateFlow, location -> location != null);

        // Joins the selection with the preference-derived flow through MultiActionHandler, which
        // also receives this view model.
        this.combinedFlow = AdsDialogs.combineWith(ViewModelKt.getViewModelScope(this),
                this.selectedLocation,
                currentLanguageFlow,
                new MultiActionHandler(7, this));
    }

    @Override // app.map.clicks.MapViewModel
    public final void selectLocation(LatLng2 location) {
        // Hands the location and this view model to a MapScreenTask run by the inherited
        // launchWork; the argument order differs from selectPlace and searchAddress, where this
        // comes second.
        launchWork(new MapScreenTask(this, location, 20));
    }

    @Override // app.map.clicks.MapViewModel
    public final void selectPlace(LatLngText latLngString) {
        // A null latLngString is rejected before any work is launched.
        Intrinsics.checkNotNullParameter(latLngString, "latLngString");
        launchWork(new MapScreenTask(latLngString, this, 21));
    }

    @Override // app.map.clicks.MapViewModel
    public final StateFlow getLocationFlow() {
        return this.locationFlow;
    }

    @Override // app.map.clicks.MapViewModel
    public final StateFlow getCombinedFlow() {
        return this.combinedFlow;
    }

    @Override // app.map.clicks.MapViewModel
    public final StateFlow getAddressFlow() {
        return this.addressFlow;
    }

    @Override // app.map.clicks.MapViewModel
    public final SharedFlow getNavigationEvents() {
        return this.navigateEvents;
    }

    @Override // app.map.clicks.MapViewModel
    public final SharedFlow getSelectedEvents() {
        return this.selectEvents;
    }

    @Override // app.map.clicks.MapViewModel
    public final SharedFlow getFailureEvents() {
        return this.failureEvents;
    }

    @Override // app.map.clicks.MapViewModel
    public final void onConfirmLocation() {
        // With no selection, the user gets the firstSelectLocationFromMap message on the inherited
        // textChannel and no event is sent; otherwise only the coordinate's LatLng2 goes out on
        // selectEvents.
        GeoLocation value = (GeoLocation) this.selectedLocation.getValue();
        if (value == null) {
            String s = getString(R.string.firstSelectLocationFromMap);
            sendEvent(this.textChannel, s);
            return;
        }
        LatLng2 latLng = value.coordinate.latLng;
        sendEvent(this.selectEvents, latLng);
    }

    /**
     * Hands the preference store an update built from StateMapper(7); what the update changes is
     * decided by that mapper, not here.
     */
    @Override // app.map.clicks.MapViewModel
    public final void clearSavedLocations() {
        ((PreferenceStore) this.dataStore).update(new StateMapper(7));
    }

    @Override // app.map.clicks.MapViewModel
    public final void onSelectCurrentLocation() {
        // Reads the reader-backed mapStateFlow, not selectedLocation: a missing current location
        // emits Unit on failureEvents, and a present one sends its coordinate on navigateEvents.
        GeoLocation value = (GeoLocation) this.mapStateFlow.getValue();
        if (value == null) {
            sendEvent(this.failureEvents, Unit.INSTANCE);
            return;
        }
        LatLng2 latLng = value.coordinate.latLng;
        sendEvent(this.navigateEvents, latLng);
    }

    @Override // app.map.clicks.MapViewModel
    public final void onConfirmSelection() {
        // Same guard as onConfirmLocation, but a valid selection goes to navigateEvents instead of
        // selectEvents, so the two flows' collectors react to different confirmations.
        GeoLocation value = (GeoLocation) this.selectedLocation.getValue();
        if (value == null) {
            String s = getString(R.string.firstSelectLocationFromMap);
            sendEvent(this.textChannel, s);
            return;
        }
        LatLng2 latLng = value.coordinate.latLng;
        sendEvent(this.navigateEvents, latLng);
    }

    @Override // app.map.clicks.MapViewModel
    public final void searchAddress(String address) {
        Intrinsics.checkNotNullParameter(address, "address");
        // Only null is rejected; the string reaches the task unchanged, so an empty address still
        // launches work.
        launchWork(new MapScreenTask(address, this, 3));
    }
}
