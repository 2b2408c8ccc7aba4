package app.map.clicks;

import app.address.LatLngPoint;
import app.address.LatLngText;
import app.delay.BaseViewModel;
import flow.callback.EventFlow;
import flow.callback.ReadOnlyStateFlow;

/**
 * Contract for the map screen: state flows for address, combined and location data, event flows
 * for one-off navigation, selection and failure signals, and the user actions.
 */
public abstract class MapViewModel extends BaseViewModel {

    public abstract void clearSavedLocations();

    public abstract EventFlow getFailureEvents();

    public abstract ReadOnlyStateFlow getAddressFlow();

    public abstract ReadOnlyStateFlow getCombinedFlow();

    public abstract EventFlow getSelectedEvents();

    public abstract EventFlow getNavigationEvents();

    public abstract ReadOnlyStateFlow getLocationFlow();

    public abstract void onConfirmLocation();

    public abstract void onConfirmSelection();

    public abstract void onSelectCurrentLocation();

    public abstract void selectLocation(LatLngPoint latLng);

    public abstract void selectPlace(LatLngText latLngText);

    public abstract void searchAddress(String str);

    public MapViewModel() {
    }
}
