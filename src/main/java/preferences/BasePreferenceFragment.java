/*
 * Fills SettingsFragment's dependencies by hand the first time the fragment attaches, taking them
 * from the App instance and app-wide singletons. Nothing sets these fields earlier, so they stay
 * unset until the first onAttach.
 */
package preferences;

import android.content.Context;

import androidx.preference.PreferenceFragmentCompat;

import app.ads.controller.AdController;
import app.lifecycle.AppLifecycleTracker;
import app.locale.LocaleResolver;
import app.prefs.PreferenceStore;
import app.text.MultiOpHandler;

import com.melralor.terrain.radar.App;
import com.melralor.terrain.radar.ui.settings.SettingsFragment;

import locationreader.LocationReader;

/**
 * Stands for Hilt's generated Hilt_SettingsFragment: a PreferenceFragmentCompat whose onAttach fills
 * SettingsFragment's injected fields once, from the app-wide objects that App sets up.
 */
public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The flag stops a later attach of the same fragment object from assigning the fields
        // again.
        if (!this.injected) {
            this.injected = true;
            // The cast only succeeds when this object is a SettingsFragment; any other subclass
            // throws ClassCastException here.
            SettingsFragment fragment = (SettingsFragment) this;
            // The application object must be App, whose dataStore provider supplies the preference
            // store.
            App app = (App) context.getApplicationContext();
            fragment.dataStore = (PreferenceStore) app.dataStore.get();
            fragment.advertViewer = AdController.adLoader;
            fragment.firebaseManager = analytics.Analytics.tracker;
            fragment.lifecycleManager = AppLifecycleTracker.instance;
            fragment.locationReader = LocationReader.instance;
            fragment.billing = MultiOpHandler.instance;
            fragment.languageManager = (LocaleResolver) LocaleResolver.codec.getValue();
            fragment.adsController = AdController.INSTANCE;
        }
    }
}
