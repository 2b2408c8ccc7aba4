/*
 * Contract that app code calls for analytics, crash reporting, remote config and contact e-mails.
 * The abstract members are what an implementation must fill in, and every default method is an
 * alias that forwards its arguments unchanged to one of them. Callers reach the installed
 * implementation through Analytics.instance, which requires analytics.Analytics.tracker to have
 * been set first.
 */
package app.analytics

import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * The analytics facade of the libraries (implemented by FirebaseManager, installed as
 * analytics.Analytics.tracker). Callers name some calls differently; those names hand on to the calls.
 */
interface Analytics {

    fun trackScreen(screenName: String, owner: Fragment)

    fun getFirebaseId(): String

    suspend fun reportIssue(e1: Throwable): String

    fun createContactIntent(issueId: String?, email: String, message: String?): Intent

    fun addRemoteConfigListener(listener: RemoteConfigListener)

    fun getRemoteConfig(): Map<String, String>

    fun logAction(actionName: String, map: Map<String, String>)

    fun logEvent(eventName: String)

    fun getRemoteConfigId(): String?

    fun addIssueListener(listener: IssueListener)

    fun addTrackedSettings(vararg names: String)

    fun didCrashOnPreviousExecution(): Boolean

    fun logException(e1: Throwable, map: Map<String, String>)

    fun setSetting(value: Any?, key: String)

    fun addPropertiesProvider(provider: PropertiesProvider)

    fun addDiagnosticsProvider(provider: DiagnosticsProvider)

    fun addSpecialMessageProvider(provider: SpecialMessageProvider)

    /**
     * This two-argument logEvent is an alias of logAction, unlike the one-argument logEvent above,
     * which has no default and must be implemented.
     */
    fun logEvent(eventName: String, params: Map<String, String>) = logAction(eventName, params)

    fun log(eventName: String, params: Map<String, String>) = logAction(eventName, params)

    fun track(eventName: String, params: Map<String, String>) = logAction(eventName, params)

    fun logScreen(screenName: String, owner: Fragment) = trackScreen(screenName, owner)

    fun track(screenName: String, owner: Fragment) = trackScreen(screenName, owner)

    /**
     * The spread operator passes the same names on, so an empty call forwards an empty array.
     */
    fun addUserDataKeys(vararg names: String) = addTrackedSettings(*names)

    fun setUserProperty(value: Any?, name: String) = setSetting(value, name)

    fun put(value: Any?, name: String) = setSetting(value, name)

    fun trackBoolean(value: Boolean, name: String) = setSetting(value, name)

    fun getUserId(): String = getFirebaseId()

    fun registerProvider(provider: PropertiesProvider) = addPropertiesProvider(provider)

    fun register(provider: PropertiesProvider) = addPropertiesProvider(provider)

    companion object {
        // The getter reads the tracker on every access, so a tracker installed later is seen;
        // before that it throws IllegalArgumentException with "Analytics not initialized".
        val instance: Analytics get() = requireNotNull(analytics.Analytics.tracker) { "Analytics not initialized" }
    }
}
