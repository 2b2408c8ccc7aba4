/*
 * Abstract contract for the map screen's view model. Getters expose the state and event flows that
 * the fragment observes, and the action methods take user input; LocationScreen implements each of
 * them.
 */
package app.map.clicks;

import app.address.LatLng2;
import app.address.LatLngText;
import app.delay.BaseViewModel;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.StateFlow;

public abstract class MapViewModel extends BaseViewModel {

    /**
     * Whether the current-elevation panel shows: true while the reader has a current location.
     */
    public StateFlow elevationEnabled;

    public abstract void clearSavedLocations();

    /**
     * SharedFlow getters carry one-shot events, and StateFlow getters carry current values.
     */
    public abstract SharedFlow getFailureEvents();

    public abstract StateFlow getAddressFlow();

    public abstract StateFlow getCombinedFlow();

    public abstract SharedFlow getSelectedEvents();

    public abstract SharedFlow getNavigationEvents();

    public abstract StateFlow getLocationFlow();

    public abstract void onConfirmLocation();

    public abstract void onConfirmSelection();

    public abstract void onSelectCurrentLocation();

    public abstract void selectLocation(LatLng2 latLng);

    public abstract void selectPlace(LatLngText latLngText);

    public abstract void searchAddress(String str);

    public MapViewModel() {
    }
}
