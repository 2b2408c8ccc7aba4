package app.analytics2

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.f_2
import androidx.lifecycle.p_2
import androidx.lifecycle.w0_2
import androidx.lifecycle.x_2
import com.google.android.gms.internal.ads.qh_2
import com.google.android.gms.internal.measurement.d5_2
import com.google.android.gms.internal.measurement.e1_2
import com.google.android.gms.internal.measurement.z3_2
import com.google.android.gms.internal.play_billing.o1_2
import com.google.firebase.analytics.FirebaseAnalytics
import com.melralor.terrain.radar.R
import java.net.URL
import java.util.WeakHashMap
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.launch
import org.json.JSONException
import s1.y_2
import app.analytics.Analytics
import app.analytics.IssueListener
import app.analytics.RemoteConfigListener
import app.firebase.FirebaseServices
import app.lifecycle.AppLifecycleTracker
import app.lifecycle.CallIfNoMoreImportantPriority
import app.logging.ElevationLogger
import app.preferences.PreferencesFactory
import app.prefs.PreferenceKey
import app.prefs.PreferenceStore
import app.util.SetFactory

class FirebaseManager : Analytics, f_2 {

    private val firebaseIdKey = z3_2.D("FirebaseIdV1")

    private val lastCrashDateKey = z3_2.D("lastCrashDateKey")

    private val prefs = PreferencesFactory.create(
        requireNotNull(AppLifecycleTracker.instance).getContext(),
        "firebase-manager-lib-android"
    )

    private val settingsHelper = SettingsManager()

    val exceptionTracking = qh_2(3)

    /**
     * Keys are held weakly, so an owner that is garbage collected drops out even if u never runs.
     */
    private val lifecycleRegistry = WeakHashMap<x_2, String>()

    private val exceptionListeners: MutableSet<IssueListener> = SetFactory.newSet()
    private val configListeners: MutableSet<RemoteConfigListener> = SetFactory.newSet()

    var isInitialized = false

    private var configValues: Map<String, String> = emptyMap()

    init {
        val activityListener = FirebaseActivityListener(this)
        // isInitialized stays false until the tracker invokes this callback.
        val startupCallback = { isInitialized = true }
        // Construction throws if the tracker is absent or the device reports the watch feature.
        val app = requireNotNull(AppLifecycleTracker.instance)
        // Wear OS devices are not supported by this manager
        require(!app.getContext().packageManager.hasSystemFeature("android.hardware.type.watch")) {
            "Watch not supported"
        }
        val tracker = requireNotNull(AppLifecycleTracker.instance)
        tracker.activityListeners.add(activityListener)
        tracker.callIfNoMoreImportant(startupCallback, CallIfNoMoreImportantPriority(0.99))
        // The initial config fetch runs in the lifecycle owner's scope, and its Result is ignored.
        w0_2.e(tracker.lifecycleOwner).launch {
            updateRemoteConfig()
        }
    }

    suspend fun checkPlayServices(activity: h.i) {
        try {
            o1_2.c(aa.e_2.e.d(activity))
        } catch (e: Throwable) {
            ElevationLogger.instance.error("halo_firebase_lib", e.toString())
        }
    }

    override fun b(owner: x_2) {
        // getValue throws NoSuchElementException if the owner was never passed to trackScreen or
        // has already been removed in u.
        logScreenView(lifecycleRegistry.getValue(owner))
    }

    override fun trackScreen(screenName: String, owner: y_2) {
        owner.s0.a(this)
        lifecycleRegistry[owner] = screenName
        if (owner.s0.d >= p_2.RESUMED) {
            logScreenView(screenName)
        }
    }

    /**
     * Falls back to "NotSet" when no id is stored. The cast throws if the stored value is not a
     * String.
     */
    override fun getFirebaseId(): String = prefs.snapshot()[firebaseIdKey] as String? ?: "NotSet"

    override suspend fun reportIssue(e1: Throwable) = settingsHelper.reportIssue(e1, exceptionListeners)

    override fun createContactIntent(issueId: String?, email: String, message: String?): Intent {
        val tracker = requireNotNull(AppLifecycleTracker.instance)
        val emailIntent = Intent()
        emailIntent.action = Intent.ACTION_SENDTO
        emailIntent.data = Uri.parse("mailto:")
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        // A null issueId appears as "null" in the subject.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, settingsHelper.helloDevelopers + " $issueId")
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
        return Intent.createChooser(emailIntent, settingsHelper.chooser)
    }

    override fun addRemoteConfigListener(listener: RemoteConfigListener) {
        configListeners.add(listener)
    }

    suspend fun updateRemoteConfig(): Result<Boolean> {
        val result = fetchRemoteConfigUpdate()
        // Both a failed Result and an unchanged config skip the listener notification.
        if (result.getOrNull() == true) {
            ElevationLogger.instance.info("halo_firebase_lib", "Updated remote config $configValues")
            exceptionTracking.g = d5_2.q()
            exceptionTracking.o()
            // Local copy so every listener receives the same map even if configValues is
            // reassigned during the loop.
            val configValues = configValues
            configListeners.forEach { listener ->
                listener.onRemoteConfigUpdated(configValues)
            }
        }
        return result
    }

    override fun getRemoteConfig() = configValues

    override fun logAction(actionName: String, map: Map<String, String>) {
        ElevationLogger.instance.debug("halo_firebase_lib", "Logging action $actionName")
        settingsHelper.logAction(actionName)
        FirebaseServices.analytics()?.apply {
            val eventN = "M$actionName"
            // Caps the prefixed name at 40 characters, since 0..39 is inclusive. A 45-character
            // action becomes "M" plus its first 39 characters.
            val eventName = if (eventN.length > 40) eventN.substring(0..39) else eventN
            val params = Bundle().apply {
                map.forEach { (key, value) ->
                    putString(key, if (value.length > 36) value.substring(0..35) else value)
                }
            }
            val measurement = a
            measurement.c(e1_2(measurement, null, eventName, params, false))
        }
    }

    override fun logEvent(eventName: String) {
        FirebaseServices.analytics()?.apply {
            val event = "M$eventName"
            val measurement = a
            measurement.c(e1_2(measurement, null, if (event.length > 40) event.substring(0..39) else event, null, false))
        }
    }

    override fun getRemoteConfigId(): String? {
        return Analytics.instance.getRemoteConfig()["remoteConfigId"]
    }

    override fun s(owner: x_2) {
    }

    override fun v(owner: x_2) {
    }

    override fun u(owner: x_2) {
        lifecycleRegistry.remove(owner)
    }

    fun logScreenView(name: String?) {
        // The debug log and the settingsHelper call are skipped for a null name, but the screen
        // view event is still sent.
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
            val measurement = a
            measurement.c(e1_2(measurement, null, FirebaseAnalytics.Event.SCREEN_VIEW, params, false))
        }
    }

    suspend fun fetchRemoteConfigUpdate(): Result<Boolean> = runCatching {
        val remoteConfig = requireNotNull(FirebaseServices.remoteConfig()) { "No Activity that is created" }
        // The connectivity check runs first, with a 5 second limit, and getOrThrow turns a failed
        // ping into a failed Result before any fetch is attempted.
        FirebaseServices.pingUrl(URL("https://www.google.com/"), 5.seconds).getOrThrow()
        // Snapshot taken before configValues is replaced, so the final comparison sees the old
        // map.
        val currentConfig = configValues
        o1_2.c(remoteConfig.a())
        configValues = collectRemoteConfig()
        // True only when the freshly collected map differs from the one held before the fetch, so
        // an unchanged config returns success with false. Any thrown step, including a missing
        // remote config instance or a failed ping, becomes a failed Result through runCatching.
        configValues != currentConfig
    }

    override fun addIssueListener(listener: IssueListener) {
        exceptionListeners.add(listener)
    }

    override fun j(owner: x_2) {
        // WeakHashMap iteration order is unspecified, so with several owners at RESUMED or later,
        // the name logged could come from any of them. With none, logScreenView receives null.
        logScreenView(lifecycleRegistry.keys.find { candidate ->
            candidate.t().d >= p_2.RESUMED
        }?.let {
            lifecycleRegistry[it]
        })
    }

    override fun addTrackedSettings(vararg names: String) {
        val keys = names.toSet()
        (exceptionTracking.f as LinkedHashSet<String>).addAll(keys)
        exceptionTracking.o()
    }

    override fun didCrashOnPreviousExecution(): Boolean {
        val crashlytics = FirebaseServices.crashlytics() ?: return false
        return crashlytics.a.g
    }

    override fun logException(e1: Throwable, map: Map<String, String>) {
        ElevationLogger.instance.error("halo_firebase_lib", e1.toString())
        // Without a crashlytics instance, the exception is rethrown to the caller instead of being
        // dropped.
        val crashlytics = FirebaseServices.crashlytics() ?: throw e1
        val core = crashlytics.a
        val worker = core.p
        val keysBuilder = q0.c_2(8, false)
        keysBuilder.D = HashMap<String, String>()
        map.forEach { (key, value) ->
            (keysBuilder.D as HashMap<String, String>)[key] = value
        }
        val customKeys = keysBuilder.D as HashMap<String, String>
        // Custom keys are queued only when the map is non-empty, and always ahead of the exception
        // on the same worker.
        if (customKeys.isNotEmpty()) {
            worker.a.a(c.j_2(9, core, customKeys))
        }
        worker.a.a(c.j_2(core, e1))
    }

    override fun setSetting(value: Any?, key: String) {
        // A null value is stored as the string "null".
        val safeValue = value.toString()
        val list = exceptionTracking.a_3 as MutableSet<String>
        val preferences = exceptionTracking.d as PreferenceStore
        // An unchanged value skips the tracking updates, but the persistent preferences write
        // below still happens.
        if (safeValue != preferences.snapshot()[exceptionTracking.a(key)]) {
            ElevationLogger.instance.debug("halo_firebase_lib", "Logging new setting $key=$safeValue")
            var needToUpdate = false
            // add returns false for a known key, so the key list is rewritten only when a key is
            // first seen.
            if (list.add(key)) {
                preferences.edit {
                    set(list)
                }
            }
            preferences.edit {
                set(exceptionTracking.a(key), safeValue)
            }
            val trackedKeys = buildSet {
                addAll(exceptionTracking.f as LinkedHashSet<String>)
                addAll(exceptionTracking.g as Set<String>)
            }
            // o() reruns only for keys registered in f or g.
            if (trackedKeys.contains(key)) {
                needToUpdate = true
            }
            if (needToUpdate) {
                exceptionTracking.o()
            }
        }
        // Written on every call, whether or not the value changed.
        settingsHelper.persistentPreferences.edit {
            set(PreferenceKey(key), safeValue)
        }
    }

    override fun c(owner: x_2) {
    }

    companion object {

        fun collectRemoteConfig(): Map<String, String> {
            // Without a remote config instance every key vanishes, and callers see an empty map.
            val remoteConfig = FirebaseServices.remoteConfig() ?: return emptyMap()
            val handler = remoteConfig.f
            val keys = HashSet<String>()
            keys.addAll(ke.i.b(handler.c))
            keys.addAll(ke.i.b(handler.d))
            val values = HashMap<String, ke.o_2>()
            for (key in keys) {
                val activeConfig = handler.c.c()
                val activeValue = if (activeConfig != null) {
                    try {
                        activeConfig.b.getString(key)
                    } catch (e: JSONException) {
                        null
                    }
                } else {
                    null
                }
                // An active value wins over a default. Only an active value dispatches each
                // handler.a listener on handler.b.
                val configValue = if (activeValue != null) {
                    val config = handler.c.c()
                    if (config != null) {
                        synchronized(handler.a) {
                            for (listener in handler.a as HashSet<je.h_2>) {
                                handler.b.execute(ke.h_2(listener, key, config, 0))
                            }
                        }
                    }
                    ke.o_2(2, activeValue)
                } else {
                    val defaultConfig = handler.d.c()
                    var defaultValue: String? = null
                    if (defaultConfig != null) {
                        try {
                            defaultValue = defaultConfig.b.getString(key)
                        } catch (e: JSONException) {
                        }
                    }
                    if (defaultValue != null) {
                        ke.o_2(1, defaultValue)
                    } else {
                        Log.w("FirebaseRemoteConfig",
                            "No value of type 'FirebaseRemoteConfigValue' exists for parameter key '$key'.")
                        // Keys with neither value are warned about and stored as an empty string.
                        ke.o_2(0, "")
                    }
                }
                values[key] = configValue
            }
            // Static (default) values count as empty; blank values are left out
            return values.mapNotNull { (key, configValue) ->
                (if (configValue.b == 0) "" else configValue.a).trim().ifBlank { null }?.let { key to it }
            }.toMap()
        }

    }

}
