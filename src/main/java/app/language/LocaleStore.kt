package app.language

import android.os.Build
import androidx.lifecycle.coroutineScope
import com.google.android.gms.internal.play_billing.o1_2
import com.melralor.terrain.radar.R
import app.fetch.ResultFilter
import f6.AnalyticsEvents
import h.AppLocaleStore
import h.LocaleListApi
import h.LocaleManagerApi
import java.util.Locale
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.TimeSource
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import l9.elapsedSince
import s0.LocaleListCompat
import splitinstall.SplitInstallErrorCode
import splitinstall.SplitInstallManagerFactory
import splitinstall.SplitInstallRequest
import splitinstall.SplitInstallSessionState
import splitinstall.SplitInstallSessionStatus
import wa.showErrorDialog
import wc.showMessage
import app.lifecycle.AppLifecycleTracker
import j7.ElevationLogger

class LocaleStore {

    private val app: AppLifecycleTracker = requireNotNull(AppLifecycleTracker.instance)

    private val installManager = SplitInstallManagerFactory.create(app.localizedContext)

    private val tag: String = "AppLanguageLoadingDialog"

    private var pendingResult: ResultFilter? = null

    /**
     * With no current activity nothing is shown, though a successful locale is still applied.
     */
    suspend fun showLanguageChangeResult(result: Result<Locale>) {
        result.onSuccess { locale ->
            applyLocale(locale)
            delay(500.milliseconds)
            app.getCurrentActivity()?.also { activity ->
                val details = app.localizedContext.getString(R.string.languageChangeSuccess)
                val title = activity.getString(R.string.success)
                activity.showMessage(tag = "SuccessMessage", title = title, details = details)
            }
        }
        // A success ends here; only failures go on to the dialogs below.
        val error = result.exceptionOrNull() ?: return
        delay(500.milliseconds)
        // A session needing user confirmation opens the confirmation flow instead of an error
        // dialog.
        if (error is SplitInstallError && error.state.status() == SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION) {
            app.getCurrentActivity()?.also {
                installManager.showConfirmation(error.state, it)
            }
        } else {
            app.getCurrentActivity()?.also { activity ->
                val details = app.localizedContext.getString(R.string.languageChangeError)
                showErrorDialog(activity, details = details, error)
            }
        }
    }

    suspend fun installLocale(locale: Locale): Result<Locale> = with(installManager) {
        val start = TimeSource.Monotonic.markNow()
        registerListener(this@LocaleStore)
        val result = runCatching {
            val request = SplitInstallRequest.newBuilder()
                .addLanguage(locale)
                .build()
            val sessionId = o1_2.c(startInstall(request))
            suspendCancellableCoroutine<SplitInstallSessionState> { continuation ->
                pendingResult = ResultFilter(sessionId, continuation)
            }.also { state ->
                if (state.status() != SplitInstallSessionStatus.INSTALLED) {
                    // Any final status other than INSTALLED fails with the state attached, which
                    // showLanguageChangeResult checks for a needed confirmation.
                    throw SplitInstallError(state)
                }
            }
            locale
        }
        // runCatching catches every throwable, cancellation included, so this cleanup always runs.
        unregisterListener(this@LocaleStore)
        pendingResult = null
        result.onSuccess {
            ElevationLogger.logger.info("halo_language_manager", "Installed locale $locale in ${TimeSource.Monotonic.elapsedSince(start)}")
        }.onFailure { error ->
            ElevationLogger.logger.error("halo_language_manager", "Failed to install locale $locale, $error in ${TimeSource.Monotonic.elapsedSince(start)}")
        }
    }

    private fun applyLocale(locale: Locale?) {
        // A null locale gives an empty list and is logged as "null".
        val list = if (locale != null) LocaleListCompat.create(locale) else LocaleListCompat.getEmptyLocaleList()
        AnalyticsEvents.default.logEvent("LocaleChange", mapOf("language" to (locale?.language ?: "null")))
        // On API 33 and up without a locale manager, nothing is applied.
        if (Build.VERSION.SDK_INT >= 33) {
            val localeManager = AppLocaleStore.localeManager()
            if (localeManager != null) {
                val wrappedList = LocaleListApi.wrap(list.unwrap())
                LocaleManagerApi.setApplicationLocales(localeManager, wrappedList)
                return
            }
        } else if (list != AppLocaleStore.requestedLocales) {
            synchronized(AppLocaleStore.localesLock) {
                AppLocaleStore.requestedLocales = list
                AppLocaleStore.applyRequestedLocales()
            }
        }
    }

    fun handleInstallState(state: SplitInstallSessionState) {
        when (state.status()) {
            // Final and confirmation states always pass; other statuses only when they carry an
            // error.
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
        // An awaited install receives the state and nothing is shown here; otherwise the result is
        // shown directly.
        pendingResult?.also { filter ->
            filter.invoke(state)
            return
        }
        app.processLifecycle.coroutineScope.launch {
            val result = if (state.status() == SplitInstallSessionStatus.INSTALLED) {
                // Zero or several languages give an empty tag rather than picking one.
                Result.success(Locale.forLanguageTag(state.languages().singleOrNull().orEmpty()))
            } else {
                Result.failure(SplitInstallError(state))
            }
            showLanguageChangeResult(result)
        }
    }
}
