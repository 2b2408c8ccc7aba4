/*
 * Runs RecommendationRepository against a LocalServer, with a fresh AppLifecycleTracker supplying
 * appId. The preferences store the repository keeps its list in is cleared before each test.
 * loadRecommendations yields true when it fetched and false when the stored list was still fresh.
 * Each new repository already holds the stored list in cachedApps before any load. The stale case
 * is reached by rewriting the loadDate key rather than by waiting.
 */
package app.model

import androidx.datastore.preferences.core.longPreferencesKey
import androidx.test.core.app.ApplicationProvider
import app.datastore.PreferencesFactory
import app.lifecycle.AppLifecycleTracker
import app.net.Hosts
import android.app.Application
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.time.Duration.Companion.days

@RunWith(RobolectricTestRunner::class)
class RecommendationRepositoryTest {

    private lateinit var server: LocalServer
    /**
     * A getter, so each use opens the store by name: the same store the repository reads, which
     * lets the test clear it and age its date.
     */
    private val store get() = PreferencesFactory.create(ApplicationProvider.getApplicationContext(), "recommendation-lib-android")

    @Before
    fun setUp() {
        server = LocalServer.start(0)
        System.setProperty(Hosts.SETTING, server.baseUrl())
        // No application config starts the tracker here, so one is built by hand; tearDown sets it
        // back to null.
        AppLifecycleTracker.instance = AppLifecycleTracker(ApplicationProvider.getApplicationContext<Application>())
        store.edit { clear() }
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(Hosts.SETTING)
        AppLifecycleTracker.instance = null
    }

    @Test
    fun fetchesTheAppsForThisAppAndKeepsThemSevenDays() {
        val repository = RecommendationRepository()
        assertEquals(true, runBlocking { repository.loadRecommendations() }.getOrThrow())
        val appId = requireNotNull(AppLifecycleTracker.instance).appId
        // The only request so far carries this app's id in the path and a language query.
        assertTrue(server.requests.single().startsWith("/apps.recommendations.example/api/recommend/android/$appId?language="))
        val apps = requireNotNull(repository.cachedApps)
        assertTrue(apps.size >= 2)
        // The app's own id never appears among the apps it recommends.
        assertTrue(apps.none { it.domain == appId })

        // The next start reads the stored list and asks nobody while it is fresh.
        val restarted = RecommendationRepository()
        assertEquals(apps, restarted.cachedApps)
        assertEquals(false, runBlocking { restarted.loadRecommendations() }.getOrThrow())
        assertEquals(1, server.requests.size)

        // Eight days later the list is stale and fetched again.
        store.edit { this[longPreferencesKey("loadDate")] = System.currentTimeMillis() - 8.days.inWholeMilliseconds }
        // loadDate was set to now minus 8 days, past the seven-day window, so a new repository
        // fetches again and the request count rises to 2.
        assertEquals(true, runBlocking { RecommendationRepository().loadRecommendations() }.getOrThrow())
        assertEquals(2, server.requests.size)
    }

    @Test
    fun aFreshInstallWithoutTheHostFails() {
        server.stop()
        val repository = RecommendationRepository()
        // With no host and nothing stored, loading fails and cachedApps stays null, as no earlier
        // list exists to fall back on.
        assertTrue(runBlocking { repository.loadRecommendations() }.isFailure)
        assertEquals(null, repository.cachedApps)
    }
}
