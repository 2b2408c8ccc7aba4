/*
 * Settings screen inflated from R.xml.preferences: onCreatePreferences makes this fragment the
 * click listener of each known entry and fills the version, remove-ads, privacy options, elevation
 * cache and language summaries. Every click is handed to a DispatchingSuspendLambda coroutine on
 * the lifecycle scope, which receives the clicked preference and this fragment. Change
 * notifications arrive through listener lists: the elevation repository and billing from onCreate,
 * and the preference store from onStart until onStop. onDestroy removes the fragment from the
 * elevation repository and from PremiumStatusManager.instance. The injected fields each callback
 * reads must be set beforehand, or its null check throws.
 */
package com.melralor.terrain.radar.ui.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;

import app.ads.controller.AdController;
import advert.Active;
import app.ads2.AdvertViewer;
import app.ads2.NotActive;
import app.analytics.Analytics;
import app.lifecycle.AppLifecycleTracker;
import app.consent.ConsentManager;
import app.delay.DispatchingSuspendLambda;
import datastore.LocationListener;
import app.coroutines.support.ElevationCacheListener;
import dialogs.AdsDialogs;
import app.storage.AdEventTracker;
import app.locale.LocaleResolver;
import locationreader.LocationReader;
import logging.ElevationLogger;
import app.text.MultiOpHandler;
import preferences.BasePreferenceFragment;
import purchase.premium.PremiumStatusManager;
import app.prefs.PreferenceStore;
import purchase.PurchaseListener;

import com.quanoria.android.apps.ads.lib.android.main.AdvertViewerExtensions;
import com.melralor.terrain.radar.R;

import androidx.preference.Preference.OnPreferenceClickListener;

import kotlin.jvm.internal.Intrinsics;


import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.Map;
import kotlin.math.MathKt;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.functions.Function2;

public final class SettingsFragment extends BasePreferenceFragment implements OnPreferenceClickListener, PurchaseListener, LocationListener, ElevationCacheListener {
    /**
     * Injected dependencies; each one read is null-checked first and throws
     * UninitializedPropertyAccessException naming the field when unset, and because that call
     * always throws, the throw null after it is never reached.
     */
    public AdvertViewer advertViewer;
    public AdEventTracker intentGenerator;
    public PreferenceStore dataStore;
    public Analytics firebaseManager;
    public AppLifecycleTracker lifecycleManager;
    public LocationReader locationReader;
    public MultiOpHandler billing;
    public LocaleResolver languageManager;
    public AdController adsController;

    /**
     * Called by the preference store only while this fragment is registered between onStart and
     * onStop; logs the store's snapshot under the halo_settings tag.
     */
    @Override
    public final void onSettingsChanged(@NonNull PreferenceStore preferenceStore) {
        ElevationLogger.instance.debug("halo_settings", String.valueOf(preferenceStore.snapshot()));
    }

    /**
     * The no-argument change callback only refreshes the elevation cache size summary.
     */
    @Override
    public final void onSettingsChanged() {
        updateElevationCacheSummary();
    }

    /**
     * Each purchase update re-runs the remove-ads visibility and summary.
     */
    @Override
    public final void onPurchasesUpdated() {
        updateRemoveAdsPreference();
    }

    @Override
    public final void onCreatePreferences(@Nullable Bundle bundle, @Nullable String rootKey) {
        // Must come first: every findPreference call below looks up keys in the hierarchy loaded
        // here, with keys read from string resources, and a key absent from the XML leaves that
        // preference untouched.
        setPreferencesFromResource(R.xml.preferences, rootKey);
        updateVersionSummary();
        Preference contactPreference = findPreference(AdsDialogs.getString(R.string.settingsContactUs, this));
        if (contactPreference != null) {
            // Every preference gets this fragment as its click listener, so all of them end up in
        // onPreferenceClick.
            contactPreference.setOnPreferenceClickListener(this);
        }
        Preference moreAppsPreference = findPreference(AdsDialogs.getString(R.string.settingsMoreApps, this));
        if (moreAppsPreference != null) {
            moreAppsPreference.setOnPreferenceClickListener(this);
        }
        Preference sharePreference = findPreference(AdsDialogs.getString(R.string.settingsShareApp, this));
        if (sharePreference != null) {
            sharePreference.setOnPreferenceClickListener(this);
        }
        Preference ratePreference = findPreference(AdsDialogs.getString(R.string.settingsRateUs, this));
        if (ratePreference != null) {
            ratePreference.setOnPreferenceClickListener(this);
        }
        Preference subscriptionsPreference = findPreference(AdsDialogs.getString(R.string.settingsSubscriptions, this));
        if (subscriptionsPreference != null) {
            subscriptionsPreference.setOnPreferenceClickListener(this);
        }
        Preference deviceSettingsPreference = findPreference(AdsDialogs.getString(R.string.settingsDeviceSettings, this));
        if (deviceSettingsPreference != null) {
            deviceSettingsPreference.setOnPreferenceClickListener(this);
        }
        Preference privacyPolicyPreference = findPreference(AdsDialogs.getString(R.string.settingsPrivacyPolicy, this));
        if (privacyPolicyPreference != null) {
            privacyPolicyPreference.setOnPreferenceClickListener(this);
        }
        Preference removeAdsPreference = findPreference(AdsDialogs.getString(R.string.settingsRemoveAds, this));
        if (removeAdsPreference != null) {
            removeAdsPreference.setOnPreferenceClickListener(this);
        }

        Preference appVersionPreference = findPreference(AdsDialogs.getString(R.string.settingsVersion, this));
        if (appVersionPreference != null) {
            appVersionPreference.setOnPreferenceClickListener(this);
        }

        Preference privacyOptionsPreference = findPreference(AdsDialogs.getString(R.string.settingsPrivacyOptions, this));
        if (privacyOptionsPreference != null) {
            privacyOptionsPreference.setOnPreferenceClickListener(this);
        }
        Preference elevationCachePreference = findPreference(AdsDialogs.getString(R.string.settingsElevationCache, this));
        if (elevationCachePreference != null) {
            elevationCachePreference.setOnPreferenceClickListener(this);
        }
        Preference languagePreference = findPreference(AdsDialogs.getString(R.string.settingsAppLanguage, this));
        if (languagePreference != null) {
            languagePreference.setOnPreferenceClickListener(this);
        }
        // Summaries are filled after the listeners; each helper looks its preference up again and
        // skips it when absent, though the remove-ads and cache helpers read their injected fields
        // even then and throw if those are unset.
        updateRemoveAdsPreference();
        updatePrivacyOptionsPreference();
        updateElevationCacheSummary();
        updateLanguageSummary();
    }

    private void updatePrivacyOptionsPreference() {
        Preference privacyOptionsPreference = findPreference(AdsDialogs.getString(R.string.settingsPrivacyOptions, this));
        if (privacyOptionsPreference != null) {
            // Fails early when the advert viewer has not been injected.
            getAdvertViewer();
            // Visible only when the consent status is exactly 3; any other status hides the entry.
            privacyOptionsPreference.setVisible(ConsentManager.Companion.getConsentInformation2().getConsentStatus() == 3);
        }
    }

    private void updateVersionSummary() {
        Preference pref = findPreference(AdsDialogs.getString(R.string.settingsVersion, this));
        if (pref != null) {
            AppLifecycleTracker tracker = lifecycleManager;
            if (tracker == null) {
                Intrinsics.throwUninitializedPropertyAccessException("lifecycleManager");
                throw null;
            }
            // The summary is the version name followed by the code in parentheses, so name N with
            // code C gives "N (C)".
            pref.setSummary(tracker.getVersionName() + " (" + tracker.getVersionCode() + ")");
        }
    }

    /**
     * Called at creation and after each purchase update; the description is computed even when the
     * preference is missing, so advertViewer and the ad config are read either way.
     */
    public final void updateRemoveAdsPreference() {
        Preference removeAdsPref = findPreference(AdsDialogs.getString(R.string.settingsRemoveAds, this));
        // Fails early when the advert viewer has not been injected.
        getAdvertViewer();
        // While ads are not removed, NotActive carries the ad-free duration and the number of ads
        // to watch for it; an active removal is Active, which has no description.
        String description = AdvertViewerExtensions.getRemoveDescription(!AdController.getAdConfig().adsFreeFlag.isActive(null)
                ? new NotActive(AdController.getAdConfig().config.adFreeDuration,
                AdController.getAdConfig().config.adFreeAdsCount)
                : Active.INSTANCE);
        // A null description hides the entry and also becomes its summary.
        if (removeAdsPref != null) {
            removeAdsPref.setVisible(description != null);
        }

        if (removeAdsPref != null) {
            removeAdsPref.setSummary(description);
        }
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The work runs in a coroutine on the fragment's lifecycle scope, which is cancelled when
        // that lifecycle is destroyed; the click is reported as handled no matter what the work
        // does.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new DispatchingSuspendLambda(preference, this, null, 7));
        return true;
    }

    /**
     * Each of these getters returns its field or throws UninitializedPropertyAccessException
     * naming it.
     */
    public final LocationReader getLocationReader() {
        LocationReader locationReader = this.locationReader;
        if (locationReader != null) {
            return locationReader;
        }
        Intrinsics.throwUninitializedPropertyAccessException("locationReader");
        throw null;
    }

    public final AdvertViewer getAdvertViewer() {
        AdvertViewer advertViewer = this.advertViewer;
        if (advertViewer != null) {
            return advertViewer;
        }
        Intrinsics.throwUninitializedPropertyAccessException("advertViewer");
        throw null;
    }

    public final AdEventTracker getIntentGenerator() {
        AdEventTracker adEventTracker = this.intentGenerator;
        if (adEventTracker != null) {
            return adEventTracker;
        }
        Intrinsics.throwUninitializedPropertyAccessException("intentGenerator");
        throw null;
    }

    public final void updateElevationCacheSummary() {
        Map cache = getLocationReader().elevationRepository.getElevationMap();
        // A missing map is replaced by an empty one, so the sum below never receives null.
        if (cache == null) {
            // sumOfLong adds the values as longs, so each map value must be a Long.
            cache = MapsKt.emptyMap();
        }
        // Total cache size in megabytes.
        double townMarkerProcessor = CollectionsKt.sumOfLong(cache.values()) / 1.048576E06;
        // roundToInt rounds halves upward: a total of 5,767,168 gives 5.5 and a summary of 6,
        // while an empty map gives 0.
        int summary = MathKt.roundToInt(townMarkerProcessor);
        Preference pref = findPreference(AdsDialogs.getString(R.string.settingsElevationCache, this));
        if (pref != null) {
            Context context = getContext();
            String formatted = null;
            // When getContext() returns null, the summary is set to null rather than left unchanged.
            if (context != null) {
                formatted = context.getString(R.string.elevationCacheDesc, summary);
            }
            pref.setSummary(formatted);
        }
    }

    private void updateLanguageSummary() {
        Preference pref = findPreference(AdsDialogs.getString(R.string.settingsAppLanguage, this));
        if (pref != null) {
            if (languageManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("languageManager");
                throw null;
            }
            // Shows the resolved locale's language named in that same language, so a German locale
            // gives "Deutsch"; resolveLocale is called twice.
            pref.setSummary(languageManager.resolveLocale().getDisplayLanguage(languageManager.resolveLocale()));
        }
    }

    /**
     * billing is only null-checked here; the fragment is removed through
     * PremiumStatusManager.instance, which must exist or IllegalArgumentException is thrown before
     * super.onDestroy runs.
     */
    @Override
    public final void onDestroy() {
        if (billing == null) {
            Intrinsics.throwUninitializedPropertyAccessException("billing");
            throw null;
        }
        PremiumStatusManager premiumStatusManager = PremiumStatusManager.instance;
        if (premiumStatusManager == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        premiumStatusManager.listeners.remove(this);
        // Undoes the elevation repository registration made in onCreate.
        getLocationReader().elevationRepository.listeners.remove(this);
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registering here and removing the same instance in onStop limits settings logging to the
        // span between onStart and onStop.
        PreferenceStore prefsStore = dataStore;
        if (prefsStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataStore");
            throw null;
        }
        ((PreferenceStore) prefsStore).listeners.add(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        PreferenceStore prefsStore = dataStore;
        if (prefsStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataStore");
            throw null;
        }
        ((PreferenceStore) prefsStore).listeners.remove(this);
    }

    @Override
    public final void onCreate(@Nullable Bundle state) {
        super.onCreate(state);
        Analytics analytics = firebaseManager;
        if (analytics == null) {
            Intrinsics.throwUninitializedPropertyAccessException("firebaseManager");
            throw null;
        }
        // The screen view is logged once per fragment creation, not on each start.
        analytics.logScreen("SettingsView", this);
        // Registered from creation to destruction, so cache summary updates arrive even while the
        // fragment is stopped.
        getLocationReader().elevationRepository.listeners.add(this);
        if (billing == null) {
            Intrinsics.throwUninitializedPropertyAccessException("billing");
            throw null;
        }
        billing.addListener(this);
    }
}
