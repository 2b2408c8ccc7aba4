package app.language

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.lifecycle.AppLifecycleTracker
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LocaleStoreTest {

    @Before
    fun setUp() {
        AppLifecycleTracker.instance = AppLifecycleTracker(ApplicationProvider.getApplicationContext<Application>())
    }

    @After
    fun tearDown() {
        AppLifecycleTracker.instance = null
    }

    private fun install(store: LocaleStore, locale: Locale): Result<Locale> {
        var result: Result<Locale>? = null
        CoroutineScope(Dispatchers.Main).launch { result = store.installLocale(locale) }
        shadowOf(Looper.getMainLooper()).idle()
        return requireNotNull(result) { "the install did not complete" }
    }

    @Test
    fun aLanguageSplitInstallsThroughItsSession() {
        val store = LocaleStore()
        assertEquals(Locale("ja"), install(store, Locale("ja")).getOrThrow())
        assertTrue("ja" in store.installManager.installedLanguages)
    }

    @Test
    fun aFailedSessionEndsInAnInstallErrorWithItsState() {
        SplitInstallManager.nextErrorCode = SplitInstallErrorCode.NETWORK_ERROR
        val error = install(LocaleStore(), Locale("ko")).exceptionOrNull() as InstallError
        assertEquals(SplitInstallSessionStatus.FAILED, error.state.status())
        assertEquals(SplitInstallErrorCode.NETWORK_ERROR, error.state.errorCode())
    }
}
