/*
 * Implements Analytics in memory for tests to read: screen views, actions and events go to events,
 * settings to settings, and property providers and remote config listeners to their lists. The
 * remote config map and the user id are fixed at construction, and every other call returns a
 * fixed value or does nothing.
 */
package testsupport

import android.content.Intent
import androidx.fragment.app.Fragment
import app.analytics.Analytics
import app.analytics.DiagnosticsProvider
import app.analytics.IssueListener
import app.analytics.PropertiesProvider
import app.analytics.RemoteConfigListener
import app.analytics.SpecialMessageProvider

/** The analytics facade for runs without Firebase: keeps the events, settings and providers it is given. */
class RecordingAnalytics(private val remoteConfig: Map<String, String> = emptyMap(), private val userId: String = "user-1") : Analytics {
    /**
     * In call order; screens carry a screen: prefix, and logAction keeps only the action name and
     * drops its map.
     */
    val events = mutableListOf<String>()
    val settings = mutableMapOf<String, Any?>()
    val propertiesProviders = mutableListOf<PropertiesProvider>()
    val remoteConfigListeners = mutableListOf<RemoteConfigListener>()

    override fun trackScreen(screenName: String, owner: Fragment) {
        events += "screen:$screenName"
    }

    /**
     * The same id on every call, user-1 unless the constructor is given another.
     */
    override fun getFirebaseId(): String = userId
    override suspend fun reportIssue(e1: Throwable): String = "issue"
    override fun createContactIntent(issueId: String?, email: String, message: String?): Intent = Intent(Intent.ACTION_SENDTO)
    /**
     * Listeners are only stored and nothing here calls them, so a test must notify them itself.
     */
    override fun addRemoteConfigListener(listener: RemoteConfigListener) {
        remoteConfigListeners += listener
    }

    override fun getRemoteConfig(): Map<String, String> = remoteConfig
    override fun logAction(actionName: String, map: Map<String, String>) {
        events += actionName
    }

    override fun logEvent(eventName: String) {
        events += eventName
    }

    override fun getRemoteConfigId(): String? = null
    override fun addIssueListener(listener: IssueListener) {}
    override fun addTrackedSettings(vararg names: String) {}
    override fun didCrashOnPreviousExecution(): Boolean = false
    override fun logException(e1: Throwable, map: Map<String, String>) {}
    /**
     * A later value for the same key replaces the earlier one, and null is stored as a value.
     */
    override fun setSetting(value: Any?, key: String) {
        settings[key] = value
    }

    override fun addPropertiesProvider(provider: PropertiesProvider) {
        propertiesProviders += provider
    }

    override fun addDiagnosticsProvider(provider: DiagnosticsProvider) {}
    override fun addSpecialMessageProvider(provider: SpecialMessageProvider) {}
}
