package app.map.clicks;

import ad.MeasurementViewState;

import app.ads.BackgroundTask;
import app.address.GeoLocation;
import app.address.LatLngPoint;
import app.address.LatLngText;
import app.delay.DispatchingSuspendLambda;
import locationreader.LocationReader;
import app.parsing.StateMapper;
import app.prefs.PreferenceStore;
import app.ui.handlers.MultiActionHandler;

import androidx.lifecycle.w0_2;

import com.melralor.terrain.radar.R;

import d6.DataStoreRef;

import flow.callback.BooleanState;
import flow.callback.ErrorValue;
import flow.callback.EventFlow;
import flow.callback.FlowFactory;
import flow.callback.FlowHolder;
import flow.callback.ReadOnlyStateFlow;

import ng.Intrinsics;

import t4.DialogHelper;

import wa.AdsDialogs;

import xf.Unit;

/**
 * Map view model. It holds the location picked on the map, exposes state derived from preferences
 * and the location reader, and reports confirmations as one-shot events.
 */
public final class LocationScreen extends MapViewModel {
    public final MeasurementViewState addressSource;
    public final DataStoreRef dataStore;
    public final BooleanState addressFlow;
    public final ErrorValue selectedLocation;
    public final BooleanState combinedFlow;
    public final BooleanState mapStateFlow;
    public final BooleanState locationFlow;
    public final FlowHolder navigateEvents;
    public final FlowHolder failureEvents;
    public final FlowHolder selectEvents;

    public LocationScreen(MeasurementViewState searchPlacesUseCase, LocationReader locationReader, DataStoreRef dataStoreManager) {
        super();
        Intrinsics.checkNotNullParameter(dataStoreManager, "dataStore");
        this.addressSource = searchPlacesUseCase;
        this.dataStore = dataStoreManager;
        // The three event holders are created alike and differ only in which confirm action feeds
        // them.
        this.navigateEvents = FlowFactory.createHolder(7);
        this.failureEvents = FlowFactory.createHolder(7);
        this.selectEvents = FlowFactory.createHolder(7);
        BooleanState currentLanguageFlow = AdsDialogs.combine(w0_2.g(this),
                ((PreferenceStore) dataStoreManager).observe(w0_2.g(this)),
                new StateMapper(8));

        // Starts as null; the confirm actions treat null as nothing selected yet.
        this.selectedLocation = FlowFactory.createErrorValue(null);

        this.addressFlow = AdsDialogs.combine(w0_2.g(this),
                ((PreferenceStore) dataStoreManager).observe(w0_2.g(this)),
                new StateMapper(9));

        // Both reader-backed flows come from the same locationReader and the same scope argument.
        this.mapStateFlow = DialogHelper.collectState(locationReader, w0_2.g(this));
        this.locationFlow = DialogHelper.collectLocation(locationReader, w0_2.g(this));

        // Must run after selectedLocation and the first preference-derived state exist, because it
        // combines the two.
        this.combinedFlow = AdsDialogs.combineWith(w0_2.g(this),
                this.selectedLocation,
                currentLanguageFlow,
                new MultiActionHandler(7, this));
    }

    @Override // app.map.clicks.MapViewModel
    public final void selectLocation(LatLngPoint location) {
        launchWork(new BackgroundTask(this, location, null, 20));
    }

    @Override // app.map.clicks.MapViewModel
    public final void selectPlace(LatLngText latLngString) {
        Intrinsics.checkNotNullParameter(latLngString, "latLngString");
        launchWork(new BackgroundTask(latLngString, this, null, 21));
    }

    @Override // app.map.clicks.MapViewModel
    public final ReadOnlyStateFlow getLocationFlow() {
        return this.locationFlow;
    }

    @Override // app.map.clicks.MapViewModel
    public final ReadOnlyStateFlow getCombinedFlow() {
        return this.combinedFlow;
    }

    @Override // app.map.clicks.MapViewModel
    public final ReadOnlyStateFlow getAddressFlow() {
        return this.addressFlow;
    }

    @Override // app.map.clicks.MapViewModel
    public final EventFlow getNavigationEvents() {
        return this.navigateEvents;
    }

    @Override // app.map.clicks.MapViewModel
    public final EventFlow getSelectedEvents() {
        return this.selectEvents;
    }

    @Override // app.map.clicks.MapViewModel
    public final EventFlow getFailureEvents() {
        return this.failureEvents;
    }

    @Override // app.map.clicks.MapViewModel
    public final void onConfirmLocation() {
        // With nothing selected, a text prompt goes to textChannel instead of an event.
        GeoLocation value = (GeoLocation) this.selectedLocation.getValue();
        if (value == null) {
            String s = getString(R.string.firstSelectLocationFromMap);
            sendEvent(this.textChannel, s);
            return;
        }
        LatLngPoint latLng = value.coordinate.latLng;
        // onConfirmSelection sends the same coordinates to navigateEvents instead.
        sendEvent(this.selectEvents, latLng);
    }

    /**
     * Goes through the same preference store that addressFlow and the first preference-derived
     * state observe.
     */
    @Override // app.map.clicks.MapViewModel
    public final void clearSavedLocations() {
        ((PreferenceStore) this.dataStore).update(new StateMapper(7));
    }

    @Override // app.map.clicks.MapViewModel
    public final void onSelectCurrentLocation() {
        // Reads the reader's latest value. If there is none yet, a bare Unit goes to
        // failureEvents.
        GeoLocation value = (GeoLocation) this.mapStateFlow.flow.getValue();
        if (value == null) {
            sendEvent(this.failureEvents, Unit.INSTANCE);
            return;
        }
        LatLngPoint latLng = value.coordinate.latLng;
        sendEvent(this.navigateEvents, latLng);
    }

    @Override // app.map.clicks.MapViewModel
    public final void onConfirmSelection() {
        GeoLocation value = (GeoLocation) this.selectedLocation.getValue();
        if (value == null) {
            String s = getString(R.string.firstSelectLocationFromMap);
            sendEvent(this.textChannel, s);
            return;
        }
        LatLngPoint latLng = value.coordinate.latLng;
        sendEvent(this.navigateEvents, latLng);
    }

    @Override // app.map.clicks.MapViewModel
    public final void searchAddress(String address) {
        Intrinsics.checkNotNullParameter(address, "address");
        // A null address throws here, before any work is launched.
        launchWork(new DispatchingSuspendLambda(address, this, null, 3));
    }
}
