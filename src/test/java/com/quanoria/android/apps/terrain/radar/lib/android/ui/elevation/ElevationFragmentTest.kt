package com.quanoria.android.apps.terrain.radar.lib.android.ui.elevation

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import app.address.LatLng2
import app.ads.controller.AdController
import app.ads2.AdsMode
import app.ads2.AdsSettings
import app.ads2.RewardedAdsManager
import app.billing.ui.MultiStepAction
import app.elevation.ElevationViewModel2
import app.elevation2.ChartData
import app.location3.LocationReaderParams
import app.net.Hosts
import app.text.MultiOpHandler
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.appbar.MaterialToolbar
import com.melralor.terrain.radar.R
import config.AdsConfigBuilder
import localserver.LocalServer
import localserver.Terrain
import locationreader.LocationReader
import org.junit.After
import org.junit.Assert.assertEquals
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
import purchase.PurchaseConfig
import purchase.premium.PremiumStatusManager
import testsupport.Looper
import testsupport.RecordingAnalytics
import testsupport.StartedApplication
import kotlin.time.Duration.Companion.seconds

/**
 * The terrain radar from its fragment, hosted as MainActivity hosts it (toolbar, the app's navigation graph), with
 * the singletons App installs: the radar for a start point, its tiles from the local tile host, chart and line.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedApplication::class)
class ElevationFragmentTest {

    /** MainActivity's shell as far as the radar needs it: a toolbar for the menu and a host for the app's graph. */
    class RadarHost : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val toolbar = MaterialToolbar(this)
            val container = FrameLayout(this).apply { id = View.generateViewId() }
            setContentView(LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                addView(toolbar, LinearLayout.LayoutParams(-1, -2))
                addView(container, LinearLayout.LayoutParams(-1, 0, 1f))
            })
            setSupportActionBar(toolbar)
            val host = NavHostFragment()
            supportFragmentManager.beginTransaction().add(container.id, host).setPrimaryNavigationFragment(host).commitNow()
            host.navController.setGraph(R.xml.main_navigation, intent.extras)
        }
    }

    private lateinit var server: LocalServer
    private var controller: ActivityController<RadarHost>? = null

    @Before
    fun setUp() {
        com.android.billingclient.api.PlayStore.reset()
        server = LocalServer.start(0)
        System.setProperty(Hosts.SETTING, server.baseUrl())
        analytics.Analytics.tracker = RecordingAnalytics()
        AdController.adConfig = AdsSettings(AdsMode.NoAds, AdsConfigBuilder().build())
        AdController.adLoader = RewardedAdsManager()
        MultiOpHandler.instance = MultiOpHandler(14)
        PremiumStatusManager.instance = PremiumStatusManager(setOf("ads_free_terrain_radar"), MultiStepAction(20, PurchaseConfig(15)))
        LocationReader.instance = LocationReader(LocationReaderParams(app.location3.FusedParams(), kotlin.time.Duration::class.java.getMethod("unbox-impl").invoke(5.seconds) as Long), app.location3.RequestParams(true, true, true))
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        ShadowIdle.idle()
        System.clearProperty(Hosts.SETTING)
        server.stop()
        LocationReader.instance = null
    }

    private object ShadowIdle {
        fun idle() = org.robolectric.shadows.ShadowLooper.idleMainLooper()
    }

    /** Runs the main looper, its clock going on 50 ms a turn (the radar's loading flag settles after 200 ms), until [done]. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "condition not reached" }
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    private fun open(start: LatLng2): ElevationFragment {
        val intent = Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), RadarHost::class.java)
            .putExtras(bundleOf("latLng" to start))
        controller = Robolectric.buildActivity(RadarHost::class.java, intent).setup()
        return radar()
    }

    private fun radar(): ElevationFragment {
        val host = controller!!.get().supportFragmentManager.primaryNavigationFragment as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment as ElevationFragment
    }

    private fun ElevationFragment.model() = viewModel as ElevationViewModel2

    @Suppress("UNCHECKED_CAST")
    private fun ElevationFragment.points() = model().getPoints().value as List<LatLng2>

    @Suppress("UNCHECKED_CAST")
    private fun ElevationFragment.chart() = binding.elevationChart.chartData.elevationList as List<Double>

    private fun ElevationFragment.line() = (mapLifecycle.map as GoogleMap).polylines.last().points

    private fun ElevationFragment.awaitProfile() = try { awaitProfile0() } catch (e: IllegalStateException) {
        val m = model()
        println("DEBUG requests=${server.requests} profile=${m.profile.value.data.take(3)} missing=${m.profile.value.missingTile} pending=${m.pendingPoints.value} failure=${m.activeRequest.value} paused=${m.pausedFlow.value} visible=${m.loadingFlow.value} points=${points().take(2)} map=${m.elevationMap.value} chart=${chart().take(3)} route=${m.getSpeedState().value}")
        m.activeRequest.value?.printStackTrace(System.out)
        throw e
    }

    private fun ElevationFragment.awaitProfile0() =
        idleUntil { model().profile.value.data.isNotEmpty() && !model().profile.value.missingTile && model().pausedFlow.value != true && chart().isNotEmpty() && chart()[0] != 0.0 }

    private fun assertChartFollowsTerrain(radar: ElevationFragment) {
        val points = radar.points()
        val chart = radar.chart()
        assertEquals(points.size, chart.size)
        for (i in listOf(0, points.size / 3, 2 * points.size / 3, points.size - 1)) {
            assertEquals("sample $i", Terrain.height(points[i].latitude, points[i].longitude), chart[i], 5.0)
        }
    }

    /** The label the slider shows for [value] (Material keeps its formatter private). */
    private fun label(slider: com.google.android.material.slider.Slider, value: Float): String {
        val field = slider.javaClass.superclass.getDeclaredField("formatter").apply { isAccessible = true }
        return (field.get(slider) as com.google.android.material.slider.LabelFormatter).getFormattedValue(value)
    }

    private fun latLng(point: LatLng2) = LatLng(point.latitude, point.longitude)

    @Test
    fun theRadarOfTwoStartPointsDownloadsTheirTilesAndItsChartFollowsTheTerrainAlongTheLine() {
        for ((start, tile) in listOf(LatLng2(44.42, 7.31) to "N44E007", LatLng2(43.61, 5.77) to "N43E005")) {
            val radar = open(start)
            radar.awaitProfile()
            assertTrue(server.requests.contains("/elevation-tiles.example/srtm3/$tile.hgt"))
            assertChartFollowsTerrain(radar)
            val end = start.destinationPoint(500.0, 0.0)
            assertEquals(listOf(latLng(start), latLng(end)), radar.line())
            assertEquals(View.VISIBLE, radar.binding.currentElevationContainer.visibility)
            assertEquals("Elevation at the selected point", (radar.requireView().findViewById<android.widget.TextView>(R.id.currentElevationTitle)).text.toString())
            assertEquals(app.address.DistanceUnit.Meter.format(radar.chart()[0]), radar.binding.elevationView.text.toString())
            controller!!.pause().stop().destroy()
            controller = null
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
        assertEquals(0.0, radar.chart().last(), 0.0)
        assertEquals(View.VISIBLE, radar.binding.lockedFeatureContainer.visibility)

        radar.requireView().findViewById<View>(R.id.lockedFeatureButton).performClick()
        idleUntil { radar.findNavController().currentDestination?.id == R.id.navigation_billing }
        assertEquals("TerrainRadar", radar.findNavController().currentBackStackEntry!!.arguments!!.getString("sourceName"))
    }

    @Test
    fun whileATileLoadsHelpWaitsThenCancelShowsTheFailurePanelAndResolveLoadsItAgain() {
        // The tile host answers only once the gate opens, so the radar is seen loading.
        val gate = java.util.concurrent.Semaphore(0)
        val tiles = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0)
        tiles.createContext("/") { exchange -> gate.acquire(); localserver.ElevationTiles().handle(exchange) }
        tiles.executor = java.util.concurrent.Executors.newCachedThreadPool()
        tiles.start()
        System.setProperty(Hosts.SETTING, "http://127.0.0.1:${tiles.address.port}")
        try {
            val start = LatLng2(41.52, 2.18)
            val radar = open(start)
            idleUntil { radar.model().pausedFlow.value == true }
            controller!!.get().findViewById<View>(R.id.elevationMenuHelp).performClick()
            idleUntil { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null }
            assertEquals("Wait for the data to load", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
            assertEquals(null, shadowOf(controller!!.get()).nextStartedActivity)

            radar.binding.cancelDownloadButton.performClick()
            gate.release()
            idleUntil { radar.binding.failureContainer.visibility == View.VISIBLE }
            assertEquals("Failed to load the elevation data: Task cancelled by user", radar.binding.failureText.text.toString())

            gate.release()
            radar.binding.resolveButton.performClick()
            radar.awaitProfile()
            assertEquals(View.GONE, radar.binding.failureContainer.visibility)
            assertChartFollowsTerrain(radar)
        } finally {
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
        assertEquals(uri, androidx.core.content.FileProvider.getUriForFile(context, uri.authority!!, file))
        val image = BitmapFactory.decodeFile(file.path)
        assertNotNull(image)
        assertEquals(radar.binding.elevationChart.height + radar.binding.mapView.height, image.height)
    }

    @Test
    fun helpOpensTheTutorialWithOnePagePerTargetAndDoesSoWhenAskedAgain() {
        val radar = open(LatLng2(39.47, -0.38))
        radar.awaitProfile()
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

            val tutorial = Robolectric.buildActivity(com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity::class.java, started).setup()
            idleUntil { tutorial.get().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.pager) != null }
            val pager = tutorial.get().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.pager)
            assertEquals(11, pager.adapter!!.itemCount)
            pager.currentItem = 10
            idleUntil { pager.currentItem == 10 }
            tutorial.get().findViewById<View>(R.id.closeButton).performClick()
            assertTrue(tutorial.get().isFinishing)
            tutorial.pause().stop().destroy()
        }
    }

    @Test
    fun theCompassOpensAtTheStartPointAndAutoRotateTurnsTheLineWithTheDevice() {
        val sensors = shadowOf(androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>().getSystemService(android.hardware.SensorManager::class.java))
        sensors.addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER))
        sensors.addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_MAGNETIC_FIELD))
        val start = LatLng2(38.35, -0.48)
        val radar = open(start)
        radar.awaitProfile()

        radar.binding.orientationCheckbox.performClick()
        idleUntil { !radar.binding.orientationSlider.isEnabled }
        turnTo(sensors, 60.0)
        idleUntil { radar.line().last() == latLng(start.destinationPoint(500.0, 60.0)) }

        radar.binding.compactCompass.performClick()
        idleUntil { radar.findNavController().currentDestination?.id == R.id.navigation_gps_compass }
        assertEquals(start, radar.findNavController().currentBackStackEntry!!.arguments!!.getParcelable<LatLng2>("targetLatLng"))
    }

    @Test
    fun theLocationDotOpensTheGpsGuide() {
        val radar = open(LatLng2(37.39, -5.98))
        radar.binding.locationStateButton.performClick()
        idleUntil { radar.parentFragmentManager.findFragmentByTag("GpsConnectionGuideDialog") is app.dalleza.GpsConnectionGuideFragment }
    }

    /** The device lies flat, its top at the given magnetic heading. */
    private fun turnTo(sensors: org.robolectric.shadows.ShadowSensorManager, heading: Double) {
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
