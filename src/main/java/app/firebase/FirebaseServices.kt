/*
 * Hands out the Firebase Analytics, Remote Config and Crashlytics instances, each fetched inside
 * runCatching so that any failure to get one becomes null instead of an exception reaching the
 * caller. It also runs a URL reachability ping on the IO dispatcher.
 */
package app.firebase

import app.analytics2.PingLambda
import app.lifecycle.AppLifecycleTracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.net.URL
import kotlin.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The Firebase services FirebaseManager uses, or null where one is not available; and the reachability ping. */
object FirebaseServices {

    /**
     * The context comes from the lifecycle tracker's instance; if that is not set yet,
     * requireNotNull throws inside runCatching and analytics() answers null.
     */
    fun analytics(): FirebaseAnalytics? = runCatching {
        FirebaseAnalytics.getInstance(requireNotNull(AppLifecycleTracker.instance).getContext())
    }.getOrNull()

    fun remoteConfig(): FirebaseRemoteConfig? = runCatching { FirebaseRemoteConfig.getInstance() }.getOrNull()

    fun crashlytics(): FirebaseCrashlytics? = runCatching { FirebaseCrashlytics.getInstance() }.getOrNull()

    /** Pings the URL off the main thread (PingLambda's coroutine body on the IO dispatcher). */
    suspend fun pingUrl(url: URL, timeout: Duration): Result<Unit> = withContext(Dispatchers.IO, PingLambda().ping(url, timeout))
}
