/*
 * Holds providers for app-wide objects, and each get() runs its lambda again. Building the
 * component also creates the shared AppState if none exists.
 */
package di;

import adverts.AdvertViewerImpl;

import app.datastore.PreferencesFactory;
import app.lifecycle.AppLifecycleTracker;

import javax.inject.Provider;

import location.AppState;

import userdata.FirebaseUserDataProvider;

/**
 * The app's singleton component (Hilt's SingletonC, written by hand): the providers of the app-wide
 * objects that App and the injected screens read.
 */
public final class AppComponent {
    /**
     * Reads the context from AppLifecycleTracker.instance when get() runs, so the tracker must be
     * set before any settings store is requested.
     */
    public final Provider dataStore = () -> PreferencesFactory.create(AppLifecycleTracker.instance.getContext(), "settings");
    public final Provider advertViewerHelper = AdvertViewerImpl::new;
    public final Provider firebaseUserDataProvider = () -> new FirebaseUserDataProvider(dataStore.get());

    public AppComponent() {
        if (AppState.instance == null) {
            AppState.instance = new AppState();
        }
    }
}
