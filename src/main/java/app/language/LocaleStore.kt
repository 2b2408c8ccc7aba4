/*
 * Downloads extra app languages on demand through Play's split install manager, applies a locale
 * app-wide and shows the user the outcome. installLocale registers this object as the session
 * listener, starts an install and suspends until onStateUpdate hands a state to pendingResult,
 * then unregisters and clears it. States that arrive while nothing is waiting, such as the update
 * after the user confirms a download, are turned into a Result by onStateUpdate and shown through
 * showLanguageChangeResult on the process lifecycle scope.
 */
package app.language

import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.coroutineScope
import com.melralor.terrain.radar.R
import app.fetch.ResultFilter
import app.analytics.Analytics
import java.util.Locale
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.TimeSource
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await
import androidx.core.os.LocaleListCompat
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import dialogs.AdsDialogs
import app.cursor.CursorUtil
import app.lifecycle.AppLifecycleTracker
import logging.ElevationLogger

class LocaleStore : SplitInstallStateUpdatedListener {

    /**
     * requireNotNull throws at construction if the tracker instance is not yet set, so this store
     * must be created after it.
     */
    @JvmField val app: AppLifecycleTracker = requireNotNull(AppLifecycleTracker.instance)

    @JvmField val installManager = SplitInstallManagerFactory.create(app.localizedContext)

    val tag: String = "AppLanguageLoadingDialog"

    /**
     * Non-null only while installLocale is suspended, and onStateUpdate then routes states here
     * instead of showing them itself.
     */
    private var pendingResult: ResultFilter? = null

    /**
     * On success the locale is applied first, and then after a half-second pause a message
     * appears. Failures also wait, then either reopen Play's confirmation dialog or show an error.
     * Nothing is shown if no activity is current.
     */
    suspend fun showLanguageChangeResult(result: Result<Locale>) {
        result.onSuccess { locale ->
            applyLocale(locale)
            delay(500.milliseconds)
            app.getCurrentActivity()?.also { activity ->
                val details = app.localizedContext.getString(R.string.languageChangeSuccess)
                val title = activity.getString(R.string.success)
                CursorUtil.showMessage(activity, "SuccessMessage", title, details)
            }
        }
        val error = result.exceptionOrNull() ?: return
        delay(500.milliseconds)
        // Needing user confirmation is treated apart from other errors: the confirmation dialog
        // opens with request code 0, and the later INSTALLED update reaches onStateUpdate with no
        // pending install.
        if (error is InstallError && error.state.status() == SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION) {
            app.getCurrentActivity()?.also {
                installManager.startConfirmationDialogForResult(error.state, it, 0)
            }
        } else {
            app.getCurrentActivity()?.also { activity ->
                val details = app.localizedContext.getString(R.string.languageChangeError)
                AdsDialogs.showError(activity, details, error)
            }
        }
    }

    /**
     * Succeeds only when the awaited state is INSTALLED. A thrown startInstall call or any other
     * final status, such as FAILED or CANCELED, becomes a failure.
     */
    suspend fun installLocale(locale: Locale): Result<Locale> = with(installManager) {
        val start = TimeSource.Monotonic.markNow()
        // Registered before the install starts so that no update for the new session is missed.
        registerListener(this@LocaleStore)
        val result = runCatching {
            val request = SplitInstallRequest.newBuilder()
                .addLanguage(locale)
                .build()
            val sessionId = startInstall(request).await()
            suspendCancellableCoroutine<SplitInstallSessionState> { continuation ->
                pendingResult = ResultFilter(sessionId, continuation, 1)
            }.also { state ->
                if (state.status() != SplitInstallSessionStatus.INSTALLED) {
                    throw InstallError(state)
                }
            }
            locale
        }
        // Runs after runCatching, so the listener is removed and the pending filter cleared
        // whether the install succeeded or failed.
        unregisterListener(this@LocaleStore)
        pendingResult = null
        result.onSuccess {
            ElevationLogger.logger.info("halo_language_manager", "Installed locale $locale in ${start.elapsedNow()}")
        }.onFailure { error ->
            ElevationLogger.logger.error("halo_language_manager", "Failed to install locale $locale, $error in ${start.elapsedNow()}")
        }
    }

    /**
     * A null locale passes an empty list, which resets the app to the system language, and the
     * analytics event then records "null".
     */
    fun applyLocale(locale: Locale?) {
        val list = if (locale != null) LocaleListCompat.create(locale) else LocaleListCompat.getEmptyLocaleList()
        Analytics.instance.logEvent("LocaleChange", mapOf("language" to (locale?.language ?: "null")))
        AppCompatDelegate.setApplicationLocales(list)
    }

    override fun onStateUpdate(state: SplitInstallSessionState) {
        // Only terminal states, confirmation requests and progress states carrying an error code
        // get past this point. For example, a downloading update with NO_ERROR returns here.
        when (state.status()) {
            SplitInstallSessionStatus.UNKNOWN,
            SplitInstallSessionStatus.INSTALLED,
            SplitInstallSessionStatus.FAILED,
            SplitInstallSessionStatus.CANCELED,
            SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION -> Unit
            // Progress updates are only of interest when they carry an error
            else -> if (state.errorCode() == SplitInstallErrorCode.NO_ERROR) {
                return
            }
        }
        // While an install is awaited, each remaining state goes only to its filter and is not
        // shown from here.
        pendingResult?.also { filter ->
            filter.invoke(state)
            return
        }
        app.processLifecycle.lifecycle.coroutineScope.launch {
            val result = if (state.status() == SplitInstallSessionStatus.INSTALLED) {
                // Only a state with exactly one language yields that language's locale.
                Result.success(Locale.forLanguageTag(state.languages().singleOrNull().orEmpty()))
            } else {
                Result.failure(InstallError(state))
            }
            showLanguageChangeResult(result)
        }
    }
}
