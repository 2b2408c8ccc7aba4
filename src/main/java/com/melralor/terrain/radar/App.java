/*
 * Builds the app's dependency graph and then sets up process-wide singletons in one fixed order
 * during onCreate: analytics, billing, recommendations, remote messaging, location reading and
 * ads. initComponents must run first, because it fills the lifecycle tracker and the provider
 * fields that onCreate reads. Each library singleton is guarded by a null check that throws
 * IllegalArgumentException if it is already set, so the whole sequence can succeed only once per
 * process. Analytics is installed before the rest because later steps record user properties and
 * user data keys through Analytics.tracker.
 */
package com.melralor.terrain.radar;

import app.ads.controller.AdController;

import app.ads2.AdsConfig;
import app.ads2.AdsMode;
import app.ads2.AdsSettings;
import app.ads2.RewardedAdsManager;

import adverts.AdvertViewerImpl;

import analytics.Analytics;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.coroutines.support.ElevationRepository;

import kotlin.coroutines.Continuation;

import app.billing.ui.MultiStepAction;


import com.melralor.terrain.radar.ui.MainActivity;

import componentapi.ComponentProvider;

import components.ComponentHolder;

import config.AdsConfigBuilder;

import di.AppComponent;

import app.analytics2.FirebaseManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import launch.ActivityTask;

import app.lifecycle.AppLifecycleTracker;
import app.lifecycle.AppStartListener;
import app.lifecycle.CallAfterMoreImportantPriority;
import app.lifecycle.DisplayingDataWithPendingResult;
import lifecycle.NoResult;

import app.location3.FusedParams;
import locationreader.LocationReader;
import app.location3.LocationReaderParams;
import app.location3.ReaderState;
import app.location3.RequestParams;

import app.location4.ServiceLifecycleObserver;

import app.remotemessage.RemoteMessagingController;

import app.text.MultiOpHandler;


import app.parsing.StateMapper;

import app.permission.PermissionRequest;

import purchase.premium.PremiumStatusManager;

import app.prefs.PreferenceStore;

import providers.LazyProvider;

import purchase.PurchaseConfig;

import app.appset.MultiHolder;

import runtime.RuntimeFactory;

import screens.ActivityComponent;

import app.tasks.CoroutineStep;

import sync.PrefsSync;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import userdata.FirebaseUserDataProvider;
import durations.Durations;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.location.LocationManagerCompat;
import android.location.LocationManager;
import android.content.Context;

public final class App extends Application implements AppStartListener, ComponentProvider {

    /**
     * Created in the constructor, so getComponent works as soon as the object exists;
     * initComponents casts the same contents to AppComponent.
     */
    public final ComponentHolder componentHolder;
    /**
     * Set only inside initComponents; onCreate throws UninitializedPropertyAccessException naming
     * this field if it is still null.
     */
    public AppLifecycleTracker lifecycleManager;
    public boolean initialized = false;
    /**
     * These three providers stay null until initComponents runs; each read in onCreate checks for
     * null and throws naming the field.
     */
    public LazyProvider advertViewerHelper;
    public LazyProvider dataStore;
    public LazyProvider firebaseUserDataProvider;

    public App() {

        componentHolder = new ComponentHolder(new MultiOpHandler(26));

    }

    @Override
    public final Object getComponent() {

        return componentHolder.get();

    }

    @Override
    public final Object onAppStart(AppCompatActivity activityHost, Continuation continuation) {

        ActivityComponent component = activityHost instanceof ActivityComponent ? (ActivityComponent) activityHost : null;

        if(component != null) {

            // Every ActivityComponent host is cast to MainActivity, so any other ActivityComponent
            // type fails here with ClassCastException.
            MainActivity activity = (MainActivity) component;

            // The rationale check applies only while location services are enabled; with them
            // disabled the code goes straight to the pending result.
            if(LocationManagerCompat.isLocationEnabled((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))) {

                PermissionRequest permissionHandler = activity.locationPermissionHandler;

                if(permissionHandler == null) {

                    // This call always throws, so the throw null after it only closes the branch.
                    Intrinsics.throwUninitializedPropertyAccessException("locationPermissionHandler");
                    throw null;

                }

                if(permissionHandler.shouldShowRationale()) {

                    return NoResult.INSTANCE;

                }

            }

            return new DisplayingDataWithPendingResult(new ActivityTask(component, null, 3));

        }

        return NoResult.INSTANCE;

    }

    /**
     * Injects the application's dependencies.
     *
     * The {@link #initialized} flag makes sure the component is only read once,
     * however often this method is called.
     */
    public final void initComponents() {

        if (!this.initialized) {

            this.initialized = true;

            AppComponent component = (AppComponent) this.componentHolder.get();

            this.lifecycleManager = RuntimeFactory.create();

            this.dataStore = new LazyProvider(component.dataStore);
            // advertViewerHelper and firebaseUserDataProvider are reused when the component
            // already holds a LazyProvider and wrapped otherwise, whereas dataStore is always
            // wrapped; requireNonNull makes a null source fail at once.
            this.advertViewerHelper = component.advertViewerHelper instanceof LazyProvider ? (LazyProvider) component.advertViewerHelper : new LazyProvider(Objects.requireNonNull(component.advertViewerHelper));
            this.firebaseUserDataProvider = component.firebaseUserDataProvider instanceof LazyProvider ? (LazyProvider) component.firebaseUserDataProvider : new LazyProvider(Objects.requireNonNull(component.firebaseUserDataProvider));

        }

        // This call sits outside the guard, so super.onCreate() runs on every call of
        // initComponents, including the one onCreate makes.
        super.onCreate();

    }

    @Override
    public final void onCreate() {

        // Has to come first, because it sets lifecycleManager and the provider fields read below.
        initComponents();

        AppLifecycleTracker tracker = this.lifecycleManager;

        if(tracker == null) {

            Intrinsics.throwUninitializedPropertyAccessException("lifecycleManager");
            throw null;

        }

        // From here on, the tracker calls onAppStart on this object.
        tracker.registerAppStartListener(this, new CallAfterMoreImportantPriority());

        FirebaseManager firebaseManager = new FirebaseManager();

        // Analytics is installed once: both checks throw before the tracker is replaced, so a
        // second run of onCreate in the same process stops here.
        if(firebaseManager.equals(Analytics.tracker)) {

            throw new IllegalArgumentException("Initialize with a new instance");

        }

        if(Analytics.initialized) {

            throw new IllegalArgumentException("Firebase already initialized");

        }

        Analytics.initialized = true;

        Analytics.tracker = firebaseManager;

        Set<String> subscriptions = Collections.singleton("ads_free_terrain_radar");

        PurchaseConfig purchaseConfig = new PurchaseConfig(15);

        // The guard is checked before addUserDataKeys, so a failed guard adds no keys.
        if(MultiOpHandler.instance != null) {

            throw new IllegalArgumentException("Billing lib already initialized");

        }

        Analytics.tracker.addUserDataKeys("SubscriptionPurchased", "SubscriptionPurchaseId");

        MultiOpHandler.instance = new MultiOpHandler(14);

        PremiumStatusManager.instance = new PremiumStatusManager(subscriptions, new MultiStepAction(20, purchaseConfig));

        StateMapper recommendationMapper = new StateMapper(6);

        // Same once-only rule as above: the static instance must still be null before it is
        // assigned.
        if(MultiHolder.instance != null) {

            throw new IllegalArgumentException("Recommendation lib already initialized");

        }

        MultiHolder.instance = new MultiHolder(recommendationMapper);

        if(RemoteMessagingController.instance != null) {

            throw new IllegalArgumentException("RemoteMessaging already initialized");

        }

        RemoteMessagingController.instance = new RemoteMessagingController();

        FusedParams fusedParams = new FusedParams();


        // A Kotlin Duration is packed into a long, which is the form LocationReaderParams takes.
        long interval = DurationKt.toDuration(5, DurationUnit.SECONDS);

        LocationReaderParams readerParams = new LocationReaderParams(fusedParams, interval);

        RequestParams requestParams = new RequestParams(true, true, true);

        if(LocationReader.instance != null) {

            throw new IllegalArgumentException("Location lib already initialized");

        }

        LocationReader locationReader = new LocationReader(readerParams, requestParams);

        LocationReader.instance = locationReader;

        ServiceLifecycleObserver serviceObserver = locationReader.serviceObserver;

        // A WeakReference keeps the observer from holding the reader alive on its own.
        serviceObserver.handle = new WeakReference<>(locationReader);

        ElevationRepository elevationCache = locationReader.elevationCache;

        AppLifecycleTracker trackerInstance = AppLifecycleTracker.instance;

        // AppLifecycleTracker.instance must already be set when onCreate reaches this point;
        // otherwise startup fails with this exception.
        if(trackerInstance == null) {

            throw new IllegalArgumentException("Required value was null.");

        }

        ProcessLifecycleOwner lifecycleOwner = trackerInstance.lifecycleOwner;

        // Runs in the process-wide lifecycle scope, so the elevation work is not tied to any
        // activity.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineStep(lifecycleOwner, elevationCache, null, 3));

        // updateState runs before the state check below, so the check sees its result.
        locationReader.updateState();

        LocationReaderParams params = locationReader.params;

        FusedParams readerType = params.accuracy;

        // setUserProperty takes the value first and the key second, as in every call here.
        Analytics.tracker.setUserProperty("Fused", "LocationReaderType");

        long minTimeInterval = params.minTimeInterval;

        Analytics.tracker.setUserProperty(Durations.text(minTimeInterval), "MinTimeInterval");

        Analytics.tracker.setUserProperty(0.0, "MinDistanceInterval");

        // The reader is started only from Stopped, so any other state is left as it is.
        if(locationReader.state == ReaderState.Stopped) {

            locationReader.start();

        }

        LazyProvider helperProvider = this.advertViewerHelper;

        if(helperProvider == null) {

            Intrinsics.throwUninitializedPropertyAccessException("advertViewerHelper");
            throw null;

        }

        AdvertViewerImpl helper = (AdvertViewerImpl) helperProvider.get();

        // The order of checks matters: no-ads wins over debug, and debug wins over release. A
        // debuggable build of a user who has bought the ads-free subscription still gets NoAds.
        AdsMode mode;

        if(helper.noAdsChecker.isNoAds()) {

            mode = AdsMode.NoAds;

        }else if((helper.contextProvider.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0){

            mode = AdsMode.Debug;

        }else{

            mode = AdsMode.Release;

        }
        AdsConfigBuilder builder = new AdsConfigBuilder();

        // The list starts empty, so even in debug mode the copy below adds zero test device IDs
        // unless entries are added here.
        builder.testDevices = new ArrayList<>();
        builder.interstitialId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        builder.rewardedInterstitialId = "YOUR_REWARDED_INTERSTITIAL_AD_UNIT_ID";
        builder.openId = "YOUR_APP_OPEN_AD_UNIT_ID";
        builder.bannerId = "YOUR_BANNER_AD_UNIT_ID";
        builder.rewardedId = "YOUR_REWARDED_AD_UNIT_ID";
        builder.openPremiumCallback = new StateMapper(helper);

        AdsConfig adsConfig = builder.build();

        AdController controller = AdController.INSTANCE;

        if(AdController.adLoader != null) {

            throw new IllegalArgumentException("Ads already configured");

        }

        Analytics.tracker.addUserDataKeys("IsConsentGiven", "IsPrivacyRequired");

        AdController.adConfig = new AdsSettings(mode, adsConfig);

        // Stays empty unless the settings are in debug mode; an empty list tells MobileAds that no
        // device is a test device.
        ArrayList testDevices = new ArrayList<>();

        if(AdController.getAdConfig().isDebugMode()) {

            List configuredDevices = AdController.getAdConfig().config.testDevices;

            testDevices.clear();

            testDevices.addAll(configuredDevices);

        }

        // The request configuration is global in MobileAds, so it has to be set before any ad
        // loads.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDevices).build());

        // adLoader is written last, after the ads settings and the request configuration are in
        // place. It is the field the "Ads already configured" guard checks.
        AdController.adLoader = new RewardedAdsManager();

        // Read back from the settings just installed and recorded as a user property.
        boolean showingAds = AdController.getAdConfig().shouldShowAds();

        Analytics.tracker.setUserProperty(showingAds, "ShowingAds");

        // The helper registers itself with its own no-ads checker.
        helper.noAdsChecker.register(helper);

        LazyProvider dataStoreProvider = this.dataStore;

        if(dataStoreProvider == null) {

            Intrinsics.throwUninitializedPropertyAccessException("dataStore");
            throw null;

        }

        // Syncs a snapshot of the preference store taken at this moment; later changes are not
        // part of it.
        PrefsSync.sync(((PreferenceStore) dataStoreProvider.get()).snapshot());

        LazyProvider userDataProvider = this.firebaseUserDataProvider;

        if(userDataProvider == null) {

            Intrinsics.throwUninitializedPropertyAccessException("firebaseUserDataProvider");
            throw null;

        }

        FirebaseUserDataProvider provider = (FirebaseUserDataProvider) userDataProvider.get();

        // The provider registers itself with its data source. This is the last startup step, after
        // analytics has its tracker.
        provider.dataSource.register(provider);

    }

}
