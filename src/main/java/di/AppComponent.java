package di;

import android.Manifest;

import adverts.AdvertViewerImpl;

import app.ads.controller.AdController;
import app.datastore.PreferencesFactory;
import app.lifecycle.AppLifecycleTracker;
import app.permission.PermissionData;
import app.permission.PermissionRequest;

import com.melralor.terrain.radar.R;
import com.melralor.terrain.radar.ui.MainActivity;

import constraint.tracker.Dispatcher;

import java.util.Arrays;

import javax.inject.Provider;

import location.AppState;

import locationreader.LocationReader;

import store.SettingsStore;

import userdata.FirebaseUserDataProvider;

/**
 * The app's singleton component (Hilt's SingletonC, written by hand): the providers App reads and the
 * injection of MainActivity's fields.
 */
public final class AppComponent {
    public final Provider dataStore = () -> PreferencesFactory.create(AppLifecycleTracker.instance.getContext(), "settings");
    public final Provider advertViewerHelper = AdvertViewerImpl::new;
    public final Provider firebaseUserDataProvider = () -> new FirebaseUserDataProvider(dataStore.get());

    public AppComponent() {
        if (AppState.instance == null) {
            AppState.instance = new AppState();
        }
    }

    public void injectMainActivity(MainActivity activity) {
        activity.locationReader = LocationReader.instance;
        activity.gpsEnabledHandler = new Dispatcher(activity);
        activity.locationPermissionHandler = new PermissionRequest(activity, new PermissionData(
                Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                activity.getString(R.string.locationPermissionRationale),
                activity.getString(R.string.locationPermissionRequired), null));
        activity.appStateHolder = AppState.instance;
        activity.advertViewer = AdController.adLoader;
        activity.viewModelFactory = activity.getDefaultViewModelProviderFactory();
        activity.dataStore = new SettingsStore(dataStore.get());
    }
}
