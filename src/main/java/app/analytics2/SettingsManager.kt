/*
 * Reads its strings and opens its preference store once, at construction, from the lifecycle
 * tracker's localized context, so building it before that tracker exists throws. The crash-log
 * helpers write one breadcrumb line per call. reportIssue attaches every provider's values to the
 * crash report before the exception is recorded, and notifies listeners only after that.
 */
package app.analytics2

import app.analytics.DiagnosticsProvider
import app.analytics.IssueListener
import app.analytics.PropertiesProvider
import app.datastore.PreferencesFactory
import app.lifecycle.AppLifecycleTracker
import app.prefs.PreferenceStore
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melralor.terrain.radar.R
import java.util.UUID

/**
 * FirebaseManager's helper: the texts of the contact e-mail, the actions and screens kept as
 * crash-report breadcrumbs, issue reports, and the store of the last value of each setting.
 */
class SettingsManager {

    /**
     * requireNotNull throws IllegalArgumentException while AppLifecycleTracker.instance is null;
     * every field below depends on this context.
     */
    private val context = requireNotNull(AppLifecycleTracker.instance).getLocalizedContext()

    val helloDevelopers: String = context.getString(R.string.helloDevelopers)
    val contactUsText1: String = context.getString(R.string.contactUsApp)
    val contactUsText2: String = context.getString(R.string.contactUsVersion)
    val contactUsText3: String = context.getString(R.string.contactUsDevice)
    val contactUsText4: String = context.getString(R.string.contactUsSystem)
    val issueId: String = context.getString(R.string.issueId)
    val chooser: String = context.getString(R.string.contactUsChooser)

    val persistentPreferences: PreferenceStore = PreferencesFactory.create(context, "firebase-manager-lib-android-settings")

    fun logAction(actionName: String) {
        FirebaseCrashlytics.getInstance().log("Action $actionName")
    }

    fun logScreenView(screenName: String) {
        FirebaseCrashlytics.getInstance().log("Screen $screenName")
    }

    /**
     * Records the issue as a non-fatal report under a new id, with each provider's diagnostics and properties as its custom keys,
     * tells the listeners, and returns the id.
     */
    suspend fun reportIssue(e1: Throwable, listeners: Set<IssueListener>, diagnostics: Set<DiagnosticsProvider>, properties: Set<PropertiesProvider>): String {
        // Keeps the first 8 of the UUID's 36 characters, which are the hex digits before its first
        // hyphen.
        val id = UUID.randomUUID().toString().substring(0, 8)
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.setCustomKey("IssueId", id)
        // Diagnostics are set before properties, so a key that both give ends with the property's
        // value; a null value is stored as the text "null".
        diagnostics.forEach { provider -> provider.collectDiagnostics().forEach { (key, value) -> crashlytics.setCustomKey(key, value.toString()) } }
        properties.forEach { provider -> provider.getAnalyticsProperties().forEach { (key, value) -> crashlytics.setCustomKey(key, value.toString()) } }
        crashlytics.recordException(e1)
        listeners.forEach { it.onIssueReported(id, e1) }
        return id
    }
}
