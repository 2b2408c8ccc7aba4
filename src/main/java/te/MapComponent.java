/*
 * Supplies the map fragment's dependencies by hand. Lambda providers build a MapController and a
 * Routing for one fragment. A view-model factory constructs LocationScreen from app-wide objects
 * and passes every other class to the delegate factory it wraps.
 */
package te;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.map.LocationForwarder;
import app.map.MapController;
import app.map.clicks.GeneratedComponent;
import app.map.clicks.LocationScreen;
import app.prefs.PreferenceStore;

import di.AppComponent;

import javax.inject.Provider;

import locationreader.LocationReader;

import routing.Routing;

/**
 * The map fragment's component (Hilt's FragmentC for MapFragment, written by hand): the providers of its
 * injected fields and the factory of its view model, from the app's component.
 */
public final class MapComponent implements GeneratedComponent {
    /**
     * Not cached: each get builds a new object.
     */
    public final Provider mapControllerProvider;
    public final Provider routingProvider;
    private final AppComponent appComponent;

    public MapComponent(AppComponent appComponent, Fragment fragment) {
        this.appComponent = appComponent;
        // requireContext runs when get is called, not at construction, so the fragment must be
        // attached by then.
        this.mapControllerProvider = () -> new MapController(fragment.requireContext(), new LocationForwarder(LocationReader.instance), LocationReader.instance);
        this.routingProvider = () -> new Routing(fragment);
    }

    /** Hilt's view-model factory: builds LocationScreen with its injected arguments, other models through the default factory. */
    public ViewModelProvider.Factory viewModelFactory(ViewModelProvider.Factory delegate) {
        return new ViewModelProvider.Factory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(Class<T> modelClass) {
                if (modelClass == LocationScreen.class) {
                    // Passes null first and the shared LocationReader second; the preference store
                    // comes from the app component's dataStore provider.
                    return (T) new LocationScreen(null, LocationReader.instance, (PreferenceStore) appComponent.dataStore.get());
                }
                // Any other class goes to the delegate, so other view models keep their usual
                // construction.
                return delegate.create(modelClass);
            }
        };
    }
}
