/*
 * Bridges the app's Analytics interface to Firebase Analytics, Remote Config and Crashlytics, and
 * records screen views by observing the lifecycles of tracked fragments. Construction needs
 * AppLifecycleTracker.instance, rejects watch devices, and starts a remote config refresh in the
 * tracker's lifecycle scope. Fetched values are cached in configValues and pushed to registered
 * RemoteConfigListener instances whenever the collected map changes. Screen names live in a weak
 * map keyed by lifecycle owner: trackScreen fills it, and resume and pause read it back. Event
 * names and parameter values get an M prefix and are cut to fixed lengths before logging, and
 * settings are written to preference stores after comparison with the stored value.
 */
package app.analytics2

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.common.GoogleApiAvailability
import kotlinx.coroutines.tasks.await
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.analytics.FirebaseAnalytics
import com.melralor.terrain.radar.R
import java.net.URL
import java.util.WeakHashMap
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.launch
import org.json.JSONException
import androidx.fragment.app.Fragment
import androidx.appcompat.app.AppCompatActivity
import app.analytics.DiagnosticsProvider
import app.analytics.PropertiesProvider
import app.analytics.SpecialMessageProvider
import app.net.Hosts
import androidx.datastore.preferences.core.stringPreferencesKey
import app.analytics.Analytics
import app.analytics.IssueListener
import app.analytics.RemoteConfigListener
import app.firebase.FirebaseServices
import app.lifecycle.AppLifecycleTracker
import app.lifecycle.CallIfNoMoreImportantPriority
import logging.ElevationLogger
import app.datastore.PreferencesFactory
import app.prefs.PreferenceStore
import dialogs.AdsDialogs as SetFactory

/**
 * One instance observes every fragment passed to trackScreen, so lifecycle callbacks arrive from
 * many owners and are told apart through lifecycleRegistry.
 */
class FirebaseManager : Analytics, DefaultLifecycleObserver {

    /**
     * Key read by getFirebaseId from prefs.
     */
    private val firebaseIdKey = stringPreferencesKey("FirebaseIdV1")

    private val lastCrashDateKey = stringPreferencesKey("lastCrashDateKey")

    /**
     * Built during construction, so AppLifecycleTracker.instance must already be set or
     * requireNotNull throws IllegalArgumentException.
     */
    private val prefs = PreferencesFactory.create(
        requireNotNull(AppLifecycleTracker.instance).getContext(),
        "firebase-manager-lib-android"
    )

    private val settingsHelper = SettingsManager()

    val exceptionTracking = UserPropertyTracker(3)

    /**
     * Maps each tracked owner to its screen name. Weak keys let a fragment be collected even if
     * onDestroy never reaches this observer, and onDestroy also removes the entry explicitly.
     */
    private val lifecycleRegistry = WeakHashMap<LifecycleOwner, String>()

    private val exceptionListeners: MutableSet<IssueListener> = SetFactory.newSet()
    private val configListeners: MutableSet<RemoteConfigListener> = SetFactory.newSet()
    private val propertiesProviders: MutableSet<PropertiesProvider> = SetFactory.newSet()
    private val diagnosticsProviders: MutableSet<DiagnosticsProvider> = SetFactory.newSet()
    private val specialMessageProviders: MutableSet<SpecialMessageProvider> = SetFactory.newSet()

    /**
     * Set to true by the startup callback registered in init, when the tracker runs it.
     */
    var isInitialized = false

    /**
     * Replaced as a whole by fetchRemoteConfigUpdate rather than mutated, so a captured reference
     * stays stable.
     */
    private var configValues: Map<String, String> = emptyMap()

    init {
        val activityListener = FirebaseActivityListener(this)
        val startupCallback = { isInitialized = true }
        val app = requireNotNull(AppLifecycleTracker.instance)
        // Wear OS devices are not supported by this manager
        require(!app.getContext().packageManager.hasSystemFeature("android.hardware.type.watch")) {
            "Watch not supported"
        }
        // Registers for activity-ready events and schedules the initialized flag at priority 0.99,
        // then launches the first refresh. The refresh Result is dropped here because runCatching
        // already captures failures.
        val tracker = requireNotNull(AppLifecycleTracker.instance)
        tracker.activityReadyListeners.add(activityListener)
        tracker.callIfNoMoreImportant(startupCallback, CallIfNoMoreImportantPriority(0.99))
        // lifecycleScope cancels this coroutine if the tracker's lifecycleOwner is destroyed.
        tracker.lifecycleOwner.lifecycleScope.launch {
            updateRemoteConfig()
        }
    }

    /**
     * Suspends until the Play services availability task completes. Any failure is only logged, so
     * callers cannot tell success from failure.
     */
    suspend fun checkPlayServices(activity: AppCompatActivity) {
        try {
            GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(activity).await()
        } catch (e: Throwable) {
            ElevationLogger.instance.error("halo_firebase_lib", e.toString())
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // Nothing is logged if the owner has no stored name yet (as during the replay inside
        // trackScreen) or has already been removed in u.
        lifecycleRegistry[owner]?.let { logScreenView(it) }
    }

    /**
     * The observer is added before the name is stored. If the fragment is already resumed,
     * addObserver replays onCreate, onStart and onResume synchronously while the map has no entry
     * yet, so the check below logs the view that the replayed onResume skipped.
     */
    override fun trackScreen(screenName: String, owner: Fragment) {
        owner.lifecycle.addObserver(this)
        lifecycleRegistry[owner] = screenName
        if (owner.lifecycle.currentState >= Lifecycle.State.RESUMED) {
            logScreenView(screenName)
        }
    }

    /**
     * Returns the stored string, or NotSet when the key is absent.
     */
    override fun getFirebaseId(): String = prefs.snapshot()[firebaseIdKey] as String? ?: "NotSet"

    /**
     * Delegates to SettingsManager with the listener and provider sets filled by the add methods.
     */
    override suspend fun reportIssue(e1: Throwable) = settingsHelper.reportIssue(e1, exceptionListeners, diagnosticsProviders, propertiesProviders)

    override fun createContactIntent(issueId: String?, email: String, message: String?): Intent {
        val tracker = requireNotNull(AppLifecycleTracker.instance)
        val emailIntent = Intent()
        // ACTION_SENDTO with a bare mailto URI limits the targets to email apps, and EXTRA_EMAIL
        // supplies the recipient.
        emailIntent.action = Intent.ACTION_SENDTO
        emailIntent.data = Uri.parse("mailto:")
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, settingsHelper.helloDevelopers + " $issueId")
        // The body holds the optional message, then a blank line and labelled lines for app name,
        // version, device maker and model, Android release and issue id. For example, version name
        // 1.2 with code 12 appears as 1.2 (12).
        var err = ""
        if (message != null) {
            err += message
        }
        val appName = tracker.getAppName()
        val versionName = requireNotNull(AppLifecycleTracker.instance).getVersionName()
        val versionCode = requireNotNull(AppLifecycleTracker.instance).getVersionCode()
        err += "\n\n${settingsHelper.contactUsText1}: $appName\n${settingsHelper.contactUsText2}: $versionName ($versionCode)" +
                "\n${settingsHelper.contactUsText3}: ${Build.MANUFACTURER} ${Build.MODEL}\n${settingsHelper.contactUsText4}: Android ${Build.VERSION.RELEASE}\n${settingsHelper.issueId}: $issueId\n"
        emailIntent.putExtra(Intent.EXTRA_TEXT, err)
        // Wrapped in a chooser titled with settingsHelper.chooser.
        return Intent.createChooser(emailIntent, settingsHelper.chooser)
    }

    override fun addRemoteConfigListener(listener: RemoteConfigListener) {
        configListeners.add(listener)
    }

    /**
     * Returns the fetch Result unchanged. Only a success carrying true, meaning the collected map
     * differs from the previous one, triggers the tracking reset and the listener calls. False and
     * failures leave listeners untouched.
     */
    suspend fun updateRemoteConfig(): Result<Boolean> {
        val result = fetchRemoteConfigUpdate()
        if (result.getOrNull() == true) {
            ElevationLogger.instance.info("halo_firebase_lib", "Updated remote config $configValues")
            exceptionTracking.g = emptySet<String>()
            exceptionTracking.o()
            // The field is read once, so every listener receives the same map even if another
            // refresh replaces configValues during the loop.
            val configValues = configValues
            configListeners.forEach { listener ->
                listener.onRemoteConfigUpdated(configValues)
            }
        }
        return result
    }

    override fun getRemoteConfig() = configValues

    /**
     * The event name is M plus the action name, cut to 40 characters, and each parameter value is
     * cut to 36; a 50-character value keeps its first 36. Keys are not shortened. When
     * FirebaseServices.analytics() returns null, only the debug log and the settingsHelper call
     * happen.
     */
    override fun logAction(actionName: String, map: Map<String, String>) {
        ElevationLogger.instance.debug("halo_firebase_lib", "Logging action $actionName")
        settingsHelper.logAction(actionName)
        FirebaseServices.analytics()?.apply {
            val eventN = "M$actionName"
            val eventName = if (eventN.length > 40) eventN.substring(0..39) else eventN
            val params = Bundle().apply {
                map.forEach { (key, value) ->
                    putString(key, if (value.length > 36) value.substring(0..35) else value)
                }
            }
            logEvent(eventName, params)
        }
    }

    /**
     * Uses the same M prefix and 40-character cut as logAction, with no parameters and no
     * settingsHelper call.
     */
    override fun logEvent(eventName: String) {
        FirebaseServices.analytics()?.apply {
            val event = "M$eventName"
            logEvent(if (event.length > 40) event.substring(0..39) else event, null)
        }
    }

    /**
     * Reads through Analytics.instance rather than this object, so the result comes from whichever
     * implementation is installed there.
     */
    override fun getRemoteConfigId(): String? {
        return Analytics.instance.getRemoteConfig()["remoteConfigId"]
    }

    /**
     * Start and stop need no handling because screen tracking reacts only to resume, pause and
     * destroy.
     */
    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        lifecycleRegistry.remove(owner)
    }

    /**
     * The debug log and settingsHelper receive the name only when it is non-null. The Firebase
     * SCREEN_VIEW event carries M plus the name, cut to 36 characters, as its SCREEN_NAME
     * parameter.
     */
    fun logScreenView(name: String?) {
        if (name != null) {
            val eventN = name
            ElevationLogger.instance.debug("halo_firebase_lib", "Logging screen view $eventN")
            settingsHelper.logScreenView(name)
        }
        FirebaseServices.analytics()?.apply {
            val params = Bundle().apply {
                putString(FirebaseAnalytics.Param.SCREEN_NAME,
                    ("M" + name).let { if (it.length > 36) it.substring(0..35) else it }
                )
            }
            logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params)
        }
    }

    /**
     * Any exception thrown inside becomes a failed Result. The method requires a Remote Config
     * instance, then pings the URL that Hosts.url returns with a 5 second limit and throws if that
     * fails. It then fetches and activates, rebuilds the map and reports whether the map differs
     * from the one held before the fetch.
     */
    suspend fun fetchRemoteConfigUpdate(): Result<Boolean> = runCatching {
        val remoteConfig = requireNotNull(FirebaseServices.remoteConfig()) { "No Activity that is created" }
        FirebaseServices.pingUrl(URL(Hosts.url("https://www.google.com/")), 5.seconds).getOrThrow()
        // Map equality compares entries, so a refetch that yields identical values returns false.
        val currentConfig = configValues
        remoteConfig.fetchAndActivate().await()
        configValues = collectRemoteConfig()
        configValues != currentConfig
    }

    override fun addIssueListener(listener: IssueListener) {
        exceptionListeners.add(listener)
    }

    /**
     * When a tracked owner pauses, this logs the name of the first registered owner still at
     * RESUMED or above. WeakHashMap iteration order is unspecified, so with several resumed owners
     * the pick is arbitrary.
     */
    override fun onPause(owner: LifecycleOwner) {
        logScreenView(lifecycleRegistry.keys.find { candidate ->
            candidate.lifecycle.currentState >= Lifecycle.State.RESUMED
        }?.let {
            lifecycleRegistry[it]
        })
    }

    /**
     * Adds the names to exceptionTracking.f and then calls o on it. Repeated names are absorbed by
     * the set.
     */
    override fun addTrackedSettings(vararg names: String) {
        val keys = names.toSet()
        (exceptionTracking.f as LinkedHashSet<String>).addAll(keys)
        exceptionTracking.o()
    }

    /**
     * Returns false when FirebaseServices.crashlytics() gives null.
     */
    override fun didCrashOnPreviousExecution(): Boolean {
        val crashlytics = FirebaseServices.crashlytics() ?: return false
        return crashlytics.didCrashOnPreviousExecution()
    }

    /**
     * The exception is logged locally first. Without Crashlytics it is rethrown, so callers must
     * be ready for it to propagate.
     */
    override fun logException(e1: Throwable, map: Map<String, String>) {
        ElevationLogger.instance.error("halo_firebase_lib", e1.toString())
        val crashlytics = FirebaseServices.crashlytics() ?: throw e1
        // Custom keys are set ahead of the exception.
        map.forEach { (key, value) -> crashlytics.setCustomKey(key, value) }
        crashlytics.recordException(e1)
    }

    /**
     * value.toString() turns null into the string null. The tracked store changes only when that
     * string differs from what exceptionTracking.d holds under exceptionTracking.a(key). In that
     * case the value is saved, and o runs only if the key is in f or g. The persistent preferences
     * entry is written on every call, whether or not the value changed.
     */
    override fun setSetting(value: Any?, key: String) {
        val safeValue = value.toString()
        val list = exceptionTracking.a_3 as MutableSet<String>
        val preferences = exceptionTracking.d as PreferenceStore
        if (safeValue != preferences.snapshot()[exceptionTracking.a(key)]) {
            ElevationLogger.instance.debug("halo_firebase_lib", "Logging new setting $key=$safeValue")
            var needToUpdate = false
            // list.add returns false for a key already present, so the key set under
            // exceptionTracking.c is rewritten only the first time a key is seen.
            if (list.add(key)) {
                preferences.edit {
                    set(exceptionTracking.c, list.toSet())
                }
            }
            preferences.edit {
                set(exceptionTracking.a(key), safeValue)
            }
            val trackedKeys = buildSet {
                addAll(exceptionTracking.f as LinkedHashSet<String>)
                addAll(exceptionTracking.g as Set<String>)
            }
            if (trackedKeys.contains(key)) {
                needToUpdate = true
            }
            if (needToUpdate) {
                exceptionTracking.o()
            }
        }
        settingsHelper.persistentPreferences.edit {
            set(stringPreferencesKey(key), safeValue)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun addPropertiesProvider(provider: PropertiesProvider) {
        propertiesProviders.add(provider)
    }

    override fun addDiagnosticsProvider(provider: DiagnosticsProvider) {
        diagnosticsProviders.add(provider)
    }

    override fun addSpecialMessageProvider(provider: SpecialMessageProvider) {
        specialMessageProviders.add(provider)
    }

    companion object {

        /**
         * Values are trimmed before the blank check, so a fetched value of two spaces around blue
         * becomes blue, and a value of only spaces drops its key. An empty map is returned when
         * Remote Config is unavailable.
         */
        fun collectRemoteConfig(): Map<String, String> {
            val remoteConfig = FirebaseServices.remoteConfig() ?: return emptyMap()
            val values = remoteConfig.all
            // Static (default) values count as empty; blank values are left out
            return values.mapNotNull { (key, configValue) ->
                (if (configValue.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) "" else configValue.asString()).trim().ifBlank { null }?.let { key to it }
            }.toMap()
        }

    }

}
