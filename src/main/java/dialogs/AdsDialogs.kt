/*
 * Stateless helpers in one object, each exposed to Java as a static method, and several names
 * simply forward to one implementation. They cover concurrent listener sets, byte-size text,
 * string and theme lookups, intent launching, the error dialog, permission checks, ad SDK status
 * text, map coordinates, and StateFlows derived in a caller's scope. The one shared state written
 * is ErrorDialog.pendingError.
 */
package dialogs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.delay.Navigation
import app.delay.NavigationKey
import app.dialog.ErrorDialog
import com.melralor.terrain.radar.R
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * The libraries' small UI and collection helpers, called under several package names (ads., app.ads.,
 * ui., uitext., app.ui., wa., helpers., app.dialog(s)., app.format., app.admob., flowops.).
 */
object AdsDialogs {

    /** A thread-safe set, safe to change while it is iterated (listener sets). */
    @JvmStatic
    fun <T> newSet(): MutableSet<T> = ConcurrentHashMap.newKeySet()

    /**
     * Forwards to newSet, as createListenerSet does.
     */
    @JvmStatic
    fun <T> create(): MutableSet<T> = newSet()

    @JvmStatic
    fun <T> createListenerSet(): MutableSet<T> = newSet()

    /** A byte count as text: "512 B", "1.5 KB", "12.0 MB", "1.2 GB". */
    @JvmStatic
    fun formatBytes(bytes: Long): String {
        // Below 1024 the exact count is printed without decimals, e.g. 1000 gives "1000 B".
        if (bytes < 1024) return "$bytes B"
        // Dividing once before the loop starts it at KB: 2048 becomes 2.0 and prints "2.0 KB".
        // 5,242,880 gives 5120.0 KB, so the loop divides again and prints "5.0 MB".
        var value = bytes / 1024.0
        for (unit in listOf("KB", "MB", "GB")) {
            // GB is the last unit, so larger sizes stay in GB: 2,199,023,255,552 bytes prints
            // "2048.0 GB". Locale.US keeps the decimal point a dot on every device locale.
            if (value < 1024 || unit == "GB") return String.format(Locale.US, "%.1f %s", value, unit)
            value /= 1024.0
        }
        return "$bytes B"
    }

    /**
     * getDialogString and getLocalizedString both end here, so all three return the same
     * fragment.getString result.
     */
    @JvmStatic
    fun getString(resId: Int, fragment: Fragment): String = fragment.getString(resId)

    @JvmStatic
    fun getDialogString(resId: Int, fragment: Fragment): String = getString(resId, fragment)

    @JvmStatic
    fun getLocalizedString(resId: Int, fragment: Fragment): String = getString(resId, fragment)

    /**
     * Masks uiMode down to its night bits, so the UI mode type is ignored and an undefined night
     * setting counts as not night.
     */
    @JvmStatic
    fun isNightMode(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    @JvmStatic
    fun isDarkTheme(context: Context): Boolean = isNightMode(context)

    /** Starts the intent from the fragment; false when no app takes it. */
    @JvmStatic
    fun launchIntent(fragment: Fragment, intent: Intent): Boolean = try {
        // Only ActivityNotFoundException becomes false; any other exception from startActivity
        // still propagates.
        fragment.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }

    /**
     * Always an ACTION_VIEW intent on the parsed URL, so the result is whatever launchIntent
     * reports.
     */
    @JvmStatic
    fun openLink(url: String, fragment: Fragment): Boolean = launchIntent(fragment, Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    /** The screen's Navigation entry, or null for a key without one (DefaultNavigationKey). */
    @JvmStatic
    fun resolveNavigation(key: NavigationKey): Navigation? = key as? Navigation

    /** Shows [message] in an ErrorDialog whose "report error" button reports [error]. */
    @JvmStatic
    fun showError(fragment: Fragment, message: String, error: Throwable?) =
        errorDialog(fragment.requireContext().getString(R.string.error), message, error)
            .showDialog(fragment.childFragmentManager, fragment, "ErrorDialog")

    /**
     * Activity variant of showError: the same dialog goes on the activity's support fragment
     * manager, where the fragment variant uses the fragment's child fragment manager.
     */
    @JvmStatic
    fun showError(activity: FragmentActivity, message: String, error: Throwable?) =
        errorDialog(activity.getString(R.string.error), message, error)
            .showDialog(activity.supportFragmentManager, activity, "ErrorDialog")

    /**
     * The error is kept in ErrorDialog's static pendingError, not in the Bundle, so it is not
     * saved with the arguments. Building another error dialog replaces it, so show each dialog
     * right after building it.
     */
    private fun errorDialog(title: String, message: String, error: Throwable?): ErrorDialog {
        ErrorDialog.pendingError = error
        return ErrorDialog().apply {
            arguments = Bundle().apply {
                putString("title", title)
                putString("message", message)
            }
        }
    }
    /** Whether the app holds the permission. */
    @JvmStatic
    fun hasPermission(permission: String): Boolean =
        androidx.core.content.ContextCompat.checkSelfPermission(
            requireNotNull(app.lifecycle.AppLifecycleTracker.instance).localizedContext, permission,
        ) == android.content.pm.PackageManager.PERMISSION_GRANTED

    /**
     * Forwards to hasPermission, which checks against the lifecycle tracker's localized context;
     * requireNotNull throws IllegalArgumentException while the tracker is not set.
     */
    @JvmStatic
    fun isPermissionGranted(permission: String): Boolean = hasPermission(permission)

    /** The adapters' initialization states of the ads SDK, one "name: state (description, latency ms)" each. */
    @JvmStatic
    fun formatAdapterStatus(status: com.google.android.gms.ads.initialization.InitializationStatus): String =
        status.adapterStatusMap.entries.joinToString(", ") { (name, adapter) ->
            "$name: ${adapter.initializationState} (${adapter.description}, ${adapter.latency} ms)"
        }

    /** A loaded ad's response: its id and the ad source that filled it. */
    @JvmStatic
    fun describeResponse(response: com.google.android.gms.ads.ResponseInfo): String =
        "ResponseId=${response.responseId}, AdSource=${response.loadedAdapterResponseInfo?.adSourceName}"

    /** The map SDK's LatLng of a point. */
    @JvmStatic
    fun toLatLng(point: app.address.LatLng2): com.google.android.gms.maps.model.LatLng =
        com.google.android.gms.maps.model.LatLng(point.latitude, point.longitude)

    /** The theme's value of [attr] in [context] (a colour or resource data); throws if the theme lacks it. */
    @JvmStatic
    fun resolveAttribute(attr: Int, context: Context, tag: String): Int {
        val value = android.util.TypedValue()
        // resolveRefs is true, so an attribute that points at another resource is followed to its
        // final value before data is read; tag only labels the exception message.
        require(context.theme.resolveAttribute(attr, value, true)) { "$tag: attribute $attr not in the theme" }
        return value.data
    }
    /** The contact e-mail with [message] as its body (the feedback answers); [onResult] hears whether a mail app opened. */
    @JvmStatic
    fun showDialog(fragment: Fragment, message: String?, onResult: (Boolean) -> Unit, defaults: Int) {
        val email = fragment.getString(R.string.contactEmail)
        // onResult runs once with launchIntent's answer, so it hears false when no app handles the
        // contact intent.
        onResult(launchIntent(fragment, app.analytics.Analytics.instance.createContactIntent(null, email, message)))
    }

    /** A StateFlow of [transform] over a StateFlow's values, shared in [scope]. */
    @JvmStatic
    fun <T, R> mapState(scope: CoroutineScope, flow: StateFlow<T>, transform: (T) -> R): StateFlow<R> =
        flow.map(transform).stateIn(scope, SharingStarted.Eagerly, transform(flow.value))

    /**
     * map and the one-flow combine forward to mapState. It seeds with transform of the current
     * value, so the result is correct before the first emission, and Eagerly collects in scope
     * until that scope is cancelled.
     */
    @JvmStatic
    fun <T, R> map(scope: CoroutineScope, flow: StateFlow<T>, transform: (T) -> R) = mapState(scope, flow, transform)

    @JvmStatic
    fun <T, R> combine(scope: CoroutineScope, flow: StateFlow<T>, transform: (T) -> R) = mapState(scope, flow, transform)

    /** A StateFlow of [transform] over the latest values of two StateFlows, shared in [scope]. */
    @JvmStatic
    fun <A, B, R> combineWith(scope: CoroutineScope, first: StateFlow<A>, second: StateFlow<B>, transform: (A, B) -> R): StateFlow<R> =
        kotlinx.coroutines.flow.combine(first, second, transform)
            .stateIn(scope, SharingStarted.Eagerly, transform(first.value, second.value))

    /**
     * Forwards to combineWith, which seeds from both current values and recomputes when either
     * flow changes; as with any StateFlow, an equal result is not re-emitted.
     */
    @JvmStatic
    fun <A, B, R> combine(scope: CoroutineScope, first: StateFlow<A>, second: StateFlow<B>, transform: (A, B) -> R) =
        combineWith(scope, first, second, transform)

    /** A StateFlow of [transform] over the latest values of three StateFlows, shared in [scope]. */
    @JvmStatic
    fun <A, B, C, R> combineStates(
        scope: CoroutineScope, first: StateFlow<A>, second: StateFlow<B>, third: StateFlow<C>, transform: (A, B, C) -> R,
    ): StateFlow<R> =
        kotlinx.coroutines.flow.combine(first, second, third, transform)
            .stateIn(scope, SharingStarted.Eagerly, transform(first.value, second.value, third.value))

    /**
     * combine and combine3 forward to combineStates, the three-flow form of the same seeding and
     * recomputing.
     */
    @JvmStatic
    fun <A, B, C, R> combine(
        scope: CoroutineScope, first: StateFlow<A>, second: StateFlow<B>, third: StateFlow<C>, transform: (A, B, C) -> R,
    ) = combineStates(scope, first, second, third, transform)

    @JvmStatic
    fun <A, B, C, R> combine3(
        scope: CoroutineScope, first: StateFlow<A>, second: StateFlow<B>, third: StateFlow<C>, transform: (A, B, C) -> R,
    ) = combineStates(scope, first, second, third, transform)
}
