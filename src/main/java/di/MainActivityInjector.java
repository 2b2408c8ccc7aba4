/*
 * Sets all of MainActivity's injected fields in one call, which must happen before the activity
 * reads any of them. Shared singletons fill the location reader, AppState and ad loader fields.
 * The GPS dispatcher and the permission request are made new for this activity, and the settings
 * store wraps a data store taken from the component's provider.
 */
package di;

import android.Manifest;

import app.ads.controller.AdController;
import app.permission.PermissionData;
import app.permission.PermissionRequest;

import com.melralor.terrain.radar.R;
import com.melralor.terrain.radar.ui.MainActivity;

import constraint.tracker.Dispatcher;

import java.util.Arrays;

import location.AppState;

import locationreader.LocationReader;

import store.SettingsStore;

/** Sets MainActivity's injected fields from the app's component (Dagger's MainActivity_MembersInjector, written by hand). */
public final class MainActivityInjector {

    private MainActivityInjector() {
    }

    public static void injectMainActivity(MainActivity activity, AppComponent component) {
        activity.locationReader = LocationReader.instance;
        activity.gpsEnabledHandler = new Dispatcher(activity);
        // Coarse and fine location are requested together, with the activity's rationale and
        // required texts.
        activity.locationPermissionHandler = new PermissionRequest(activity, new PermissionData(
                Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                activity.getString(R.string.locationPermissionRationale),
                activity.getString(R.string.locationPermissionRequired), null));
        activity.appStateHolder = AppState.instance;
        activity.advertViewer = AdController.adLoader;
        activity.viewModelFactory = activity.getDefaultViewModelProviderFactory();
        activity.dataStore = new SettingsStore(component.dataStore.get());
    }
}
