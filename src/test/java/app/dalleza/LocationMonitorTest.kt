/*
 * Tests LocationMonitor without any UI. Its guide items are rebuilt as permissions, the location
 * switch, GPS and internet reachability change, and the tests call refresh after each change so
 * the rows move on. setUp installs a LocationReader, points network checks at a local server and
 * turns every location source off, so each test starts at the first check. handleAction and the
 * use case flow carry a row's fix request out to whoever collects it.
 */
package app.dalleza

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import app.location3.FusedParams
import app.location3.LocationReaderParams
import app.location3.RequestParams
import app.net.Hosts
import app.problem.LocationProblem
import app.problem.ProblemState
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.viewModelScope
import localserver.LocalServer
import locationreader.LocationReader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import testsupport.StartedApplication
import java.lang.reflect.Proxy

/** The GPS connection guide's checks: rows in order up to the first open problem, each resolved in turn. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedApplication::class)
class LocationMonitorTest {

    private lateinit var server: LocalServer
    private val application get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val locationManager get() = shadowOf(application.getSystemService(LocationManager::class.java))

    @Before
    fun setUp() {
        server = LocalServer.start(0)
        System.setProperty(Hosts.SETTING, server.baseUrl())
        // A dynamic proxy implements Analytics with every call returning null, so tracking done by
        // the monitor has no effect.
        analytics.Analytics.tracker = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(app.analytics.Analytics::class.java)) { _, _, _ -> null } as app.analytics.Analytics
        LocationReader.instance = LocationReader(
            LocationReaderParams(FusedParams(), durations.Durations.rawOf(kotlin.time.Duration.parse("5s"))),
            RequestParams(true, true, true),
        )
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        locationManager.setLocationEnabled(false)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(Hosts.SETTING)
        // Clearing the reader keeps this instance out of later tests.
        LocationReader.instance = null
    }

    private fun rows(monitor: LocationMonitor): List<Pair<LocationProblem, ProblemState>> {
        // Two hundred idles with 5 ms sleeps give background checks, such as the internet request,
        // about a second to report back.
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
        return monitor.getGuideItems().value.rows().map { it.source to it.state }
    }

    @Test
    fun rowsGoUpToTheFirstOpenProblemAndMoveOnAsEachIsResolved() {
        val monitor = LocationMonitor()
        // requestLocationUpdate starts the checks, and with nothing granted they stop at coarse
        // location.
        monitor.requestLocationUpdate()
        assertEquals(listOf(LocationProblem.CoarseLocation to ProblemState.Bad), rows(monitor))

        shadowOf(application).grantPermissions(ACCESS_COARSE_LOCATION)
        // refresh runs the checks again after the grant.
        monitor.refresh()
        assertEquals(LocationProblem.FineLocation to ProblemState.Bad, rows(monitor).last())

        val asked = mutableListOf<LocationProblem>()
        // Unconfined starts collecting at once, so the problem emitted by handleAction is caught
        // without idling first.
        monitor.viewModelScope.launch(Dispatchers.Unconfined) { monitor.getUseCase().collect { asked += it } }
        monitor.handleAction(LocationProblem.FineLocation)
        assertEquals(LocationProblem.FineLocation to ProblemState.Fixing, rows(monitor).last())
        // handleAction on a Bad row marks it Fixing and emits that problem to the use case
        // collectors.
        assertEquals(listOf(LocationProblem.FineLocation), asked)

        shadowOf(application).grantPermissions(ACCESS_FINE_LOCATION)
        monitor.refresh()
        assertEquals(LocationProblem.GpsLocation to ProblemState.Bad, rows(monitor).last())

        locationManager.setLocationEnabled(true)
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The last known GPS fix is stamped with the current elapsed realtime, so its age is zero.
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 46.5
            longitude = 7.5
            time = 1_000_000L
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        monitor.refresh()
        // Every LocationProblem is then Good, in declaration order.
        assertEquals(LocationProblem.entries.map { it to ProblemState.Good }, rows(monitor))
        // The internet check did reach the local server.
        assertTrue(server.requests.any { it.startsWith("/www.google.com/") })
    }

    @Test
    fun noInternetCanBeSkipped() {
        // With the server stopped, the internet check fails.
        server.stop()
        shadowOf(application).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
        locationManager.setLocationEnabled(true)
        val monitor = LocationMonitor()
        monitor.requestLocationUpdate()
        assertEquals(LocationProblem.NoInternetConnection to ProblemState.Bad, rows(monitor).last())

        // Calling retryPermissionRequest here marks the open internet row Skipped and lets the
        // checks go on to NoLocation.
        monitor.retryPermissionRequest()
        assertEquals(LocationProblem.NoInternetConnection to ProblemState.Skipped, rows(monitor)[3])
        assertEquals(LocationProblem.NoLocation to ProblemState.Bad, rows(monitor).last())
        // Handling NoLocation leaves the row Bad.
        monitor.handleAction(LocationProblem.NoLocation)
        assertEquals(LocationProblem.NoLocation to ProblemState.Bad, rows(monitor).last())
        // The server is started again so that tearDown has one to stop.
        server = LocalServer.start(0)
    }
}

