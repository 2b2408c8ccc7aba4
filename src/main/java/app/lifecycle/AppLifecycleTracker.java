/*
 * Tracks the app's AppCompatActivity instances and the process moving between foreground and
 * background, and decides when to launch an app-start coroutine. The constructor registers the
 * tracker both as an activity lifecycle callback and as an observer of the ProcessLifecycleOwner.
 * As a result, onActivityCreated fills startedActivities and notifies activityReadyListeners,
 * while onStart runs on each move to the foreground. App-start listeners are stored with a
 * Priority in a weakly keyed map guarded by lock. The tracker also answers app metadata queries
 * through a context localized to the per-app locales, and reports heap usage through
 * LowMemoryMonitor and MemoryInfo.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.DefaultLifecycleObserver;

import androidx.core.os.ConfigurationCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Set;
import java.util.WeakHashMap;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import app.billing.ui.MultiStepAction;
import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import androidx.core.content.pm.PackageInfoCompat;
import kotlinx.coroutines.Job;
import dialogs.AdsDialogs;
import kotlin.jvm.internal.Intrinsics;
import kotlin.time.Instant;
import androidx.core.os.LocaleListCompat;
import logging.ElevationLogger;
import app.text.LifecycleHook;
import kotlin.jvm.functions.Function0;
import lifecycle.NoResult;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    public static AppLifecycleTracker instance;
    public final Set<ActivityReadyListener> activityReadyListeners;
    public final Application application;
    /**
     * While its target set is non-empty, onStart does not launch the app start; activityTracker
     * refers to this same hook.
     */
    public final LifecycleHook cancelledLifecycles;
    public final Object lock;
    public final LowMemoryMonitor memoryMonitor;
    public final ProcessLifecycleOwner processLifecycle;
    /**
     * Keys are held weakly, so a listener with no other strong reference can drop out of the map;
     * writes here take lock.
     */
    public final WeakHashMap<AppStartListener, Priority> priorityByListener;
    public final LifecycleHook resumedActivities;
    /**
     * When true, the next onStart clears it and returns without launching, so it suppresses
     * exactly one foreground transition.
     */
    public boolean skipNextAppStart;
    /**
     * Its target set receives each created AppCompatActivity, and the hook itself is added as an
     * observer of that activity's lifecycle.
     */
    public final LifecycleHook startedActivities;
    public WeakReference<AppCompatActivity> previousActivityRef;
    public final ProcessLifecycleOwner lifecycleOwner;
    public final LifecycleHook activityTracker;
    /**
     * Job of the most recently launched app-start coroutine, replaced on each launch.
     */
    public Job startupJob;
    private final Set<AppStartListener> heldListeners = AdsDialogs.newSet();

    public AppLifecycleTracker(Application application) {
        this.application = application;
        this.processLifecycle = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        this.lifecycleOwner = this.processLifecycle;
        this.priorityByListener = new WeakHashMap<>();
        this.lock = new Object();
        this.activityReadyListeners = AdsDialogs.newSet();
        // The monitor observes the same process lifecycle, so its onStart also runs on each move
        // to the foreground.
        this.memoryMonitor = new LowMemoryMonitor(this.processLifecycle);
        this.startedActivities = new LifecycleHook();
        this.cancelledLifecycles = new LifecycleHook();
        this.resumedActivities = new LifecycleHook();
        this.activityTracker = this.cancelledLifecycles;
        application.registerActivityLifecycleCallbacks(this);
        // addObserver brings the observer up to the current process state at once, so if the app
        // is already started, onStart runs inside this call; every field must be set before it.
        this.processLifecycle.getLifecycle().addObserver(this);
    }

    /**
     * On API 32 and below, returns the application context rewritten to the per-app locales from
     * AppCompatDelegate; on API 33 and later, or with an empty locale list, returns the plain
     * application context.
     */
    public final Context getLocalizedContext() {
        Context applicationContext = this.application.getApplicationContext();
        LocaleListCompat localesFor = AppCompatDelegate.getApplicationLocales();
        int sdkInt = Build.VERSION.SDK_INT;
        // Up to API 32 the per-app locales are applied through a configuration context
        if (sdkInt <= 32) {
            LocaleListCompat items = localesFor;
            if (!items.isEmpty()) {
                // Works on a copy so the configuration held by the shared Resources is not
                // altered.
                Configuration configuration = new Configuration(applicationContext.getResources().getConfiguration());
                // API 24 and later pass the whole locale list to ConfigurationCompat.setLocales; older versions set only
                // the first locale.
                if (sdkInt >= 24) {
                    ConfigurationCompat.setLocales(configuration, localesFor);
                } else if (!items.isEmpty()) {
                    configuration.setLocale(items.get(0));
                }
                applicationContext = applicationContext.createConfigurationContext(configuration);
            }
        }
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getContextForLanguage(...)");
        return applicationContext;
    }

    @Override // androidx.lifecycle.f_2
    public final void onResume(LifecycleOwner owner) {
    }

    @Override // androidx.lifecycle.f_2
    public final void onCreate(LifecycleOwner owner) {
    }

    /**
     * Reads a string from the manifest meta-data (128 is PackageManager.GET_META_DATA). Any
     * exception, such as a missing meta-data bundle, turns into null, and a null result, including
     * a missing key, throws IllegalArgumentException.
     */
    public final String getAppId() {
        Object obj;
        Context localizedContext = getLocalizedContext();
        try {
            obj = localizedContext.getPackageManager().getApplicationInfo(localizedContext.getPackageName(), 128).metaData.getString("com.quanoria.android.apps.lifecycle.manager.lib.android.APP_ID");
        } catch (Throwable th) {
            obj = ResultKt.createFailure(th);
        }
        if (obj instanceof Failure) {
            obj = null;
        }
        String str = (String) obj;
        if (str != null) {
            return str;
        }
        throw new IllegalArgumentException("Required value was null.");
    }

    /**
     * Prefers the label resource resolved in the localized context; a labelRes of 0 means there is
     * no resource, so it falls back to nonLocalizedLabel.
     */
    public final String getAppName() {
        Integer num = getLocalizedContext().getApplicationInfo().labelRes;
        if (num.intValue() == 0) {
            num = null;
        }
        if (num != null) {
            String string = getLocalizedContext().getString(num.intValue());
            if (string != null) {
                return string;
            }
        }
        return getLocalizedContext().getApplicationInfo().nonLocalizedLabel.toString();
    }

    /**
     * Returns the last tracked activity in the set's iteration order, or null when none has been
     * created.
     */
    public final AppCompatActivity getCurrentActivity() {
        return CollectionsKt.lastOrNull(getActivityList());
    }

    /**
     * Any failure in the package lookup yields null rather than an exception.
     */
    public final Instant getFirstInstallTime() {
        Object obj;
        try {
            obj = Instant.Companion.fromEpochMilliseconds(getLocalizedContext().getPackageManager().getPackageInfo(getLocalizedContext().getPackageName(), 0).firstInstallTime);
        } catch (Throwable th) {
            obj = ResultKt.createFailure(th);
        }
        if (obj instanceof Failure) {
            obj = null;
        }
        return (Instant) obj;
    }

    /**
     * Runs a memory check first, which may notify listeners and update the time, then returns the
     * latest low-memory Instant, or null if free heap has never dropped below 20%.
     */
    public final Instant getLowMemoryTime() {
        this.memoryMonitor.checkMemory();
        return this.memoryMonitor.lastLowMemoryTime;
    }

    @Override // androidx.lifecycle.f_2
    public final void onPause(LifecycleOwner owner) {
    }

    /**
     * Free means headroom up to the heap limit, not Runtime.freeMemory. Example: max 512 MB, total
     * 300 MB and free 100 MB give used 200 MB and a reported free of 312 MB.
     */
    public final MemoryInfo getMemoryInfo() {
        Runtime runtime = Runtime.getRuntime();
        Intrinsics.checkNotNullExpressionValue(runtime, "getRuntime(...)");
        long totalMemory = runtime.totalMemory();
        long freeMemory = runtime.freeMemory();
        long maxMemory = runtime.maxMemory();
        long usedMemory = totalMemory - freeMemory;
        return new MemoryInfo(maxMemory, maxMemory - usedMemory);
    }

    /**
     * Builds a new list on each call, keeping only the AppCompatActivity elements of the started
     * set.
     */
    public final ArrayList<AppCompatActivity> getActivityList() {
        Iterable<Object> iterable = (Set) this.startedActivities.target;
        ArrayList<AppCompatActivity> arrayList = new ArrayList<>();
        for (Object obj : iterable) {
            if (obj instanceof AppCompatActivity) {
                arrayList.add((AppCompatActivity) obj);
            }
        }
        return arrayList;
    }

    /**
     * On API 28 and later returns the full long version code; below that it widens the int
     * versionCode. Unlike the other getters, failures propagate, with the original exception
     * rethrown unchanged.
     */
    public final long getVersionCode() {
        try {
            Context localizedContext = getLocalizedContext();
            PackageInfo packageInfo = localizedContext.getPackageManager().getPackageInfo(localizedContext.getPackageName(), 0);
            Intrinsics.checkNotNullExpressionValue(packageInfo, "getPackageInfo(...)");
            if (Build.VERSION.SDK_INT >= 28) {
                return PackageInfoCompat.getLongVersionCode(packageInfo);
            }
            return (long) packageInfo.versionCode;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns null on any failure; versionName itself may also be null.
     */
    public final String getVersionName() {
        Object obj;
        try {
            Context localizedContext = getLocalizedContext();
            PackageInfo packageInfo = localizedContext.getPackageManager().getPackageInfo(localizedContext.getPackageName(), 0);
            Intrinsics.checkNotNullExpressionValue(packageInfo, "getPackageInfo(...)");
            obj = packageInfo.versionName;
        } catch (Throwable th) {
            obj = ResultKt.createFailure(th);
        }
        if (obj instanceof Failure) {
            obj = null;
        }
        return (String) obj;
    }

    /**
     * Accepts priorities from 0 to 1 inclusive, so 0.9 is stored while 1.5 throws; NaN fails both
     * comparisons and also throws. Registering the same listener again replaces its priority.
     */
    public final void registerAppStartListener(AppStartListener appStartListener, Priority priority) {
        Intrinsics.checkNotNullParameter(appStartListener, "onAppStartListener");
        double priority2 = priority.getPriority();
        if (priority2 >= 0.0d && priority2 <= 1.0d) {
            Object object = this.lock;
            synchronized (object) {
                this.priorityByListener.put(appStartListener, priority);
            }
            return;
        }
        throw new IllegalArgumentException("Priority has to be between 0 and 1");
    }

    @Override // androidx.lifecycle.f_2
    public final void onStop(LifecycleOwner owner) {
        ElevationLogger.instance.info("halo_lifecycle_lib", "App moved to background");
    }

    @Override // androidx.lifecycle.f_2
    public final void onDestroy(LifecycleOwner owner) {
    }

    /**
     * Launches the app-start coroutine only if four checks pass in order: no pending skip, a
     * current activity exists, no earlier app-start activity is still at least CREATED, and no
     * lifecycle has cancelled the start.
     */
    @Override // androidx.lifecycle.f_2
    public final void onStart(LifecycleOwner owner) {
        ElevationLogger.instance.info("halo_lifecycle_lib", "App moved to foreground");
        if (this.skipNextAppStart) {
            this.skipNextAppStart = false;
            ElevationLogger.instance.info("halo_lifecycle_lib", "Not calling app start - next app start canceled");
            return;
        }
        AppCompatActivity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            ElevationLogger.instance.warn("halo_lifecycle_lib", "Not calling app start - no current activity");
            return;
        }
        // Skip while the activity of an earlier app start is still at least created
        WeakReference<AppCompatActivity> weakReference = this.previousActivityRef;
        if (weakReference != null) {
            AppCompatActivity previousActivity = weakReference.get();
            if (previousActivity != null) {
                Lifecycle lifecycle = previousActivity.getLifecycle();
                if (lifecycle != null) {
                    Lifecycle.State state = lifecycle.getCurrentState();
                    if (state != null && state.compareTo(Lifecycle.State.CREATED) >= 0) {
                        WeakReference<AppCompatActivity> weakReference2 = this.previousActivityRef;
                        ElevationLogger.instance.info("halo_lifecycle_lib", "Not calling app start - old app start still running " + (weakReference2 != null ? weakReference2.get() : null));
                        return;
                    }
                }
            }
        }
        if (!((Set) this.cancelledLifecycles.target).isEmpty()) {
            ElevationLogger.instance.info("halo_lifecycle_lib", "Not calling app start cause its cancelled by lifecycles - " + ((Set) this.cancelledLifecycles.target));
            return;
        }
        // Because the coroutine runs in the current activity's lifecycleScope, it is cancelled if
        // that activity is destroyed; the job is kept in startupJob before the completion handler
        // is attached.
        Job job = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(currentActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LocationReader(this, currentActivity, null));
        this.startupJob = job;
        job.invokeOnCompletion(new MultiStepAction(29, this));
    }

    /**
     * Only AppCompatActivity instances are tracked. The set's add returns false for an activity
     * already present, so the lifecycle observer is attached once, but ready listeners are called
     * on every creation callback.
     */
    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        AppCompatActivity activityHost = activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
        if (activityHost != null) {
            LifecycleHook lifecycleHook = this.startedActivities;
            if (((Set) lifecycleHook.target).add(activityHost)) {
                activityHost.getLifecycle().addObserver(lifecycleHook);
            }
            for (ActivityReadyListener activityReadyListener : this.activityReadyListeners) {
                activityReadyListener.onActivityReady(activityHost);
            }
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(bundle, "outState");
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    public final Context getContext() {
        return getLocalizedContext();
    }

    /**
     * Runs the action at app start with the given priority; the listener is held here, since
     * priorityByListener holds its keys weakly.
     */
    public final void callIfNoMoreImportant(Function0<?> action, Priority priority) {
        // The adapter ignores its activity and continuation, runs the action synchronously and
        // returns NoResult.INSTANCE.
        AppStartListener listener = (activityHost, continuation) -> {
            action.invoke();
            return NoResult.INSTANCE;
        };
        // The listener is added to the strong set before registration, so its weak map entry
        // cannot be collected in between; nothing here removes it, so each call keeps its listener
        // for the tracker's lifetime.
        this.heldListeners.add(listener);
        registerAppStartListener(listener, priority);
    }

    // Rethrows checked exceptions unchanged without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable passes through; the
        // RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
