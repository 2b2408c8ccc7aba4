/*
 * Runs MainActivity against the local server as tile host, with location granted and locations
 * simulated through LocationManager. It reads the radar's state through its view model, its chart
 * data and the map's last polyline. Most tests open the radar at a start location and wait with
 * awaitProfile until the profile is loaded and the chart filled. They then act through the radar's
 * views and compare results against Terrain.height, the height the local server's tiles give.
 * Waiting goes through a local idleUntil that moves the looper clock in small steps under a
 * real-time limit. After each test, the activity is torn down, the host setting is cleared and the
 * server is stopped.
 */
package com.quanoria.android.apps.terrain.radar.lib.android.ui.elevation

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import app.address.LatLng2
import app.elevation.ElevationViewModel2
import app.elevation2.ChartData
import app.net.Hosts
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.melralor.terrain.radar.R
import com.melralor.terrain.radar.ui.MainActivity
import localserver.LocalServer
import localserver.Terrain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import testsupport.Looper
import testsupport.carriesAWord

/**
 * The terrain radar from the app's start: MainActivity's front tab, its start point the device's fix; its tiles
 * from the local tile host, chart and line.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ElevationFragmentTest {

    private lateinit var server: LocalServer
    /**
     * Nullable because the memory test destroys its activity itself and sets this to null, so
     * tearDown does not destroy it twice.
     */
    private var controller: ActivityController<MainActivity>? = null
    private val application = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Counter for location times: each moveTo sends a location 10 s later in elapsed time than the
     * one before, at 10 s, then 20 s, and so on.
     */
    private var fixTime = 1L

    @Before
    fun setUp() {
        server = LocalServer.start(0)
        System.setProperty(Hosts.SETTING, server.baseUrl())
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(application.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        ShadowIdle.idle()
        System.clearProperty(Hosts.SETTING)
        server.stop()
    }

    private object ShadowIdle {
        fun idle() = org.robolectric.shadows.ShadowLooper.idleMainLooper()
    }

    /** Runs the main looper, its clock going on 50 ms a turn (the radar's loading flag settles after 200 ms), until [done]. */
    private fun idleUntil(done: () -> Boolean) {
        // A 20 s real-time limit applies. When it passes, check throws IllegalStateException,
        // which awaitProfile catches to print the model's state.
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "condition not reached" }
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            // The short real sleep gives the server and background threads time to move between
            // looper turns.
            Thread.sleep(5)
        }
    }

    /** Starts the app from its launcher with the device at [start]: the radar is the front tab. */
    private fun open(start: LatLng2): ElevationFragment {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        moveTo(start)
        return radar()
    }

    /** Starts the app from its launcher and explores [point] from the map tab: the radar opens with it as start point. */
    private fun explore(point: LatLng2): ElevationFragment {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller!!.get().findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.mapFragment
        var map: GoogleMap? = null
        // The safe calls yield null while the map tab is not yet primary, and getMapAsync is asked
        // again each turn until its callback sets map.
        idleUntil { (primary() as? com.melralor.terrain.radar.ui.map.MapFragment)?.binding?.mapView?.getMapAsync { map = it }; map != null }
        map!!.tap(latLng(point))
        idleUntil { map!!.markers.isNotEmpty() }
        (primary() as com.melralor.terrain.radar.ui.map.MapFragment).binding.exploreButton.performClick()
        idleUntil { primary() is ElevationFragment }
        return radar()
    }

    private fun moveTo(start: LatLng2) {
        shadowOf(application.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = start.latitude
            longitude = start.longitude
            accuracy = 4f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = 10_000_000_000L * fixTime++
        })
    }

    private fun primary() = (controller!!.get().supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment).childFragmentManager.primaryNavigationFragment

    private fun radar() = primary() as ElevationFragment

    private fun ElevationFragment.model() = viewModel as ElevationViewModel2

    @Suppress("UNCHECKED_CAST")
    private fun ElevationFragment.points() = model().getPoints().value as List<LatLng2>

    @Suppress("UNCHECKED_CAST")
    private fun ElevationFragment.chart() = binding.elevationChart.chartData.elevationList as List<Double>

    /**
     * Returns the latest polyline's points, or an empty list while the map is not ready or has no
     * line.
     */
    private fun ElevationFragment.line() = (mapLifecycle.map as GoogleMap?)?.polylines?.lastOrNull()?.points.orEmpty()

    /**
     * On a timeout, prints the requests made and the model's state, then rethrows so the test
     * still fails.
     */
    private fun ElevationFragment.awaitProfile() = try { awaitProfile0() } catch (e: IllegalStateException) {
        val m = model()
        println("DEBUG requests=${server.requests} profile=${m.profile.value.data.take(3)} missing=${m.profile.value.missingTile} pending=${m.pendingPoints.value} failure=${m.activeRequest.value} busy=${m.busyFlow.value} started=${m.startedFlow.value} points=${points().take(2)} map=${m.elevationMap.value} chart=${chart().take(3)} route=${m.getSpeedState().value}")
        m.activeRequest.value?.printStackTrace(System.out)
        throw e
    }

    /**
     * A non-zero first chart value tells a read elevation from an unread sample, which stays 0.0
     * (as at the locked end of the line).
     */
    private fun ElevationFragment.awaitProfile0() =
        idleUntil { model().profile.value.data.isNotEmpty() && !model().profile.value.missingTile && model().busyFlow.value != true && chart().isNotEmpty() && chart()[0] != 0.0 }

    private fun assertChartFollowsTerrain(radar: ElevationFragment) {
        val points = radar.points()
        val chart = radar.chart()
        assertEquals(points.size, chart.size)
        // Checks four samples: first, one third, two thirds and last. For 100 points these are 0,
        // 33, 66 and 99, each within 5 m of the terrain height.
        for (i in listOf(0, points.size / 3, 2 * points.size / 3, points.size - 1)) {
            assertEquals("sample $i", Terrain.height(points[i].latitude, points[i].longitude), chart[i], 5.0)
        }
    }

    /** The label the slider shows for [value] (Material keeps its formatter private). */
    private fun label(slider: com.google.android.material.slider.Slider, value: Float): String {
        // getDeclaredField sees only fields declared in that exact class, so the lookup goes to
        // the slider's superclass, where the formatter is expected.
        val field = slider.javaClass.superclass.getDeclaredField("formatter").apply { isAccessible = true }
        return (field.get(slider) as com.google.android.material.slider.LabelFormatter).getFormattedValue(value)
    }

    private fun latLng(point: LatLng2) = LatLng(point.latitude, point.longitude)

    @Test
    fun theRadarOfTwoStartPointsDownloadsTheirTilesAndItsChartFollowsTheTerrainAlongTheLine() {
        val radar = open(LatLng2(44.42, 7.31))
        for ((start, tile) in listOf(LatLng2(44.42, 7.31) to "N44E007", LatLng2(43.61, 5.77) to "N43E005")) {
            moveTo(start)
            // Waits until the line starts at the new location, so the profile awaited next belongs
            // to this start.
            idleUntil { radar.line().firstOrNull() == latLng(start) }
            radar.awaitProfile()
            // The tile named after the start's whole degrees must have been fetched from the host.
            assertTrue(server.requests.contains("/elevation-tiles.example/srtm3/$tile.hgt"))
            assertChartFollowsTerrain(radar)
            // With the sliders untouched, the line runs 500 m at bearing 0 from the start.
            val end = start.destinationPoint(500.0, 0.0)
            assertEquals(listOf(latLng(start), latLng(end)), radar.line())
            assertEquals(View.VISIBLE, radar.binding.currentElevationContainer.visibility)
            assertEquals("Current elevation", (radar.requireView().findViewById<android.widget.TextView>(R.id.currentElevationTitle)).text.toString())
            // The shown current elevation is the first chart value in the meter format.
            assertEquals(app.address.DistanceUnit.Meter.format(radar.chart()[0]), radar.binding.elevationView.text.toString())
            assertEquals(View.GONE, radar.binding.innerDownloadContainer.visibility)
        }
    }

    @Test
    fun bothSlidersMoveTheLineAndTheChartAndTheLockedPartOpensThePaywall() {
        val start = LatLng2(42.37, 3.42)
        val radar = open(start)
        radar.awaitProfile()

        radar.binding.distanceSlider.value = 0.5f
        assertEquals("5.05 km", label(radar.binding.distanceSlider, 0.5f))
        radar.binding.orientationSlider.value = 300f
        assertEquals("120° SE", label(radar.binding.orientationSlider, 300f))
        // The labels and the line agree: the line ends 5050 m from the start at bearing 120.
        idleUntil { radar.line().last() == latLng(start.destinationPoint(5050.0, 120.0)) }
        radar.awaitProfile()
        val points = radar.points()
        assertEquals(start.destinationPoint(5050.0, 120.0).distanceTo(points.last()), 0.0, 1.0)
        val chart = (radar.binding.elevationChart.chartData as ChartData)
        assertEquals(5050.0, chart.distance, 0.5)
        // Not premium: the part of the line past 1 km stays locked, its chart values unread.
        val free = (0.2 * (points.size - 1)).toInt() - 1
        for (i in listOf(0, free / 2, free)) {
            assertEquals("sample $i", Terrain.height(points[i].latitude, points[i].longitude), radar.chart()[i], 5.0)
        }
        // The end of the line is locked, so its chart value stays exactly zero.
        assertEquals(0.0, radar.chart().last(), 0.0)
        assertEquals(View.VISIBLE, radar.binding.lockedFeatureContainer.visibility)

        radar.requireView().findViewById<View>(R.id.lockedFeatureButton).performClick()
        idleUntil { radar.findNavController().currentDestination?.id == R.id.navigation_billing }
        // The paywall is told it was opened from the terrain radar.
        assertEquals("TerrainRadar", radar.findNavController().currentBackStackEntry!!.arguments!!.getString("sourceName"))
    }

    @Test
    fun whileATileDownloadsItsProgressShowsThenCancelShowsTheFailurePanelAndResolveLoadsItAgain() {
        // The tile host sends half of the tile, then the rest once the gate opens; other hosts answer as the local server does.
        val gate = java.util.concurrent.Semaphore(0)
        // Port 0 gives a free port on the loopback address.
        val tiles = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0)
        tiles.createContext("/") { exchange ->
            val path = exchange.requestURI.toString()
            // Every other path is fetched from the local server and passed back unchanged.
            if (!path.endsWith("N41E002.hgt")) return@createContext LocalServer.reply(exchange, 200, "text/plain", java.net.URL(server.baseUrl() + path).readBytes())
            val bytes = localserver.ElevationTiles.tile(41, 2)
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.write(bytes, 0, bytes.size / 2)
            exchange.responseBody.flush()
            // After half the tile, the handler blocks here until a permit is given.
            gate.acquire()
            exchange.responseBody.use { it.write(bytes, bytes.size / 2, bytes.size - bytes.size / 2) }
        }
        // A thread pool, so the blocked handler does not hold up other requests.
        tiles.executor = java.util.concurrent.Executors.newCachedThreadPool()
        tiles.start()
        // Replaces the host setting made in setUp; tearDown clears it.
        System.setProperty(Hosts.SETTING, "http://127.0.0.1:${tiles.address.port}")
        try {
            val start = LatLng2(41.52, 2.18)
            val radar = open(start)
            // Half of the tile's bytes have arrived, so the progress bar reads 50.
            idleUntil { radar.binding.downloadProgressBar.progress == 50 }
            assertEquals(View.VISIBLE, radar.binding.innerDownloadContainer.visibility)
            assertTrue(radar.binding.downloadTitleText.text.startsWith("N41E002: "))
            // Help during a download shows a toast instead of opening the tutorial.
            controller!!.get().findViewById<View>(R.id.elevationMenuHelp).performClick()
            idleUntil { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null }
            assertEquals("Wait for the data to load", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())

            radar.binding.cancelDownloadButton.performClick()
            // Lets the first handler finish writing after the cancel, so its thread does not stay
            // blocked.
            gate.release()
            idleUntil { radar.binding.failureContainer.visibility == View.VISIBLE }
            assertEquals("Failed to load the elevation data: Task cancelled by user", radar.binding.failureText.text.toString())
            assertEquals(View.GONE, radar.binding.innerDownloadContainer.visibility)

            // A permit given ahead of time for the retry that resolve starts, so that handler
            // sends the whole tile without waiting.
            gate.release()
            radar.binding.resolveButton.performClick()
            radar.awaitProfile()
            assertEquals(View.GONE, radar.binding.failureContainer.visibility)
            assertChartFollowsTerrain(radar)
        } finally {
            // Spare permits free any handler still waiting if an assertion failed, before the
            // server stops without delay.
            gate.release(10)
            tiles.stop(0)
        }
    }

    @Test
    fun shareSendsTheChartAndMapAsAJpegThroughTheFileProvider() {
        val radar = open(LatLng2(40.44, -3.69))
        radar.awaitProfile()
        controller!!.get().findViewById<View>(R.id.elevationMenuShare).performClick()
        var chooser: Intent? = null
        // The chooser is polled for, since it may be started only after further looper turns.
        idleUntil { chooser = shadowOf(controller!!.get()).nextStartedActivity; chooser != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/jpeg", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        assertEquals("com.melralor.terrain.radar.fileprovider", uri.authority)
        // The app's FileProvider (manifest) serves the URI from the file it names in the cache directory.
        val context = controller!!.get()
        assertNotNull(context.packageManager.resolveContentProvider(uri.authority!!, 0))
        val file = java.io.File(context.cacheDir, uri.lastPathSegment!!)
        // FileProvider maps the file back to the same URI, showing the URI names this file in the
        // cache directory.
        assertEquals(uri, androidx.core.content.FileProvider.getUriForFile(context, uri.authority!!, file))
        val image = BitmapFactory.decodeFile(file.path)
        assertNotNull(image)
        // The image stacks the chart and the map, so its height is their sum, give or take 1
        // pixel.
        assertEquals((radar.binding.elevationChart.height + radar.binding.mapView.height).toDouble(), image.height.toDouble(), 1.0)
    }

    @Test
    fun helpOpensTheTutorialWithOnePagePerTargetAndDoesSoWhenAskedAgain() {
        val radar = open(LatLng2(39.47, -0.38))
        radar.awaitProfile()
        // Runs twice, since a second help tap must open the tutorial again.
        repeat(2) {
            controller!!.get().findViewById<View>(R.id.elevationMenuHelp).performClick()
            var started: Intent? = null
            idleUntil { started = shadowOf(controller!!.get()).nextStartedActivity; started != null }
            assertEquals(com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity::class.java.name, started!!.component!!.className)
            @Suppress("UNCHECKED_CAST")
            val files = started!!.getBundleExtra("arguments")!!.get("files") as List<java.io.File>
            // map, chart twice, distance, auto-rotate, heading, location state, compass, map type, share, help
            assertEquals(11, files.size)
            files.forEach { assertNotNull(it.path, BitmapFactory.decodeFile(it.path)) }

            // The tutorial activity is built from the started intent, the same way a real start
            // would receive it.
            val tutorial = Robolectric.buildActivity(com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity::class.java, started).setup()
            idleUntil { tutorial.get().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.pager) != null }
            val pager = tutorial.get().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.pager)
            assertEquals(11, pager.adapter!!.itemCount)
            // Moves to the last of the 11 pages, index 10, before closing.
            pager.currentItem = 10
            idleUntil { pager.currentItem == 10 }
            tutorial.get().findViewById<View>(R.id.closeButton).performClick()
            assertTrue(tutorial.get().isFinishing)
            tutorial.pause().stop().destroy()
        }
    }

    @Test
    fun fromTheMapsExploreAutoRotateTurnsTheLineWithTheDevice() {
        // The sensors are registered before the radar opens.
        val sensors = shadowOf(androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>().getSystemService(android.hardware.SensorManager::class.java))
        sensors.addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER))
        sensors.addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_MAGNETIC_FIELD))
        val start = LatLng2(38.35, -0.48)
        val radar = explore(start)
        radar.awaitProfile()

        radar.binding.orientationCheckbox.performClick()
        // Turning auto-rotate on disables the orientation slider, and the wait makes sure the mode
        // took effect before the device turns.
        idleUntil { !radar.binding.orientationSlider.isEnabled }
        turnTo(sensors, 60.0)
        // The line keeps its 500 m length and turns to the device's 60°.
        idleUntil { radar.line().last() == latLng(start.destinationPoint(500.0, 60.0)) }
    }

    @Test
    fun theMapTypeButtonAndTheChartCursorChangeTheMapAndTheLocationDotOpensTheGpsGuide() {
        val radar = open(LatLng2(37.39, -5.98))
        radar.awaitProfile()
        radar.binding.mapTypeButton.performClick()
        idleUntil { (radar.mapLifecycle.map as GoogleMap).mapType == GoogleMap.MAP_TYPE_SATELLITE }

        // A touch mid-chart moves the cursor; the next draw puts the inner circle on the point under it.
        val chart = radar.binding.elevationChart
        // A finger goes down at the chart's centre.
        chart.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, chart.width / 2f, chart.height / 2f, 0))
        chart.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(chart.width, chart.height, android.graphics.Bitmap.Config.ARGB_8888)))
        // The draw moves the route circle, whose centre must be a line point near the middle, at
        // index 40 to 60.
        assertTrue(radar.points().map(::latLng).indexOf((radar.mapLifecycle.routeLine as com.google.android.gms.maps.model.Circle).center) in 40..60)

        // The reader gives fixes: its state dot is green.
        idleUntil { shadowOf(radar.binding.locationStateButton.drawable).createdFromResId == R.drawable.tr_location_state_dot_green }
        radar.binding.run { listOf(locationStateButton, mapTypeButton, distanceIcon, orientationIcon) }.forEach { assertTrue(it.drawable.carriesAWord()) }
        radar.binding.locationStateButton.performClick()
        // The guide dialog is shown in the radar's parent fragment manager under its tag.
        idleUntil { radar.parentFragmentManager.findFragmentByTag("GpsConnectionGuideDialog") is app.dalleza.GpsConnectionGuideFragment }
    }

    @Test
    fun whileTheRadarListensForLowMemoryTheHeapIsWatchedEverySecondAndTheWatchEndsOnceNoneListens() {
        open(LatLng2(36.72, -4.42))
        val monitor = app.lifecycle.AppLifecycleTracker.instance.memoryMonitor
        // The watch starts once the radar's listener is registered.
        idleUntil { monitor.cleanupJob != null }
        val watch = monitor.cleanupJob!!
        // After three looper seconds the watch is still running.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        assertTrue(watch.isActive)

        // Another screen keeps the app started while the radar's activity goes, and with it the radar's listener.
        val other = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup()
        controller!!.pause().stop().destroy()
        // Set to null so tearDown skips this activity.
        controller = null
        // One more looper second lets the watch see that no listener remains.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertTrue(monitor.listeners.isEmpty())
        assertFalse(watch.isActive)
        assertNull(monitor.cleanupJob)
        other.pause().stop().destroy()
    }

    /** The device lies flat, its top at the given magnetic heading. */
    private fun turnTo(sensors: org.robolectric.shadows.ShadowSensorManager, heading: Double) {
        // Unlike the compass test's turnTo, this one does not idle; the caller's idleUntil runs
        // the looper.
        val radians = Math.toRadians(heading)
        sensors.sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
            .setSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER))
            .setValues(floatArrayOf(0f, 0f, 9.81f)).setAccuracy(android.hardware.SensorManager.SENSOR_STATUS_ACCURACY_HIGH).build())
        sensors.sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
            .setSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_MAGNETIC_FIELD))
            .setValues(floatArrayOf((-30 * Math.sin(radians)).toFloat(), (30 * Math.cos(radians)).toFloat(), -20f))
            .setAccuracy(android.hardware.SensorManager.SENSOR_STATUS_ACCURACY_HIGH).build())
    }
}
