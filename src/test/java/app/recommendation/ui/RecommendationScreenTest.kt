package app.recommendation.ui

import android.content.Intent
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.datastore.PreferencesFactory
import app.model.RecommendationRepository
import app.net.Hosts
import com.melralor.terrain.radar.R
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import support.BundleBuilder
import testsupport.RecordingAnalytics
import testsupport.StartedApplication

/** The "more apps" screen as DispatchTask kind 5 opens it: FullscreenActivity showing the fetched apps. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedApplication::class)
class RecommendationScreenTest {

    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start(0)
        System.setProperty(Hosts.SETTING, server.baseUrl())
        analytics.Analytics.tracker = RecordingAnalytics()
        PreferencesFactory.create(ApplicationProvider.getApplicationContext(), "recommendation-lib-android").edit { clear() }
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(Hosts.SETTING)
    }

    @Test
    fun showsTheFetchedAppsAndATapOpensTheStorePage() {
        val repository = RecommendationRepository()
        runBlocking { repository.loadRecommendations() }.getOrThrow()
        val apps = requireNotNull(repository.cachedApps)
        val extras = BundleBuilder.forFragment(ActivityHost::class, bundleOf("appsInfo" to apps))
        val intent = Intent(ApplicationProvider.getApplicationContext(), FullscreenActivity::class.java).putExtras(extras)
        val activity = Robolectric.buildActivity(FullscreenActivity::class.java, intent).setup().get()

        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        assertTrue(apps.size >= 2)
        assertEquals(apps.size, list.adapter!!.itemCount)
        val row = list.getChildAt(1)
        assertEquals(apps[1].name, row.findViewById<TextView>(R.id.name).text.toString())
        assertEquals(apps[1].description, row.findViewById<TextView>(R.id.description).text.toString())

        row.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://play.google.com/store/apps/details?id=" + apps[1].domain, opened.dataString)
        activity.finish()
    }
}
